/*
 * Shows the user's shipping addresses in a pull-to-refresh list, loaded from the member service
 * with the "address_list" action and filtered by flag as area_type. Every refresh, including the
 * one run on each resume, replaces the whole list. Tapping an item's edit icon opens
 * AddAddressActivity with that item. The flag defaults to 3, can be set through the second
 * constructor, and is kept across recreation through the saved-instance Bundle.
 */
package com.qualelix.one.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.AddAddressActivity;
import com.qualelix.one.adapter.ShippingAddressAdapter;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private ShippingAddressAdapter adapter;
    public static boolean isOrderRefre;
    private boolean toUserVisible;
    /**
     * Holds the list from the latest successful load; the edit handler indexes into it by adapter
     * position, so it must stay the same list the adapter shows.
     */
    private List<ShippingAddressBean.AddressListBean> address_list;
    private boolean isFirst = false;
    /**
     * Sent as area_type on every request, e.g. flag 3 sends "3".
     */
    public int flag = 3;
    public AddressFragment() {
    }

    public AddressFragment(int flag) {
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag that onSaveInstanceState stored under "flag", falling back to the
        // current value when the key is absent.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag", flag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recycle2;
    }

    @Override
    public void onResume() {
        super.onResume();
         // Reloads on every resume, so returning from AddAddressActivity after an edit shows the
         // updated list.
         onRefresh(srlSrl);
    }

    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShippingAddressAdapter(R.layout.item_shipping_address, address_list);
        rvData.setAdapter(adapter);
        srlSrl.setOnRefreshListener(this);

        //点击编辑
        adapter.addChildClickViewIds(R.id.iv_edit);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.iv_edit) {
                Bundle bundle = new Bundle();
                // The whole address object goes to the editor as a Serializable extra under
                // "item".
                bundle.putSerializable("item", address_list.get(position));
                startActivity(AddAddressActivity.class, bundle);
            }
        });
    }

    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "address_list");
        // No page parameters are sent, so one response carries the full list.
        parameters.put("area_type", flag+"");
        RequestManager.getInstance().mServiceStore.member(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                ShippingAddressBean shippingAddressBean = new Gson().fromJson(data, ShippingAddressBean.class);
                                // Replaces the held list before handing it to the adapter, keeping
                                // edit-click positions in step with the rows.
                                address_list = shippingAddressBean.getAddress_list();
                                adapter.setList(address_list);
                                // Reports page 1 of a maximum of 1, because this list is never
                                // paged.
                                finishRefreshLoadMore(srlSrl, 1, 1);
                            } else {
                                // A non-zero error code only shows the server message; the list
                                // keeps its previous rows.
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String data) {
                        // Network failure is only logged; the list is left unchanged.
                        LogUtils.e(data);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

}
