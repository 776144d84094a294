/*
 * Binds RecommendFragment's list, empty-state views, refresh layout and a header of sort and
 * filter controls by id. Four of those controls, new, price, discount and filter, are both fields
 * and click sources. All four send clicks to the same onViewClicked, so the fragment must tell
 * them apart by the clicked view. The clickable views are also kept here so unbind can detach
 * their listeners after clearing all sixteen fields.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * tvNewClick, llPriceClick, llZheKouClick and llFilterClick each hold a view that received a
   * listener, so unbind can remove it.
   */
  private View tvNewClick;

  private View llPriceClick;

  private View llZheKouClick;

  private View llFilterClick;

  /**
   * target is final because the four click listeners capture it.
   */
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    // The layout id ll_head fills the field llHeader.
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHeader'", LinearLayout.class);
    // Views used both as a field and as a click source are found once as plain Views, then cast to
    // their field type with castView.
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onViewClicked'");
    target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
    tvNewClick = view;
    // Each listener passes the clicked view to the shared onViewClicked after the debouncing
    // listener has dropped rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'onViewClicked'");
    target.llPrice = Utils.castView(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    llPriceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The text and icon inside each clickable group are bound as plain fields, with no listener of
    // their own.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhekou, "field 'llZheKou' and method 'onViewClicked'");
    target.llZheKou = Utils.castView(view, R.id.ll_zhekou, "field 'llZheKou'", LinearLayout.class);
    llZheKouClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvZhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZhekou'", TextView.class);
    target.ivZhekou = Utils.findRequiredViewAsType(source, R.id.iv_zhekou, "field 'ivZhekou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClicked'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    llFilterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
  }

  /**
   * Throws if already unbound; otherwise nulls every bound field and removes the four listeners so
   * no view keeps a reference to the fragment.
   */
  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.srlSrl = null;
    target.llHeader = null;
    target.tvNew = null;
    target.llPrice = null;
    target.tvPrice = null;
    target.ivPrice = null;
    target.llZheKou = null;
    target.tvZhekou = null;
    target.ivZhekou = null;
    target.llFilter = null;
    target.tvFilter = null;
    target.ivFilter = null;

    tvNewClick.setOnClickListener(null);
    tvNewClick = null;
    llPriceClick.setOnClickListener(null);
    llPriceClick = null;
    llZheKouClick.setOnClickListener(null);
    llZheKouClick = null;
    llFilterClick.setOnClickListener(null);
    llFilterClick = null;
  }
}
