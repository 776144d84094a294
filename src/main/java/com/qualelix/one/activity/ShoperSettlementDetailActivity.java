/*
 * Shows one settlement entirely from the ShoperOrderInfo passed as extra "info": order number, pay
 * time, settled state, buyer, total, fee breakdown, amount due, remarks and goods list. No request
 * is made, so the screen shows the data as it was when the list item was tapped.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperSettlementCenterGoodsAdapter;
import com.qualelix.one.bean.ShoperOrderInfo;

/**
 * @Description 结算详情：显示结算列表传来的整个订单（extra "info"），不再请求
 */
public class ShoperSettlementDetailActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tvOrderState)
    TextView tvOrderState;
    @BindView(R.id.tvBuyer)
    TextView tvBuyer;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvFundTotal)
    TextView tvFundTotal;
    @BindView(R.id.tvRemarks)
    TextView tvRemarks;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_settlement_detail;
    }

    @Override
    protected void initData() {
        tvTitle.setText("结算详情");
        ShoperOrderInfo info = (ShoperOrderInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            // Without the extra, every view keeps its layout text and the goods list is never set
            // up.
            return;
        }
        tvOrder.setText("订单号: " + info.order_sn);
        tvTime.setText(info.pay_time_format);
        //与结算列表一致：fund_status 为 "0" 未结算，其余为已结算
        tvOrderState.setText(info.fund_status.equals("0") ? "未结算" : "已结算");
        tvBuyer.setText("买家：" + info.user_nickname);
        tvAllMoney.setText("合计：" + info.total_fee);
        // The four fees are shown on separate lines of one view exactly as the bean holds them;
        // nothing is calculated here, so fund_total is displayed without being checked against the
        // total and the fees.
        tvFee.setText("服务费:¥" + info.service_fee + "\n支付手续费:¥" + info.payment_fee
                + "\n鉴定费:¥" + info.appraisal_fee + "\n扣除手续费:¥" + info.fund_fee);
        tvFundTotal.setText("应得:¥" + info.fund_total);
        tvRemarks.setText("备注：" + info.remarks);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ShoperSettlementCenterGoodsAdapter adapter = new ShoperSettlementCenterGoodsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(info.goods_list);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
