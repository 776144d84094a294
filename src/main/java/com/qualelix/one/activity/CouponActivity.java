/*
 * Loads the user's coupons from the promote endpoint and lists them; the screen has no selection
 * or result, only a back button. initData sets the adapter on the RecyclerView before getData
 * runs, and the callback replaces the adapter's rows on each successful response.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.CouponAdapter;
import com.qualelix.one.bean.CouponBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优惠券：promote/coupon_list 的 item_list，用 CouponAdapter 显示。
 */
public class CouponActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private CouponAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initData() {
        tvTitle.setText("优惠券");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; the first setList in the callback supplies them.
        adapter = new CouponAdapter(R.layout.item_coupon, null);
        rvData.setAdapter(adapter);
        getData();
    }

    private void getData() {
        Map<String, String> params = Api.getParameters();
        // The promote endpoint serves several actions, chosen by this key on top of the common
        // parameters from Api.getParameters.
        params.put("action", "coupon_list");
        RequestManager.getInstance().mServiceStore.promote(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            JSONObject json = new JSONObject(msg);
                            // Only error 0 is treated as success, and only item_list is read; the
                            // rest of the response body is ignored.
                            if (json.getInt("error") == 0) {
                                // The TypeToken subclass keeps the generic element type at
                                // runtime, so Gson builds CouponBean.ItemListBean objects instead
                                // of untyped maps.
                                List<CouponBean.ItemListBean> list = new Gson().fromJson(json.getJSONArray("item_list").toString(),
                                        new TypeToken<List<CouponBean.ItemListBean>>() {
                                        }.getType());
                                adapter.setList(list);
                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            // A missing item_list or a malformed body is printed and leaves the
                            // list unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Request failures are only logged, with no toast or retry.
                        LogUtils.e(e);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
