/*
 * Wires NewFilterColorActivity's title, grid, summary, clear and count views and its three
 * clickable views to views found under a root, and reverses this in unbind. The clear view is both
 * a field and a click source: it is found once, cast to TextView for tvClear, and given a
 * listener. Back, clear and sure each get a debouncing listener that forwards to onViewClicked,
 * and each is kept in a field for unbind.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class NewFilterColorActivity_ViewBinding implements Unbinder {
  private NewFilterColorActivity target;

  private View view7f0a01fb;

  private View view7f0a0550;

  private View view7f0a05e8;

  public NewFilterColorActivity_ViewBinding(NewFilterColorActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewFilterColorActivity_ViewBinding(final NewFilterColorActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    // castView throws if the clear view is not a TextView, naming the field in the message.
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view7f0a0550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    view7f0a05e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFilterColorActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvData = null;
    target.tvSelect = null;
    target.tvClear = null;
    target.tvAll = null;

    // Detaching listeners and nulling the fields leaves the views holding no reference back to the
    // activity.
    view7f0a0550.setOnClickListener(null);
    view7f0a0550 = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a05e8.setOnClickListener(null);
    view7f0a05e8 = null;
  }
}
