/*
 * An error code and message alone, with no payload fields.
 */
package com.qualelix.one.bean;

public class BaseModel {
    public int error;
    public String message;

}
