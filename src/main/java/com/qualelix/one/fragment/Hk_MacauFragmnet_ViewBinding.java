/*
 * Binds and clears the fragment's single injected view: the constructor finds rv_data in the
 * source view as a RecyclerView, and unbind nulls it again.
 */
package com.qualelix.one.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class Hk_MacauFragmnet_ViewBinding implements Unbinder {
    private Hk_MacauFragmnet target;

    public Hk_MacauFragmnet_ViewBinding(Hk_MacauFragmnet target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Hk_MacauFragmnet target = this.target;
        // A second unbind throws because the target was nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
    }
}
