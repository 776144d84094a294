/*
 * Error code, a message defaulting to empty, and a list of strings named works.
 */
package com.qualelix.one.bean;

import java.util.List;

public class KeywordsBean {
    public int error = 0;
    public String message = "";
    public List<String> works;
}
