/*
 * Connects the fragment's tab and vpHome fields to the views with ids tab and vp_home under the
 * given root view, and unbind clears them again.
 */
package com.qualelix.one.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.qualelix.one.widget.MyViewPager;
import com.qualelix.one.widget.xtablayout.XTabLayout;

public class MyAllCompleteOrderFragment_ViewBinding implements Unbinder {
  private MyAllCompleteOrderFragment target;

  public MyAllCompleteOrderFragment_ViewBinding(MyAllCompleteOrderFragment target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type, naming the field in the message.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", XTabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    MyAllCompleteOrderFragment target = this.target;
    // A second unbind throws, and target is dropped before the fields are nulled so the fragment
    // is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.vpHome = null;
  }
}
