/*
 * A serializable category id and name pair, both held as strings.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class CatInfo implements Serializable {
    public String cat_id;
    public String cat_name;
}
