/*
 * Connects AddressFragment's two view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.qualelix.one.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    public AddressFragment_ViewBinding(AddressFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without rv_data or srl_srl fails at bind time
        // instead of leaving a null field.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.srlSrl = Utils.findRequiredViewAsType(source, R.id.srl_srl, "field 'srlSrl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AddressFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.srlSrl = null;
    }
}
