/*
 * Shows the user's cart items for stock area "1" in a chat context. From here the user can open a
 * goods page, or send one item back to the calling chat screen as a goods card. getData fetches
 * cart_list and rebuilds allList with valid items (rec_type 1) first and all others after them,
 * marking the first of the others. The adapter holds allList itself, so each rebuild changes the
 * list it shows. onResume refreshes unless the "isRe" preference was set to false when a goods
 * page was opened.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.adapter.ChatHKCartAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.HKCartBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 中国区购物车
 */
public class ChatShopChinaFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private ChatHKCartAdapter adapter;

    private List<HKCartBean.ProductListBean> allList = new ArrayList<>();    //页面数据：有效商品在前，失效商品在后
    /**
     * Working buckets that are cleared and refilled on each response, then copied into allList in
     * order.
     */
    private List<HKCartBean.ProductListBean> normalList = new ArrayList<>();
    private List<HKCartBean.ProductListBean> invalidList = new ArrayList<>();
    private boolean allSelect = false;
    private boolean isDel = false;
    /**
     * Reset for each response, so at most one item per load gets the first-invalid mark.
     */
    private boolean isFirstInvalid = false;
    private int mMum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.base_recycle2;
    }

    @Override
    protected void initDate() {

        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given allList itself, so clearing and refilling allList in getData
        // changes the adapter's data.
        adapter = new ChatHKCartAdapter(this, R.layout.item_chat_shop_bag, allList);
        rvData.setAdapter(adapter);
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshListener(this);

        //跳转商品页
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", allList.get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle);
            PrefDataUtils.putBoolean(getActivity(), "isRe", false);
        });

        //发送给对方
        adapter.addChildClickViewIds(R.id.tv_send);
        // Copies the row's id, thumbnail, name and formatted price into a ChatGoodsBean. It then
        // returns the bean as JSON under "content" with COMMUN_GOODS_RESULTCODE and finishes the
        // host activity, so the caller receives it.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            HKCartBean.ProductListBean item = allList.get(position);

            int id = view.getId();
            if (id == R.id.tv_send) {

                ChatGoodsBean bean = new ChatGoodsBean();
                bean.setGoods_id(item.getGoods_id());
                bean.setGoods_thumb(item.getGoods_thumb());
                bean.setGoods_name(item.getGoods_name());
                bean.setGoods_price(item.getGoods_price_format());
                String s = new Gson().toJson(bean);

                Intent intent = new Intent();
                intent.putExtra("content", s);
                getActivity().setResult(CommunicationActivity.COMMUN_GOODS_RESULTCODE, intent);
                getActivity().finish();
            }
        });

    }

    /**
     * Loads the whole cart for stock area "1" in one request; there is no paging, and each success
     * rebuilds the list from scratch.
     */
    private void getData() {
        Map<String, String> map = Api.getParameterss();
        map.put("action", "cart_list");
        map.put("stock_area", "1");

        RequestManager.getInstance()
                .mServiceStore
                .cart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String baseBean) {
                        LogUtils.e(baseBean);
                        try {
                            JSONObject jsonObject = new JSONObject(baseBean);
                            if (jsonObject.getInt("error") == 0) {
                                HKCartBean hkCartBean = new Gson().fromJson(baseBean, HKCartBean.class);
                                List<HKCartBean.ProductListBean> dataList = hkCartBean.getProduct_list();

                                // 每次刷新重新组装列表
                                normalList.clear();
                                invalidList.clear();
                                allList.clear();
                                isFirstInvalid = false;

                                // Example: rec_types [1, 2, 1, 3] for items a, b, c, d give
                                // normalList [a, c] and invalidList [b, d], with b marked as first
                                // invalid; allList becomes [a, c, b, d].
                                for (int i = 0; i < dataList.size(); i++) {

                                    HKCartBean.ProductListBean rl = dataList.get(i);
                                    int recType = rl.getRec_type();

                                    if (recType == 1) {
                                        normalList.add(rl);
                                    } else {
                                        if (!isFirstInvalid) {
                                            isFirstInvalid = true;
                                            rl.setFirstInvalid(true);
                                        }
                                        invalidList.add(rl);
                                    }
                                }

                                allList.addAll(normalList);
                                allList.addAll(invalidList);

                                // 没有数据
                                if (allList.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    llEmpty.setBackgroundColor(Utils.getColor(R.color.white));
                                    ivEmpty.setImageResource(R.drawable.empty_cart);
                                    tvEmpty.setText("还没有商品，赶快去加入购物车吧～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }

                                adapter.setList(allList);
                                // Tells the adapter how many trailing rows are invalid items; with
                                // the example above, 2.
                                adapter.setInvalidNum(invalidList.size());

                                finishRefreshLoadMore(srlSrl);
                            } else {
                                showToast(jsonObject.getString("message"));
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        setError(msg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isRe = PrefDataUtils.getBoolean(MyApplication.getAppContext(), "isRe", true);
        if (isRe) {
            if (srlSrl != null) {
                srlSrl.autoRefresh();
            }
        } else {
            PrefDataUtils.putBoolean(MyApplication.getAppContext(), "isRe", false);
        }
    }
}
