/*
 * Picker that returns a location name. initData sets up a one-column list whose rows show
 * region_name, plus a click handler that returns the tapped row's name as "city" with RESULT_OK.
 * It then requests region_list from apiClub. The reply holds grouped regions and countries, which
 * are flattened into one list for the adapter. Back closes the screen without a result.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.bean.RegionInfo;
import com.qualelix.one.bean.RegionListInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择所在地：列出地区和国家，点中一项以 RESULT_OK 返回 "city"。
 */
public class LocationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * Held as a field because both the click handler and the network callback use it: the handler
     * to read rows, the callback to replace them.
     */
    private BaseQuickAdapter<RegionInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initData() {
        tvTitle.setText("所在位置");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<RegionInfo, BaseViewHolder>(R.layout.item_location) {
            @Override
            protected void convert(BaseViewHolder helper, RegionInfo item) {
                helper.setText(R.id.tv_name, item.region_name);
            }
        };
        rvData.setAdapter(adapter);
        // i is the position in the adapter's flattened list. Example: region groups {a, b} and
        // country group {c} give positions 0, 1 and 2, so tapping position 2 returns c's
        // region_name.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("city", adapter.getItem(i).region_name);
            setResult(RESULT_OK, intent);
            finish();
        });
        // The adapter is attached before the request starts, so rows appear as soon as the reply
        // is handled. Until then the list is empty and there is nothing to tap.
        getData();
    }

    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "region_list");
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            RegionListInfo info = new Gson().fromJson(result, RegionListInfo.class);
                            if (info.error == 0) {
                                // 按分组顺序排成一列：先地区，后国家
                                List<RegionInfo> list = new ArrayList<>();
                                // Only each group's members are kept, so the list shows no group
                                // titles. A null region_list or country_list throws here, and the
                                // catch leaves the list empty.
                                for (RegionListInfo.RegionList group : info.region_list) {
                                    list.addAll(group.list);
                                }
                                for (RegionListInfo.RegionList group : info.country_list) {
                                    list.addAll(group.list);
                                }
                                // setList replaces any previous rows instead of appending to them.
                                adapter.setList(list);
                            } else {
                                showToast(info.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
