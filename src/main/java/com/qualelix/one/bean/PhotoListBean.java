package com.qualelix.one.bean;

/**
 * A local photo in the photo picker.
 */
public class PhotoListBean {

    /**
     * Set only by the constructor; with no setter, the path never changes.
     */
    private String path;

    public PhotoListBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
