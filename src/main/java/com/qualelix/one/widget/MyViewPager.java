/*
 * A ViewPager subclass whose two constructors only pass through to ViewPager, so it behaves like
 * its parent.
 */
package com.qualelix.one.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 订单列表页里用的 ViewPager。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
