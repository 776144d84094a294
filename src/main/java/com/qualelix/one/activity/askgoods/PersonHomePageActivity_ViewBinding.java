/*
 * Binds PersonHomePageActivity's view fields to the views in its layout and sends clicks from four
 * views to the activity's single onViewClicked method. The constructor looks up each id under one
 * root view and stores the results straight into the activity's fields. It keeps each clickable
 * view in its own field so that unbind can later detach that view's listener. unbind undoes all of
 * this once: it nulls the activity's fields, removes the listeners and forgets the target, so a
 * second call fails.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.qualelix.one.widget.blurimageviewlib.BlurImageView;
import com.qualelix.one.widget.xtablayout.XTabLayout;

public class PersonHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private PersonHomePageActivity target;

  private View view7f0900ed;

  private View view7f0902d7;

  private View view7f090117;

  private View view7f090302;

  public PersonHomePageActivity_ViewBinding(PersonHomePageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PersonHomePageActivity_ViewBinding(final PersonHomePageActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", BlurImageView.class);
    // findRequiredView throws instead of returning null when the id is absent, so a layout that
    // lacks any of these ids fails here rather than later inside the activity.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    view7f0902d7 = view;
    // DebouncingOnClickListener drops a click that arrives before the main-thread reset posted by
    // the previous accepted click has run. It passes the tapped view on, so the one onViewClicked
    // can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    view7f090117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tvIntroduction, "field 'tvIntroduction'", TextView.class);
    target.tvShoperAuth = Utils.findRequiredViewAsType(source, R.id.tvShoperAuth, "field 'tvShoperAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCode, "field 'ivCode' and method 'onViewClicked'");
    target.ivCode = Utils.castView(view, R.id.ivCode, "field 'ivCode'", ImageView.class);
    view7f0900ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", XTabLayout.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", ViewPager.class);
    // iv_back has no field on the activity; it is looked up only so the click listener can be
    // attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonHomePageActivity target = this.target;
    // target is nulled just below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.ivAvatarBg = null;
    target.tvFollow = null;
    target.tvEdit = null;
    target.tvIntroduction = null;
    target.tvShoperAuth = null;
    target.ivCode = null;
    target.vLine = null;
    target.tab = null;
    target.vpHome = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity through the
    // captured target.
    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
    view7f090117.setOnClickListener(null);
    view7f090117 = null;
    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
  }
}
