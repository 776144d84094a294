/*
 * Connects HomeAskGoodsNewFragment's view fields and button handlers to an inflated layout, and
 * undoes this on unbind. The constructor fills seven typed view fields, among them etKeyWork and
 * ivClear, from ids in source. It sends taps on ibFilter and ibPublishAskGoods through debouncing
 * listeners to the fragment's onViewClicked. unbind nulls every field and detaches both listeners,
 * and throws on a second call.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.EditText;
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

public class HomeAskGoodsNewFragment_ViewBinding implements Unbinder {
  private HomeAskGoodsNewFragment target;

  /**
   * Holds the ibFilter view so unbind can detach its listener.
   */
  private View view7f0a01ac;

  /**
   * Holds the ibPublishAskGoods view so unbind can detach its listener.
   */
  private View view7f0a01ae;

  @UiThread
  public HomeAskGoodsNewFragment_ViewBinding(final HomeAskGoodsNewFragment target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    // Each lookup throws if the id is missing or the view is not of the stated type, naming the
    // field in its message.
    target.etKeyWork = Utils.findRequiredViewAsType(source, R.id.etKeyWork, "field 'etKeyWork'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibFilter, "method 'onViewClicked'");
    view7f0a01ac = view;
    // Both buttons call the same onViewClicked, which has to tell them apart by view id.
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
    HomeAskGoodsNewFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.srlSrl = null;
    target.etKeyWork = null;
    target.ivClear = null;

    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a01ae.setOnClickListener(null);
    view7f0a01ae = null;
  }
}
