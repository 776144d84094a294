/*
 * Looks up the activity's views under a root view, stores them in the activity's fields and routes
 * clicks on the back icon to onViewClicked. Construction must come after the activity's layout is
 * in place, because every lookup is required. unbind reverses this once: it nulls the fields and
 * detaches the listener, and a second call throws.
 */
package com.qualelix.one.activity.askgoods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurchasingRingActivity_ViewBinding implements Unbinder {
  private PurchasingRingActivity target;

  /**
   * Kept only so unbind can remove the click listener set below.
   */
  private View ivBack;

  public PurchasingRingActivity_ViewBinding(PurchasingRingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PurchasingRingActivity_ViewBinding(final PurchasingRingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in the message, if the id is absent or the
    // view is not of the given class.
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llFans = Utils.findRequiredViewAsType(source, R.id.llFans, "field 'llFans'", LinearLayout.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.llFollow, "field 'llFollow'", LinearLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.lineFollow = Utils.findRequiredView(source, R.id.lineFollow, "field 'lineFollow'");
    target.lineFan = Utils.findRequiredView(source, R.id.lineFan, "field 'lineFan'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.followRecycleView = Utils.findRequiredViewAsType(source, R.id.followRecycleView, "field 'followRecycleView'", RecyclerView.class);
    target.fansRecycleView = Utils.findRequiredViewAsType(source, R.id.fansRecycleView, "field 'fansRecycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBack = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so one burst of taps yields
    // a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PurchasingRingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.srlSrl = null;
    target.tvTitle = null;
    target.llFans = null;
    target.llFollow = null;
    target.vLine = null;
    target.lineFollow = null;
    target.lineFan = null;
    target.etSearch = null;
    target.tvCount = null;
    target.followRecycleView = null;
    target.fansRecycleView = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
