/*
 * Binds four views from a layout's root view onto FansFragment's fields by id and type.
 * Construction fails with an exception naming the field if an id is missing or has the wrong
 * class. unbind nulls those fields once and refuses a second call.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FansFragment_ViewBinding implements Unbinder {
    private FansFragment target;

    @UiThread
    public FansFragment_ViewBinding(FansFragment target, View source) {
        this.target = target;

        target.fansRecycleView = Utils.findRequiredViewAsType(source, R.id.fansRecycleView, "field 'fansRecycleView'", RecyclerView.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared before the fields are nulled; a later call finds it null and
        // throws instead of clearing the fields again.
        FansFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fansRecycleView = null;
        target.srlSrl = null;
        target.tvFansCount = null;
        target.etSearch = null;
    }
}
