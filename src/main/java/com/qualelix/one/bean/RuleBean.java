/*
 * Public-field response with an int error, a message, and an ArticleModel that has title and
 * content strings.
 */
package com.qualelix.one.bean;

public class RuleBean {

    public int error;
    public String message;
    public ArticleModel article;

    public static class ArticleModel {
        public String title;
        public String content;
    }
}
