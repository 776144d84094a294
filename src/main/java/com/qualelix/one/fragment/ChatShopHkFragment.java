/*
 * Shows the user's cart for stock area 2 in a pull-to-refresh list, and returns a chosen item as
 * JSON in the host activity's result. Each refresh calls getData. getData splits the server's
 * product list into normal items (rec_type 1) and invalid ones, then rebuilds allList as normal
 * items followed by invalid ones. It also marks the first invalid item with setFirstInvalid. The
 * adapter is built on allList, and both click handlers index into it by position, so its order
 * must match what the adapter shows. A stored "isRe" flag decides whether onResume starts another
 * refresh.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 香港购物车
 */
public class ChatShopHkFragment extends BaseFragment implements OnRefreshListener {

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
    /**
     * The adapter receives this same list object at construction, and getData refills it in place:
     * normal items first, then invalid ones.
     */
    private List<HKCartBean.ProductListBean> allList = new ArrayList<>();
    /**
     * normalList and invalidList are working buffers. Both are cleared and refilled on every
     * successful response.
     */
    private List<HKCartBean.ProductListBean> normalList = new ArrayList<>();
    private List<HKCartBean.ProductListBean> invalidList = new ArrayList<>();
    private boolean allSelect = false;
    private boolean isDel = false;
    /**
     * 是否已标记第一个失效商品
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
        adapter = new ChatHKCartAdapter(this, R.layout.item_chat_shop_bag, allList);
        rvData.setAdapter(adapter);
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshListener(this);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            // The item's goods id goes to the detail screen under the key "id". The position
            // indexes allList directly, because that is the list the adapter displays.
            bundle.putSerializable("id", allList.get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle);
            // 从商品详情返回时不自动刷新
            PrefDataUtils.putBoolean(getActivity(), "isRe", false);
        });

        // tv_send is the only view registered for child clicks, so the switch below handles a
        // single case.
        adapter.addChildClickViewIds(R.id.tv_send);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            HKCartBean.ProductListBean bean = allList.get(position);
            switch (view.getId()) {
                case R.id.tv_send:
                    ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                    chatGoodsBean.setGoods_id(bean.getGoods_id());
                    chatGoodsBean.setGoods_thumb(bean.getGoods_thumb());
                    chatGoodsBean.setGoods_name(bean.getGoods_name());
                    chatGoodsBean.setGoods_price(bean.getGoods_price_format());

                    // The selected item goes back as JSON under "content" with
                    // COMMUN_GOODS_RESULTCODE, and the host activity is then finished.
                    String s = new Gson().toJson(chatGoodsBean);
                    Intent intent = new Intent();
                    intent.putExtra("content", s);
                    getActivity().setResult(CommunicationActivity.COMMUN_GOODS_RESULTCODE, intent);
                    getActivity().finish();
                    break;
            }
        });
    }


    private void getData() {
        // Asks for the cart with action cart_list and stock_area "2".
        Map<String, String> parameterss = Api.getParameterss();
        parameterss.put("action", "cart_list");
        parameterss.put("stock_area", "2");
        RequestManager.getInstance().mServiceStore.cart(parameterss)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String response) {

                                LogUtils.e(response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The body is parsed into HKCartBean only when the error field
                                    // is 0. A missing or non-numeric error key throws
                                    // JSONException, which the catch below prints.
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        HKCartBean hkCartBean = new Gson().fromJson(response, HKCartBean.class);
                                        List<HKCartBean.ProductListBean> product_list = hkCartBean.getProduct_list();
                                        // All three lists and the first-invalid flag are reset
                                        // before sorting. This way a repeated refresh neither
                                        // duplicates items nor carries the first-invalid mark over
                                        // from the last response.
                                        normalList.clear();
                                        invalidList.clear();
                                        allList.clear();
                                        isFirstInvalid = false;
                                        // Any rec_type other than 1 counts as invalid. Example:
                                        // rec_types [1, 3, 1, 2] give allList = [item0, item2,
                                        // item1, item3], with item1 marked first invalid and an
                                        // invalid count of 2.
                                        for (int i = 0; i < product_list.size(); i++) {
                                            HKCartBean.ProductListBean productListBean = product_list.get(i);
                                            if (productListBean.getRec_type() == 1) {
                                                // 正常的
                                                normalList.add(productListBean);
                                            } else {
                                                // 失效的
                                                if (!isFirstInvalid) {
                                                    isFirstInvalid = true;
                                                    productListBean.setFirstInvalid(true);
                                                }
                                                invalidList.add(productListBean);
                                            }
                                        }
                                        allList.addAll(normalList);
                                        allList.addAll(invalidList);

                                        // When both groups are empty, the empty view shows the
                                        // cart image and text on a white background.
                                        if (allList.size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            llEmpty.setBackgroundColor(Utils.getColor(R.color.white));
                                            ivEmpty.setImageResource(R.drawable.empty_cart);
                                            tvEmpty.setText("还没有商品，赶快去加入购物车吧～");
                                        } else {
                                            llEmpty.setVisibility(View.GONE);
                                        }
                                        // The adapter receives allList itself, and the number of
                                        // trailing invalid entries is passed on with
                                        // setInvalidNum.
                                        adapter.setList(allList);
                                        adapter.setInvalidNum(invalidList.size());
                                        finishRefreshLoadMore(srlSrl);
                                    } else {
                                        // On a non-zero error code the message is shown and the
                                        // refresh is finished.
                                        showToast(jsonObject.getString("message"));
                                        finishRefreshLoadMore(srlSrl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.e(error);
                                // On a network or request error, setError gets the empty-view
                                // parts and the refresh layout.
                                setError(error, llEmpty, ivEmpty, tvEmpty, srlSrl);
                            }
                        })
                );
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every refresh, pulled by hand or started by autoRefresh, refetches the whole cart.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRe defaults to true, so a resume triggers a refresh unless false was stored, as the
        // item click does before opening the detail screen. The null check guards the autoRefresh
        // call.
        boolean isRe = PrefDataUtils.getBoolean(MyApplication.getAppContext(), "isRe", true);
        if (isRe) {
            if (null != srlSrl) {
                srlSrl.autoRefresh();
            }
        } else {
            PrefDataUtils.putBoolean(MyApplication.getAppContext(), "isRe", false);
        }
    }
}
