/*
 * Binds FriendsFragment's view fields to views in the inflated layout by id, and clears them
 * again. The constructor looks up each required view and casts it to the field's type. unbind
 * nulls every field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendsFragment_ViewBinding implements Unbinder {
    private FriendsFragment target;

    /**
     * Each lookup raises an error when the id is missing or the view has a different type. The
     * quoted string names the field in that error.
     */
    public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
        this.target = target;

        target.friendsRecycleView = Utils.findRequiredViewAsType(source, R.id.friendsRecycleView, "field 'friendsRecycleView'", RecyclerView.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tvCollectCount = Utils.findRequiredViewAsType(source, R.id.tvCollectCount, "field 'tvCollectCount'", TextView.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
        target.ivShopAuth = Utils.findRequiredViewAsType(source, R.id.ivShopAuth, "field 'ivShopAuth'", ImageView.class);
        target.llFans = Utils.findRequiredViewAsType(source, R.id.llFans, "field 'llFans'", LinearLayout.class);
        target.llCollects = Utils.findRequiredViewAsType(source, R.id.llCollects, "field 'llCollects'", LinearLayout.class);
        // vLine is declared as a plain View, so it is looked up without a type cast.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendsRecycleView = null;
        target.srlSrl = null;
        target.iv_back = null;
        target.tv_title = null;
        target.tv_num = null;
        target.tvCollectCount = null;
        target.tvFansCount = null;
        target.ivShopAuth = null;
        target.llFans = null;
        target.llCollects = null;
        target.vLine = null;
    }
}
