/*
 * Holds an image message's remote thumbnail path and pixel size, with setters so it can be built
 * and written as well as read.
 */
package com.qualelix.one.bean.chat;

/**
 * An image message: the remote image and its size.
 */
public class ChatImgBean {

    private String thumbnailRemotePath;
    /**
     * Width and height are 0 when missing, so any aspect-ratio math must avoid dividing by zero.
     */
    private int imageWidth;
    private int imageHeight;

    public String getThumbnailRemotePath() {
        return thumbnailRemotePath;
    }

    public void setThumbnailRemotePath(String thumbnailRemotePath) {
        this.thumbnailRemotePath = thumbnailRemotePath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
