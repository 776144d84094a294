/*
 * Paging fields: the total count as a string, the page size and page numbers as ints.
 */
package com.qualelix.one.bean;

public class PagerModel {

    public String count;
    public int size;
    public int page;
    public int max_page;
    public int next_page;


}
