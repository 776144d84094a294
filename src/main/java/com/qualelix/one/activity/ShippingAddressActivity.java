/*
 * Loads the saved addresses for one region type and lets the user pick one of them. initData
 * builds an empty list, wires the row click, and then requests the addresses from the member
 * service. The click reads from the adapter's current data, so only rows already filled by the
 * reply can be chosen. Error codes show the server message, while parse or transport failures are
 * only logged.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.ShippingAddressAdapter;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 选择收货地址：按 extra "flag"（地区类型）取 member/address_list，点一条以结果码 100 把它放在
 * "result" 里返回。
 */
public class ShippingAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private ShippingAddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择地址");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, so the list stays empty until getData's reply fills
        // it, or for good if the request fails.
        adapter = new ShippingAddressAdapter(R.layout.item_shipping_address, null);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent();
            // The chosen row goes into the result intent as an extra, so the address item type
            // must be Parcelable or Serializable.
            intent.putExtra("result", adapter.getData().get(position));
            setResult(100, intent);
            finish();
        });
        // If the flag extra is missing, the request is sent with area_type 0.
        getData(getIntent().getIntExtra("flag", 0));
    }

    private void getData(int flag) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "address_list");
        // The flag is sent as decimal text, e.g. flag 4 becomes "4".
        parameters.put("area_type", flag + "");
        RequestManager.getInstance().mServiceStore.member(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("error") == 0) {
                                // The reply is parsed twice: first as a JSONObject for the error
                                // check, then by Gson into the bean. The bean's address_list
                                // replaces the adapter's rows.
                                adapter.setList(new Gson().fromJson(data, ShippingAddressBean.class).getAddress_list());
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        LogUtils.e(data);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
