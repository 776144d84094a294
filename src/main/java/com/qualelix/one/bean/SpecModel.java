/*
 * A size label with its SpecInfo list, created empty so that adding to it needs no null check.
 */
package com.qualelix.one.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecModel {
    public String size;
    public List<SpecInfo> specList = new ArrayList<>();
}
