/*
 * Binds the shopping bag activity's tab bar and pager fields and sends back-icon clicks to
 * onViewClicked. The constructor looks each view up from the decor view and throws, naming the
 * field, if one is missing or of the wrong type. unbind clears the fields, detaches the back
 * listener, and throws if it is called a second time.
 */
package com.qualelix.one.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.qualelix.one.widget.xtablayout.XTabLayout;

public class ShoppingBagActivity_ViewBinding implements Unbinder {
  private ShoppingBagActivity target;

  private View view7f0a01fb;

  @UiThread
  public ShoppingBagActivity_ViewBinding(ShoppingBagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingBagActivity_ViewBinding(final ShoppingBagActivity target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", XTabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The back icon has no field, so its view is kept here only so unbind can remove the listener.
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingBagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.vpHome = null;

    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
  }
}
