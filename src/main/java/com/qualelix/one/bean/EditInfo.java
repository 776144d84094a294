/*
 * Error code, message, sale name, sale description and an integer allow_edit flag.
 */
package com.qualelix.one.bean;

public class EditInfo {
    public int error;
    public String message;
    public String sale_name;
    public String sale_desc;
    public int allow_edit;
}
