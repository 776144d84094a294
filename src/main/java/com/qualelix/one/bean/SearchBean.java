/*
 * Holds the search keyword reply: hot and recent keyword lists plus an isOpen flag, filled by
 * reflective JSON mapping. Both keyword item types hold one text field each.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of search/keyword: hot and recent keywords.
 */
public class SearchBean {

    private List<HotKeywordsBean> hot_keywords;
    private List<HistoryKeywordsBean> history_keywords;
    /**
     * Spelled in camelCase, unlike the other keys, so the reply key must be exactly isOpen; a
     * missing key reads as 0.
     */
    private int isOpen;

    public List<HotKeywordsBean> getHot_keywords() {
        return hot_keywords;
    }

    public List<HistoryKeywordsBean> getHistory_keywords() {
        return history_keywords;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public static class HotKeywordsBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }

    public static class HistoryKeywordsBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
