/*
 * ButterKnife binding for FilterBrandFragment: the constructor finds rv_data and sb_bar in the
 * root view and stores them in the fragment, failing if either is missing or of the wrong type.
 * unbind sets both fields to null and throws if it is called a second time.
 */
package com.qualelix.one.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.qualelix.one.widget.SideBar;

public class FilterBrandFragment_ViewBinding implements Unbinder {
  private FilterBrandFragment target;

  public FilterBrandFragment_ViewBinding(FilterBrandFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.sbBar = Utils.findRequiredViewAsType(source, R.id.sb_bar, "field 'sbBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    FilterBrandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.sbBar = null;
  }
}
