/*
 * Binds views from a fragment layout's root view onto the matching fields of a
 * DomesticClearanceFragment and attaches click handlers. The constructor looks up each view by id,
 * checks its type, assigns it to the fragment and keeps a private reference to every clickable
 * view. All six clickable views forward to the same target.onViewClicked, so that method has to
 * tell them apart by the clicked view. unbind reverses the work: it clears the fragment fields and
 * detaches each listener, and it may be called only once per binding.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DomesticClearanceFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how a second unbind call is
     * detected.
     */
    private DomesticClearanceFragment target;

    /**
     * These fields hold the six views that received click listeners, so unbind can detach the
     * listeners after the fragment's own fields have been cleared.
     */
    private View view7f0a01f4;
    private View view7f0a05a9;
    private View view7f0a047f;
    private View view7f0a02af;
    private View view7f0a02c6;
    private View view7f0a0294;

    @UiThread
    public DomesticClearanceFragment_ViewBinding(final DomesticClearanceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has a different class, so a layout change shows up as soon as the
        // binding is created.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.brandRecycleView = Utils.findRequiredViewAsType(source, R.id.brandRecycleView, "field 'brandRecycleView'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        // Clickable views are looked up once and reused: the same instance is cast into the
        // fragment field, stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.ivShowAllBrand, "field 'ivShowAllBrand' and method 'onViewClicked'");
        target.ivShowAllBrand = Utils.castView(view, R.id.ivShowAllBrand, "field 'ivShowAllBrand'", ImageView.class);
        view7f0a01f4 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls onViewClicked
        // once even if the user taps twice quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onViewClicked'");
        target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
        view7f0a05a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tvAll, "field 'tvAll'", TextView.class);
        view7f0a047f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'onViewClicked'");
        target.llPrice = Utils.castView(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        view7f0a02af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_zhekou, "field 'llZheKou' and method 'onViewClicked'");
        target.llZheKou = Utils.castView(view, R.id.ll_zhekou, "field 'llZheKou'", LinearLayout.class);
        view7f0a02c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvZhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZhekou'", TextView.class);
        target.ivZhekou = Utils.findRequiredViewAsType(source, R.id.iv_zhekou, "field 'ivZhekou'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClicked'");
        target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        view7f0a0294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    }

    /**
     * Must run on the same binding at most once; after it runs, the fragment's bound fields are
     * null, and code that still uses them will fail.
     */
    @Override
    @CallSuper
    public void unbind() {
        DomesticClearanceFragment target = this.target;
        // A second call finds target already null and throws rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are nulled, so an exception partway
        // through still leaves this binding marked as cleared.
        this.target = null;

        target.rvData = null;
        target.brandRecycleView = null;
        target.ivEmpty = null;
        target.ivShowAllBrand = null;
        target.ll_head = null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.srlSrl = null;
        target.tvNew = null;
        target.tvAll = null;
        target.llPrice = null;
        target.tvPrice = null;
        target.ivPrice = null;
        target.llZheKou = null;
        target.tvZhekou = null;
        target.ivZhekou = null;
        target.llFilter = null;
        target.tvFilter = null;
        target.ivFilter = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment,
        // so the views no longer keep it reachable.
        view7f0a01f4.setOnClickListener(null);
        view7f0a01f4 = null;
        view7f0a05a9.setOnClickListener(null);
        view7f0a05a9 = null;
        view7f0a047f.setOnClickListener(null);
        view7f0a047f = null;
        view7f0a02af.setOnClickListener(null);
        view7f0a02af = null;
        view7f0a02c6.setOnClickListener(null);
        view7f0a02c6 = null;
        view7f0a0294.setOnClickListener(null);
        view7f0a0294 = null;
    }
}
