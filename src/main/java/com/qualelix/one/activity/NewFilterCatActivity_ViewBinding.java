/*
 * Wires NewFilterCatActivity's fields and clicks to views found under a root view, and undoes that
 * wiring in unbind. The title and the three lists are looked up by id and cast to their types. The
 * back, reset and show views each get a debouncing listener that forwards to onViewClicked, and
 * each view is kept in a field so unbind can detach it.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class NewFilterCatActivity_ViewBinding implements Unbinder {
  private NewFilterCatActivity target;

  private View view7f0a05c7;

  private View view7f0a05dd;

  private View view7f0a01fb;

  public NewFilterCatActivity_ViewBinding(NewFilterCatActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewFilterCatActivity_ViewBinding(final NewFilterCatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.rvData2 = Utils.findRequiredViewAsType(source, R.id.rv_data2, "field 'rvData2'", RecyclerView.class);
    target.rvData3 = Utils.findRequiredViewAsType(source, R.id.rv_data3, "field 'rvData3'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_res, "method 'onViewClicked'");
    view7f0a05c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show, "method 'onViewClicked'");
    view7f0a05dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFilterCatActivity target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvData = null;
    target.rvData2 = null;
    target.rvData3 = null;

    // Listeners are removed and view references dropped so the views no longer point back to the
    // activity.
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a05c7.setOnClickListener(null);
    view7f0a05c7 = null;
    view7f0a05dd.setOnClickListener(null);
    view7f0a05dd = null;
  }
}
