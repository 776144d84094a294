/*
 * Connects HomeAskGoodsFragment's view fields and button handlers to an inflated layout, and
 * undoes this on unbind. The constructor looks up each id in source and stores the typed view in
 * the fragment. It sends taps on ibFilter and ibPublishAskGoods through debouncing listeners to
 * onViewClicked. unbind nulls those fields and detaches both listeners, and it may be called only
 * once.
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

public class HomeAskGoodsFragment_ViewBinding implements Unbinder {
  private HomeAskGoodsFragment target;

  /**
   * Holds the ibFilter view so unbind can detach its listener.
   */
  private View view7f0a01ac;

  /**
   * Holds the ibPublishAskGoods view so unbind can detach its listener.
   */
  private View view7f0a01ae;

  @UiThread
  public HomeAskGoodsFragment_ViewBinding(final HomeAskGoodsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // its message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ibFilter, "method 'onViewClicked'");
    view7f0a01ac = view;
    // Both buttons call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibPublishAskGoods, "method 'onViewClicked'");
    view7f0a01ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAskGoodsFragment target = this.target;
    // A second unbind throws because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tv_search = null;
    target.llEmpty = null;
    target.srlSrl = null;

    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a01ae.setOnClickListener(null);
    view7f0a01ae = null;
  }
}
