/*
 * Binds the order-confirmation screen's views to its activity fields and sends clicks on the
 * submit button and the back icon to onViewClicked. The constructor looks up every required view,
 * and a missing or wrongly typed view throws with the quoted field name. unbind reverses this by
 * nulling the fields and detaching the two stored click listeners, and it may run only once.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class ShoperSureOrderActivity_ViewBinding implements Unbinder {
  private ShoperSureOrderActivity target;

  /**
   * Held only so unbind can detach the submit button's listener; the back icon's view is kept the
   * same way below.
   */
  private View view7f0a050b;

  private View view7f0a01fb;

  @UiThread
  public ShoperSureOrderActivity_ViewBinding(ShoperSureOrderActivity target) {
    // Searches from the window's decor view, so each id is looked up across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoperSureOrderActivity_ViewBinding(final ShoperSureOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // One lookup serves both the tvSubmit field and its click listener, which is why the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    view7f0a050b = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tvOrderState, "field 'tvOrderState'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The back icon has no field; its view is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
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
    ShoperSureOrderActivity target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tv_order = null;
    target.tv_time = null;
    target.tvSubmit = null;
    target.tvOrderState = null;
    target.recyclerView = null;

    view7f0a050b.setOnClickListener(null);
    view7f0a050b = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
  }
}
