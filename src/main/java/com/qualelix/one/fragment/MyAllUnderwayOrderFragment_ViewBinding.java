/*
 * Connects the fragment's tab and vpHome fields to the views with ids tab and vp_home under the
 * given root view, and unbind sets them back to null.
 */
package com.qualelix.one.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualelix.one.R;
import com.qualelix.one.widget.MyViewPager;
import com.qualelix.one.widget.xtablayout.XTabLayout;

public class MyAllUnderwayOrderFragment_ViewBinding implements Unbinder {
    private MyAllUnderwayOrderFragment target;

    public MyAllUnderwayOrderFragment_ViewBinding(MyAllUnderwayOrderFragment target, View source) {
        this.target = target;

        // Throws if either view is missing or of another type, with the field name in the message.
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", XTabLayout.class);
        target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vpHome'", MyViewPager.class);
    }

    @Override
    public void unbind() {
        MyAllUnderwayOrderFragment target = this.target;
        // Unbinding twice throws, and target is dropped first so the fragment is no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab = null;
        target.vpHome = null;
    }
}
