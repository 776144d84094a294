package com.qualelix.one.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the recommend header list; type 0 is goods, 1 the "more" footer.
 */
public class RecommendHeaderBean implements MultiItemEntity {

    /**
     * No setter, so it defaults to 0, a goods row, unless parsing sets it.
     */
    private int type;

    /**
     * The adapter picks the row layout from this value.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
