/*
 * Binds five views of the settlement-centre layout (a list, an empty-state icon, text and
 * container, and a refresh layout) onto the fragment's fields when constructed, and clears them in
 * unbind. The constructor must run on the inflated root before the fragment uses those fields.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShoperSettlementCenterFragment_ViewBinding implements Unbinder {
    private ShoperSettlementCenterFragment target;

    public ShoperSettlementCenterFragment_ViewBinding(ShoperSettlementCenterFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view has another type, so a layout change fails at bind time instead of leaving a null
        // field.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShoperSettlementCenterFragment target = this.target;
        // A second unbind is rejected instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.srlSrl = null;
    }
}
