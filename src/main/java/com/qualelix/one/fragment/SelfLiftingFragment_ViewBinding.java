/*
 * Butter Knife binding that sets SelfLiftingFragment.rvData from the inflated view and clears it
 * on unbind.
 */
package com.qualelix.one.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class SelfLiftingFragment_ViewBinding implements Unbinder {
  private SelfLiftingFragment target;

  public SelfLiftingFragment_ViewBinding(SelfLiftingFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_data or it is not a RecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelfLiftingFragment target = this.target;
    // Unbinding may happen once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
