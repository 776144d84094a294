/*
 * Binds PersonAskGoodsFragment's refresh layout, list and total text to views found by id in the
 * inflated root, and clears those fields again in unbind.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonAskGoodsFragment_ViewBinding implements Unbinder {
  private PersonAskGoodsFragment target;

  /**
   * Each required lookup fails with an exception naming the field if the id is missing or the view
   * type differs.
   */
  public PersonAskGoodsFragment_ViewBinding(PersonAskGoodsFragment target, View source) {
    this.target = target;

    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
  }

  /**
   * Clearing target first makes any later call throw "Bindings already cleared." rather than
   * touching the fragment again.
   */
  @Override
  public void unbind() {
    PersonAskGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlSrl = null;
    target.recyclerView = null;
    target.tvTotal = null;
  }
}
