/*
 * Binds the change-goods-number screen's title, company, submit, number and bill-picture views
 * from a root view into the activity's fields, and sends clicks on four of them to the activity's
 * single onViewClicked handler, which tells them apart by view id. The clickable views are also
 * kept here, so unbind can detach their listeners after clearing the activity's fields. Each
 * instance supports one bind and at most one unbind.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class ShoperChangeGoodsNumberActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where null marks the bindings as cleared.
   */
  private ShoperChangeGoodsNumberActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View chooseCompanyView;

  private View submitView;

  private View expressBillPictureView;

  /**
   * The back view has no field on the activity, so this reference is the only way unbind can reach
   * its listener.
   */
  private View backView;

  @UiThread
  public ShoperChangeGoodsNumberActivity_ViewBinding(ShoperChangeGoodsNumberActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoperChangeGoodsNumberActivity_ViewBinding(final ShoperChangeGoodsNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field cast and the click listener; findRequiredView throws if the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tvChooseCompany, "field 'tvChooseCompany' and method 'onViewClicked'");
    target.tvChooseCompany = Utils.castView(view, R.id.tvChooseCompany, "field 'tvChooseCompany'", TextView.class);
    chooseCompanyView = view;
    // Debounced listener forwards the clicked view itself, letting onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivExpressBillPicture, "field 'ivExpressBillPicture' and method 'onViewClicked'");
    target.ivExpressBillPicture = Utils.castView(view, R.id.ivExpressBillPicture, "field 'ivExpressBillPicture'", ImageView.class);
    expressBillPictureView = view;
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
    ShoperChangeGoodsNumberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvChooseCompany = null;
    target.tvSubmit = null;
    target.etNumber = null;
    target.ivExpressBillPicture = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // handlers.
    chooseCompanyView.setOnClickListener(null);
    chooseCompanyView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    expressBillPictureView.setOnClickListener(null);
    expressBillPictureView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
