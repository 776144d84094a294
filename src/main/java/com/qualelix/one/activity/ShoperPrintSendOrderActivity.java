/*
 * Manages the picking slips of one order. loadData uses "order_picking_list" to fetch both the
 * order's goods and its existing slips into two lists. Tapping a goods row toggles isCheck, the
 * create button sends the checked rows through addPicking, and a slip's delete button goes through
 * delPicking. Both changes go through postPicking, which reloads on success. A RESULT_OK from
 * ShoperSendGoodsActivity (request 100) also reloads, so after each successful change both lists
 * show the server's state. orderId is set once in initData and shared by loadData and addPicking.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualelix.one.R;
import com.qualelix.one.adapter.PickingOrderAdapter;
import com.qualelix.one.adapter.ShoperPrintSendOrderAdapter;
import com.qualelix.one.bean.SendGoodsModel1;
import com.qualelix.one.bean.ShoperOrderGoodsInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 打印发货单：订单（extra "orderId"）里待分拣的商品勾选后生成发货单，
 * 未发货的发货单可删除或进入发货，已发货的可查看详情
 */
public class ShoperPrintSendOrderActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.goodsRecyclerView)
    RecyclerView goodsRecyclerView;
    @BindView(R.id.pickingRecyclerView)
    RecyclerView pickingRecyclerView;

    /**
     * Replaced in initData by the "orderId" extra, which is null when the extra is absent.
     */
    private String orderId = "";
    private ShoperPrintSendOrderAdapter mShoperPrintSendOrderAdapter;
    private PickingOrderAdapter mPickingOrderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_print_send_order;
    }

    @Override
    protected void initData() {
        tvTitle.setText("打印发货单");
        orderId = getIntent().getStringExtra("orderId");

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShoperPrintSendOrderAdapter = new ShoperPrintSendOrderAdapter();
        goodsRecyclerView.setAdapter(mShoperPrintSendOrderAdapter);
        //点击商品切换勾选
        mShoperPrintSendOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The toggle changes the bean inside the adapter's own data, so addPicking later sees
            // the choice without any extra copy, and only the tapped row is redrawn.
            ShoperOrderGoodsInfo info = mShoperPrintSendOrderAdapter.getData().get(position);
            info.isCheck = !info.isCheck;
            mShoperPrintSendOrderAdapter.notifyItemChanged(position);
        });

        pickingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPickingOrderAdapter = new PickingOrderAdapter();
        pickingRecyclerView.setAdapter(mPickingOrderAdapter);
        // Child clicks fire only for the view ids registered here, so the delete and send buttons
        // must be listed for the listener below to tell them apart.
        mPickingOrderAdapter.addChildClickViewIds(R.id.tvDel, R.id.tvSend);
        mPickingOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String picking_id = mPickingOrderAdapter.getData().get(position).picking_id;
            if (view.getId() == R.id.tvDel) {
                delPicking(picking_id);
            } else if (view.getId() == R.id.tvSend) {
                //未发货的进入发货，已发货的查看详情
                Intent intent = new Intent(this, ShoperSendGoodsActivity.class);
                intent.putExtra("picking_id", picking_id);
                // Request code 100 is what onActivityResult matches to reload after goods are
                // sent.
                startActivityForResult(intent, 100);
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_picking_list");
        param.put("order_id", orderId);
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                SendGoodsModel1 model = new Gson().fromJson(json, SendGoodsModel1.class);
                                //分拣数量默认为剩余数量
                                for (ShoperOrderGoodsInfo info : model.order_goods) {
                                    if (TextUtils.isEmpty(info.stock_num)) {
                                        info.stock_num = info.goods_number;
                                    }
                                }
                                mShoperPrintSendOrderAdapter.setList(model.order_goods);
                                // Both lists are replaced with freshly parsed beans, which also
                                // clears every isCheck flag set before the reload.
                                mPickingOrderAdapter.setList(model.picking_list);
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                }));
    }

    /**
     * 勾选的商品按各自的数量生成一张发货单
     */
    private void addPicking() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_picking_add");
        param.put("order_id", orderId);
        // i counts only the checked rows, so the move_list indices stay contiguous: with rows A, B
        // and C where only A and C are checked, A becomes move_list[0] and C becomes move_list[1].
        int i = 0;
        for (ShoperOrderGoodsInfo info : mShoperPrintSendOrderAdapter.getData()) {
            if (info.isCheck) {
                param.put("move_list[" + i + "][rec_id]", info.rec_id);
                param.put("move_list[" + i + "][product_qty]", info.stock_num);
                i++;
            }
        }
        // When nothing is checked, no request is sent.
        if (i == 0) {
            showToast("请选择商品");
            return;
        }
        postPicking(param);
    }

    private void delPicking(String picking_id) {
        Map<String, String> param = Api.getParameters();
        param.put("action", "order_picking_delete");
        param.put("picking_id", picking_id);
        // Deleting a slip sends only its picking_id; the order id is not included.
        postPicking(param);
    }

    /**
     * 生成或删除发货单，成功后重新加载
     */
    private void postPicking(Map<String, String> param) {
        // Used for both creating and deleting slips. When error is 0 it calls loadData so both
        // lists show the server's new state; otherwise it shows the server message and leaves the
        // lists as they are.
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                loadData();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tvCreate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvCreate:
                addPicking();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发货成功后刷新发货单状态
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
