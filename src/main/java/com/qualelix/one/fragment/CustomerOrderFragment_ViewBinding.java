/*
 * Binds the seven view fields of CustomerOrderFragment to views in the given root and sends clicks
 * on ll_time to onViewClicked. The click goes through a DebouncingOnClickListener, which drops a
 * click arriving right after another one. Each lookup is required and throws if the id is absent
 * or the view has the wrong type. unbind nulls the fields, detaches the click listener and drops
 * its view reference. After that, a further unbind throws.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerOrderFragment_ViewBinding implements Unbinder {
  private CustomerOrderFragment target;

  /**
   * This reference to the ll_time view is kept only so that unbind can remove its click listener.
   */
  private View llTimeView;

  public CustomerOrderFragment_ViewBinding(final CustomerOrderFragment target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // ll_time must exist even though no field holds it. The description passed names the method
    // that depends on it, for the error raised when it is missing.
    View view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerOrderFragment target = this.target;
    // The target is nulled at once, so any later unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTips = null;
    target.rvData = null;
    target.srlSrl = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;

    // Removing the listener stops a late click from calling onViewClicked on a fragment whose
    // fields are now null.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
  }
}
