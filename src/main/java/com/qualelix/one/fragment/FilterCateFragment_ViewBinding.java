/*
 * ButterKnife binding for FilterCateFragment: the constructor finds the two RecyclerViews rv_data
 * and rv_data2 in the root view and stores them in the fragment, failing if either is missing or
 * of the wrong type. unbind sets both fields to null and throws if it is called twice.
 */
package com.qualelix.one.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class FilterCateFragment_ViewBinding implements Unbinder {
  private FilterCateFragment target;

  public FilterCateFragment_ViewBinding(FilterCateFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.rvData2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rvData2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterCateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.rvData2 = null;
  }
}
