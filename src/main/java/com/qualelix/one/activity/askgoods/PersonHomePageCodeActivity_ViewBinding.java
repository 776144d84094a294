/*
 * Binds PersonHomePageCodeActivity's six view fields and sends clicks from iv_back and the three
 * card buttons to its onViewClicked. The constructor resolves every id under one root view. It
 * keeps the four click views in fields so that unbind can detach their listeners. unbind then
 * clears the fields and the target and refuses a second call.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class PersonHomePageCodeActivity_ViewBinding implements Unbinder {
  private PersonHomePageCodeActivity target;

  private View view7f090302;

  private View view7f0900f3;

  private View view7f0900d8;

  private View view7f0900dd;

  public PersonHomePageCodeActivity_ViewBinding(PersonHomePageCodeActivity target) {
    // Searches from the window's decor view, so this constructor needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public PersonHomePageCodeActivity_ViewBinding(final PersonHomePageCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click source, so it is looked up once and then cast, and the
    // same view serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    // These three buttons have no fields on the activity; they are fetched only to attach the
    // click handler, and the activity tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btnFriendCircle, "method 'onViewClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFriends, "method 'onViewClicked'");
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDown, "method 'onViewClicked'");
    view7f0900dd = view;
    // The debouncing listener ignores a click that comes before the last accepted click's posted
    // reset runs, which keeps a quick double tap from saving the image twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonHomePageCodeActivity target = this.target;
    // target also serves as the bound flag: it is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.ivHead = null;
    target.ivCode = null;
    target.tvName = null;
    target.tv_title = null;
    target.llShare = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // captured target.
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
  }
}
