/*
 * Connects OneReviewActivity's view fields and click handler to a layout. The constructor looks up
 * each required view by id, stores it in the target's field, and gives five views a debouncing
 * click listener that forwards to onViewClicked. The same view references are kept here so that
 * unbind can remove those listeners and null the target's fields. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class OneReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private OneReviewActivity target;

  /**
   * Clickable views are held here only so that unbind can detach their listeners.
   */
  private View view7f0a0223;

  private View view7f0a0211;

  private View view7f0a0222;

  private View view7f0a01fb;

  private View view7f0a05e6;

  public OneReviewActivity_ViewBinding(OneReviewActivity target) {
    // Without an explicit root view, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OneReviewActivity_ViewBinding(final OneReviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'onViewClicked'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    view7f0a0223 = view;
    // DebouncingOnClickListener drops clicks that follow too closely after a handled one, and
    // doClick passes the clicked view on so that onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friends, "field 'ivFriends' and method 'onViewClicked'");
    target.ivFriends = Utils.castView(view, R.id.iv_friends, "field 'ivFriends'", ImageView.class);
    view7f0a0211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'onViewClicked'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    view7f0a0222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // iv_back and tv_submit are only clickable, so no target field is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f0a05e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OneReviewActivity target = this.target;
    // target is read into a local and the field is nulled first, so a second call fails here
    // before any field is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.ivPerson = null;
    target.ivFriends = null;
    target.ivOther = null;

    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a0211.setOnClickListener(null);
    view7f0a0211 = null;
    view7f0a0222.setOnClickListener(null);
    view7f0a0222 = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a05e6.setOnClickListener(null);
    view7f0a05e6 = null;
  }
}
