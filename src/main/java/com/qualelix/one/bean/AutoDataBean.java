package com.qualelix.one.bean;

import java.util.List;

/**
 * Search suggestions for the typed keyword (the key is spelled keywrod_list).
 */
public class AutoDataBean {

    /**
     * The field name must keep the reply's spelling, or Gson leaves it null.
     */
    private List<String> keywrod_list;

    public List<String> getKeywrod_list() {
        return keywrod_list;
    }
}
