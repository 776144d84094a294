/*
 * Holds two String lists, select text and select ids, given in the constructor.
 */
package com.qualelix.one.bean;

import java.util.ArrayList;
import java.util.List;

public class NewFilterSelectBean {


    private List<String> select_text;
    private List<String> select_id;

    public NewFilterSelectBean(List<String> select_text, List<String> select_id) {
        this.select_text = select_text;
        this.select_id = select_id;
    }

    public List<String> getSelect_text() {
        // An empty stored list yields a new empty list on each call, so additions to it are not
        // kept, while a non-empty list is returned itself. The stored list must be non-null, since
        // isEmpty is called on it directly.
        return select_text.isEmpty() ? new ArrayList<>() : select_text;
    }

    public void setSelect_text(List<String> select_text) {
        this.select_text = select_text;
    }

    public List<String> getSelect_id() {
        // Same rule as getSelect_text: an empty list gives a fresh list, a non-empty one gives the
        // stored list, and a null field throws NullPointerException.
        return select_id.isEmpty() ? new ArrayList<>() : select_id;
    }

    public void setSelect_id(List<String> select_id) {
        this.select_id = select_id;
    }
}
