/*
 * Fills FollowFragment's list, refresh layout, follow count and search fields from views found by
 * id in the supplied root view, and nulls them on unbind so the fragment stops holding those
 * views.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing or the view has a different type.
    target.followRecycleView = Utils.findRequiredViewAsType(source, R.id.followRecycleView, "field 'followRecycleView'", RecyclerView.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followRecycleView = null;
    target.srlSrl = null;
    target.tvFollowCount = null;
    target.etSearch = null;
  }
}
