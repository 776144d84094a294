/*
 * Binds the views of a ReviewActivity layout into the activity's fields with ButterKnife, and
 * sends clicks on eight of those views to the activity's single onViewClicked handler. The
 * constructor looks up each view by id under a root view and casts it to the field's type. It also
 * keeps every clickable view in a field of this object, so unbind can later remove its listener.
 * unbind works once: it clears the activity fields, then detaches and drops each listener, and a
 * second call throws.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that the bindings were already
   * cleared.
   */
  private ReviewActivity target;

  /**
   * Each of the eight View fields holds one view that got a click listener. unbind detaches the
   * listeners through these fields, since the submit view has no field on the activity.
   */
  private View view7f0a01fb;

  private View view7f0a0223;

  private View view7f0a0211;

  private View view7f0a055b;

  private View view7f0a057a;

  private View view7f0a0222;

  private View view7f0a0234;

  private View view7f0a05e6;

  public ReviewActivity_ViewBinding(ReviewActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window content. The
    // activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string only
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a01fb = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick. It passes the
    // clicked view so onViewClicked can tell the eight sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are looked up and cast in one call, and are not kept on this
    // object.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'onViewClicked'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    view7f0a0223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friends, "field 'ivFriends' and method 'onViewClicked'");
    target.ivFriends = Utils.castView(view, R.id.iv_friends, "field 'ivFriends'", ImageView.class);
    view7f0a0211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onViewClicked'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    view7f0a055b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Any missing id or wrong view type here aborts the constructor partway, leaving the earlier
    // fields set and the later ones unset.
    target.liMillisUntilFinishedForgetPsw = Utils.findRequiredViewAsType(source, R.id.li_millisUntilFinished_forgetPsw, "field 'liMillisUntilFinishedForgetPsw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    view7f0a057a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'onViewClicked'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    view7f0a0222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vis, "field 'ivVis' and method 'onViewClicked'");
    target.ivVis = Utils.castView(view, R.id.iv_vis, "field 'ivVis'", ImageView.class);
    view7f0a0234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    // The submit view is bound only for its click and gets no activity field, so view7f0a05e6 is
    // its only reference.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f0a05e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    // Guards against a double unbind. Without it, the second call would fail with a
    // NullPointerException on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call hits the guard above.
    this.target = null;

    // Clearing these fields lets the activity stop holding views after unbind; any later use of a
    // field yields null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.ivPerson = null;
    target.ivFriends = null;
    target.etPhone = null;
    target.etCode = null;
    target.etInvitationCode = null;
    target.tvSecond = null;
    target.tvCountryCode = null;
    target.liMillisUntilFinishedForgetPsw = null;
    target.tvGetcode = null;
    target.ivOther = null;
    target.ivVis = null;
    target.etPsd = null;

    // Each anonymous listener captures the activity. Removing the listeners keeps these views from
    // holding the activity alive, and stops further clicks from reaching a torn-down activity.
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a0211.setOnClickListener(null);
    view7f0a0211 = null;
    view7f0a055b.setOnClickListener(null);
    view7f0a055b = null;
    view7f0a057a.setOnClickListener(null);
    view7f0a057a = null;
    view7f0a0222.setOnClickListener(null);
    view7f0a0222 = null;
    view7f0a0234.setOnClickListener(null);
    view7f0a0234 = null;
    view7f0a05e6.setOnClickListener(null);
    view7f0a05e6 = null;
  }
}
