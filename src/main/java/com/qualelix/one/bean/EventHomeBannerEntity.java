/*
 * Pairs an event key with a home banner block, so subscribers can tell events apart by key and
 * then read the block. Both fields are set once in the constructor and have no setters.
 */
package com.qualelix.one.bean;

/**
 * An RxBus event carrying the home banner block.
 */
public class EventHomeBannerEntity {

    private String key;
    private HomeBlockBean.BlockListBean value;

    public EventHomeBannerEntity(String key, HomeBlockBean.BlockListBean value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public HomeBlockBean.BlockListBean getValue() {
        return value;
    }
}
