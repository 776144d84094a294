/*
 * Upload result with an error code, a message and a GoodsImgsModel payload that stays null until
 * set.
 */
package com.qualelix.one.bean;

public class UpLoadImgResult {

    public int error;
    public String message;
    public GoodsImgsModel data;
}
