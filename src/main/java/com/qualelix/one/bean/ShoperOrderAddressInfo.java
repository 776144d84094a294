/*
 * Name, mobile and address strings that start as empty strings, so reading them before assignment
 * never yields null.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class ShoperOrderAddressInfo implements Serializable {
    public String name = "";
    public String mobile = "";
    public String address = "";
}
