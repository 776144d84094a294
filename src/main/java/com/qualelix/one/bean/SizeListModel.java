/*
 * Serializable group of attribute strings; name and id start as empty strings and attrs starts
 * null.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

public class SizeListModel implements Serializable{
    public String name = "";
    public String id = "";
    public List<String> attrs;
}
