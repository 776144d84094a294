/*
 * Shows a read-only list of the picking slips of one order. initData attaches an empty adapter,
 * then sends one "order_picking_list" request for the "order_id" extra and gives the response's
 * picking_list to the adapter on the main thread. Nothing reloads the list, so it shows the slips
 * as they were when the screen opened.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperInvoiceAdapter;
import com.qualelix.one.bean.SendGoodsModel1;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 发货单列表：订单（extra "order_id"）的各个发货单及其快递单号
 */
public class ShoperInvoicListActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ShoperInvoiceAdapter mShoperInvoiceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_invoic_list;
    }

    @Override
    protected void initData() {
        tvTitle.setText("发货单");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request, so the callback only has to fill it.
        mShoperInvoiceAdapter = new ShoperInvoiceAdapter();
        recyclerView.setAdapter(mShoperInvoiceAdapter);

        Map<String, String> param = Api.getParameters();
        param.put("action", "order_picking_list");
        // This is the same action as the print screen's loadData, but that screen reads the order
        // id from the "orderId" extra and this one reads "order_id".
        param.put("order_id", getIntent().getStringExtra("order_id"));
        // The request runs on the IO scheduler and the callback runs on the main thread, which
        // onSuccess needs because it updates the adapter and shows toasts.
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // The body is parsed twice. First it is read as a JSONObject to get
                            // "error". Only when error is 0 is it parsed again with Gson into
                            // SendGoodsModel1; otherwise the server's "message" is shown.
                            if (object.getInt("error") == 0) {
                                SendGoodsModel1 model = new Gson().fromJson(json, SendGoodsModel1.class);
                                mShoperInvoiceAdapter.setList(model.picking_list);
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

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
