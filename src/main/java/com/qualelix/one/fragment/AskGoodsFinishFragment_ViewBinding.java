/*
 * Connects AskGoodsFinishFragment's list, empty-state views, radio group and refresh layout to
 * views found by id in the inflated layout. unbind clears the same six fields so the fragment
 * holds no views after teardown.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AskGoodsFinishFragment_ViewBinding implements Unbinder {
    private AskGoodsFinishFragment target;

    public AskGoodsFinishFragment_ViewBinding(AskGoodsFinishFragment target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
        // bind time instead of leaving a null field for initDate.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AskGoodsFinishFragment target = this.target;
        // Bindings can be cleared only once; the target reference is dropped before the fields are
        // nulled, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.radioGroup = null;
        target.srlSrl = null;
    }
}
