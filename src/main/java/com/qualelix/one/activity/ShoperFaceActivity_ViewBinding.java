/*
 * Binds the face screen's title field and routes clicks on the check and back views to the
 * activity's onViewClicked, which switches on the view id. The two clickable views are kept so
 * unbind can remove their listeners and clear the title field; one bind is followed by at most one
 * unbind.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class ShoperFaceActivity_ViewBinding implements Unbinder {
  private ShoperFaceActivity target;

  private View checkView;

  private View backView;

  @UiThread
  public ShoperFaceActivity_ViewBinding(ShoperFaceActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoperFaceActivity_ViewBinding(final ShoperFaceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The check view has only a click binding and no field on the activity.
    view = Utils.findRequiredView(source, R.id.tvCheck, "method 'onViewClicked'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoperFaceActivity target = this.target;
    // Calling unbind twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    checkView.setOnClickListener(null);
    checkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
