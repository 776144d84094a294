/*
 * Connects WithdrawalFragment's amount input and two labels from the inflated layout, and routes
 * clicks on five views to onViewClicked. The clickable views are kept in fields so that unbind can
 * detach their listeners. unbind clears the fragment fields and the stored views, and may run only
 * once.
 */
package com.qualelix.one.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelix.one.R;

public class WithdrawalFragment_ViewBinding implements Unbinder {
    private WithdrawalFragment target;

    private View tvJilu;
    private View tvAllTixian;
    private View llQianbao;
    private View llAlipay;
    private View tvTixian;

    public WithdrawalFragment_ViewBinding(final WithdrawalFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted member, if the id is missing from the
        // layout or has another view type.
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_jilu, "method 'onViewClicked'");
        this.tvJilu = view;
        // The debouncing listener ignores further clicks until the main thread has run again after
        // the first, so a burst of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_tixian, "method 'onViewClicked'");
        this.tvAllTixian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qianbao, "method 'onViewClicked'");
        this.llQianbao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
        this.llAlipay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tixian, "method 'onViewClicked'");
        this.tvTixian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawalFragment target = this.target;
        // A second unbind is rejected instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMoney = null;
        target.tvAllMoney = null;
        target.tvTips = null;

        // Removing each listener before dropping the view stops the view from keeping the fragment
        // reachable through its click callback.
        this.tvJilu.setOnClickListener(null);
        this.tvJilu = null;
        this.tvAllTixian.setOnClickListener(null);
        this.tvAllTixian = null;
        this.llQianbao.setOnClickListener(null);
        this.llQianbao = null;
        this.llAlipay.setOnClickListener(null);
        this.llAlipay = null;
        this.tvTixian.setOnClickListener(null);
        this.tvTixian = null;
    }
}
