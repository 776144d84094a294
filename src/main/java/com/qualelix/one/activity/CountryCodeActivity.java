/*
 * Shows a country and area dial-code list fetched from the system endpoint and returns the tapped
 * entry to the caller. initData builds the list with an empty adapter, wires the row click, then
 * calls getData, whose success callback fills that same adapter. The click handler reads rows back
 * from the adapter, so there is nothing to return until a request has succeeded.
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
import com.qualelix.one.adapter.CountryCodeAdapter;
import com.qualelix.one.bean.CountryCodeBean;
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
 * 选择国家/地区区号。点中一行以结果码 100 返回 "result" = "+" + 区号，调用方去掉首字符后发给服务器。
 */
public class CountryCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private CountryCodeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择国家和地区");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountryCodeAdapter(R.layout.item_country_code, null);
        rvData.setAdapter(adapter);
        // The listener looks the row up by position at click time, so it returns the bean
        // currently shown; for example, a row whose dial code is "44" comes back as "+44" under
        // result code 100.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("result", "+" + adapter.getItem(i).getDial_code());
            setResult(100, intent);
            finish();
        });
        // Runs only after the adapter and listener are in place; until the response arrives the
        // list has no rows to tap.
        getData();
    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "country_list");
        RequestManager.getInstance().mServiceStore.system(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only error 0 counts as success; any other value shows the server's
                            // message and leaves the list unchanged.
                            if (jsonObject.getInt("error") == 0) {
                                List<CountryCodeBean> list = new Gson().fromJson(jsonObject.getJSONArray("country_list").toString(), new TypeToken<List<CountryCodeBean>>() {
                                }.getType());
                                adapter.setList(list);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A missing key, a non-numeric error field or malformed JSON ends up
                            // here and is only printed, so the list stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Network failures are only logged; the screen keeps its current list and
                        // shows no toast.
                        LogUtils.e(msg);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
