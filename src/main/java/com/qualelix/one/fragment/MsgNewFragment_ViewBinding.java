/*
 * Connects MsgNewFragment's annotated fields to the views of a given layout and routes clicks on
 * iv_back to onViewClicked. The constructor looks each view up by id and fails if a required one
 * is absent. It keeps the back view so that unbind can later detach its click listener, and unbind
 * then clears every bound field.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgNewFragment_ViewBinding implements Unbinder {
    private MsgNewFragment target;

    /**
     * Held only so that unbind can remove the click listener.
     */
    private View ivBackView;

    public MsgNewFragment_ViewBinding(final MsgNewFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // then forwards the click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MsgNewFragment target = this.target;
        // The first call clears target, so a second unbind throws; after unbind the fragment's
        // view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.vLine = null;
        target.iv_back = null;
        target.srlSrl = null;
        target.rvData = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
