/*
 * Points six view fields of HomeChildPurchasingRingFragment at views found in its layout. On
 * unbind it drops the fragment reference and sets those fields to null.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeChildPurchasingRingFragment_ViewBinding implements Unbinder {
  private HomeChildPurchasingRingFragment target;

  @UiThread
  public HomeChildPurchasingRingFragment_ViewBinding(HomeChildPurchasingRingFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, and the
    // message names the field.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvBindWechat = Utils.findRequiredViewAsType(source, R.id.tvBindWechat, "field 'tvBindWechat'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeChildPurchasingRingFragment target = this.target;
    // Unbinding twice throws IllegalStateException, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through a local copy of target, so the fragment must not touch these
    // views after unbind.
    target.rvData = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tvBindWechat = null;
    target.llEmpty = null;
    target.srlSrl = null;
  }
}
