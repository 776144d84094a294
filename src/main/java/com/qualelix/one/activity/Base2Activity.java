package com.qualelix.one.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base of the screens that set their layout from getLayoutId(), bind it with ButterKnife and then
 * run initData().
 */
public abstract class Base2Activity extends BasesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife can bind only after the content view is set. initData runs last so that the
        // bound views are already assigned.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();
}
