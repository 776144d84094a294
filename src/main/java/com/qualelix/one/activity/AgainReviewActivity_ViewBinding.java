/*
 * Connects AgainReviewActivity's layout to its fields and its click handler. The constructor finds
 * each required view under a root (the window's decor view by default) and casts the text and
 * image views into the activity's fields. Clicks on the three images, the back icon and the submit
 * button go to onViewClicked through debouncing listeners. unbind undoes this by nulling the
 * fields and removing the listeners, and may run only once.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class AgainReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private AgainReviewActivity target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View ivPersonView;
  private View ivFriendsView;
  private View ivOtherView;
  private View ivBackView;
  private View tvSubmitView;

  public AgainReviewActivity_ViewBinding(AgainReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgainReviewActivity_ViewBinding(final AgainReviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    // findRequiredView throws with a message naming the field and method when the id is absent, so
    // a layout missing any of these ids stops binding here.
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'onViewClicked'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    ivPersonView = view;
    // The debouncing listener ignores a further click that arrives before it re-enables, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friends, "field 'ivFriends' and method 'onViewClicked'");
    target.ivFriends = Utils.castView(view, R.id.iv_friends, "field 'ivFriends'", ImageView.class);
    ivFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'onViewClicked'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    ivOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Back and submit have no field in the activity; only the local reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AgainReviewActivity target = this.target;
    // A second call throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.ivPerson = null;
    target.ivFriends = null;
    target.ivOther = null;

    // Removing the listeners drops the views' hold on the activity through the target reference
    // captured in each listener.
    ivPersonView.setOnClickListener(null);
    ivPersonView = null;
    ivFriendsView.setOnClickListener(null);
    ivFriendsView = null;
    ivOtherView.setOnClickListener(null);
    ivOtherView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
