/*
 * Binds PurchasingCircleFragment's five view fields by id and routes clicks on the camera view to
 * the fragment's onViewClicked. The clicked view is kept in ivCameraClick so unbind can detach its
 * listener along with clearing the fields.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurchasingCircleFragment_ViewBinding implements Unbinder {
  private PurchasingCircleFragment target;

  /**
   * Held only so unbind can remove the listener; the camera view has no field in the fragment.
   */
  private View ivCameraClick;

  /**
   * target is final because the click listener below captures it.
   */
  public PurchasingCircleFragment_ViewBinding(final PurchasingCircleFragment target, View source) {
    this.target = target;

    View view;
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.etKeyWork = Utils.findRequiredViewAsType(source, R.id.etKeyWork, "field 'etKeyWork'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    ivCameraClick = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Throws if already unbound; otherwise nulls the fragment's fields and removes the camera
   * listener so the view no longer points back to the fragment.
   */
  @Override
  public void unbind() {
    PurchasingCircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlSrl = null;
    target.recyclerView = null;
    target.tvNew = null;
    target.tvTotal = null;
    target.etKeyWork = null;

    ivCameraClick.setOnClickListener(null);
    ivCameraClick = null;
  }
}
