/*
 * Shows the merchant's price offers as a paged list, filtered by a status view type and loaded
 * from the rfq API with pull-to-refresh and load-more. onRefresh resets mPage to 1 and getData
 * replaces the adapter list; onLoadMore moves to the next page while it is below maxPage, and
 * getData appends that page. Row buttons either confirm and cancel an offer (status "1"), delete
 * it at once (statuses "4" to "6"), or open the price-editing screen for a result. A successful
 * cancel or delete reloads from page 1. The public static isOrderRefre flag is shared by every
 * instance; when it is set, onResume reloads the list while the fragment is visible to the user.
 */
package com.qualelix.one.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.adapter.BitGoodsAdapter;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.ShoperAskGoods;
import com.qualelix.one.bean.ShoperAskGoodsModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家求购
 */
public class BitGoodsFragment extends BaseFragment implements OnRefreshLoadMoreListener {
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

    /**
     * Sent as view_type on every list request; "0" applies only when no arguments were given.
     */
    private String status = "0";
    /**
     * One-based page counter; when it is 1, the next successful response replaces the list instead
     * of appending to it.
     */
    private int mPage = 1;
    private BitGoodsAdapter mBitGoodsAdapter;
    /**
     * Last visibility passed to setUserVisibleHint; onResume reloads only while this is true.
     */
    private boolean toUserVisible;
    private boolean isFirst = false;
    /**
     * Static and public, so any code can set it to ask the visible instance to reload the next
     * time it resumes.
     */
    public static boolean isOrderRefre = false;

    public BitGoodsFragment() {

    }

    /**
     * The status is kept in the fragment arguments too, so a fragment the system recreates
     * through the empty constructor takes it back in initDate.
     */
    public BitGoodsFragment(String status) {
        this.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        this.toUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isFirst) {
                onRefresh(srlSrl);
                isOrderRefre = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold; a resume while hidden, or with the flag cleared, keeps the
        // current list.
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // Reads the status back from the arguments before the first request, so a recreated
        // instance asks for the same view type.
        if (getArguments() != null) status = getArguments().getString("status");
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is registered before autoRefresh, so the automatic refresh reaches
        // onRefresh and starts the page-1 request.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;

        // The list response is delivered later on the main thread, so the adapter assigned here
        // already exists when getData's callback uses it.
        mBitGoodsAdapter = new BitGoodsAdapter();
        rvData.setAdapter(mBitGoodsAdapter);

        //设置监听
        mBitGoodsAdapter.addChildClickViewIds(R.id.tvChangePrice,
                R.id.tvCancelPrice);
        // The cancel button acts by row status: "1" needs the confirmation popup in mode 1, which
        // calls cancelPrice; "4", "5" and "6" delete the offer without asking; any other status
        // does nothing.
        mBitGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            //取消报价
            if (id == R.id.tvCancelPrice) {
                //求购中  弹窗提示
                if (mBitGoodsAdapter.getData().get(position).status.equals("1")) {
                    // 弹出提示框
                    new XPopup.Builder(getActivity())
                            .asCustom(new ShowBottomPopupView(getActivity(), mBitGoodsAdapter.getData().get(position).rfq_price_id, 1))
                            .show();
                } else if (mBitGoodsAdapter.getData().get(position).status.equals("4") ||
                        mBitGoodsAdapter.getData().get(position).status.equals("5") ||
                        mBitGoodsAdapter.getData().get(position).status.equals("6")) {
                    //删除报价
                    price_del(mBitGoodsAdapter.getData().get(position).rfq_price_id);
                }

            }
            //修改价格
            else if (id == R.id.tvChangePrice) {
                // Hands the offer ids and current price fields to the editing screen; request code
                // 100 marks the result as coming from this list.
                Intent intent = new Intent(getActivity(), OfferGoodsPriceActivity.class);
                intent.putExtra("rfq_number_id", mBitGoodsAdapter.getData().get(position).rfq_number_id);
                intent.putExtra("rfq_price_id", mBitGoodsAdapter.getData().get(position).rfq_price_id);
                intent.putExtra("price_type", mBitGoodsAdapter.getData().get(position).price_type);
                intent.putExtra("price_desc", mBitGoodsAdapter.getData().get(position).price_desc);
                startActivityForResult(intent, 100);
            }

        });

    }

    /**
     * Requests one page of offers using the current status, mPage and page size, then merges the
     * result into the adapter according to mPage.
     */
    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "price_list");
        parameters.put("view_type", status);
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");

        RequestManager.getInstance()
                .mServiceStore
                .apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String baseBean) {
                        LogUtils.e(baseBean);
                        try {
                            JSONObject jsonObject = new JSONObject(baseBean);
                            // Any error value other than 0 shows the server message and ends the
                            // refresh or load-more, leaving the list untouched.
                            if (jsonObject.getInt("error") == 0) {
                                ShoperAskGoodsModel model = new Gson().fromJson(baseBean, ShoperAskGoodsModel.class);
                                List<ShoperAskGoods> adInfos = model.item_list;
                                PagerModel pagerModel = model.pager;
                                // Stored for onLoadMore, which compares it with mPage to decide
                                // whether another page exists.
                                maxPage = pagerModel.max_page;
                                if (mPage == 1) {
                                    mBitGoodsAdapter.setList(adInfos);
                                } else {
                                    mBitGoodsAdapter.addData(adInfos);
                                }

                                // Checks the whole adapter list after merging, so an empty later
                                // page does not bring up the empty view. For example, if page 2
                                // returns no rows while 10 rows are shown, the size is 10 and the
                                // list stays.
                                if (mBitGoodsAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Ends the refresh or load-more indicator, using the current and
                                // last page numbers.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);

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
                        // Network failures go to setError together with the empty-state views and
                        // the refresh layout.
                        setError(msg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    //取消报价
    private void cancelPrice(String rfq_price_id) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "price_cancel");
        parameters.put("rfq_price_id", rfq_price_id);
        RequestManager.getInstance()
                .mServiceStore
                .apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String baseBean) {
                        LogUtils.e(baseBean);
                        try {
                            JSONObject jsonObject = new JSONObject(baseBean);
                            if (jsonObject.getInt("error") == 0) {
                                mPage = 1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        setError(msg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    //报价删除
    private void price_del(String rfq_price_id) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "price_del");
        parameters.put("rfq_price_id", rfq_price_id);
        RequestManager.getInstance()
                .mServiceStore
                .apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String baseBean) {
                        LogUtils.e(baseBean);
                        try {
                            JSONObject jsonObject = new JSONObject(baseBean);
                            if (jsonObject.getInt("error") == 0) {
                                mPage = 1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        setError(msg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }


    private void changePrice() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    /*******************************
     * 报价提示框
     *******************************/
    @SuppressLint("ViewConstructor")
    class ShowBottomPopupView extends BottomPopupView {

        private TextView tvCancel = null;  //取消
        private TextView tvSure = null;   //确定
        private TextView tvContent = null;  //弹窗内容
        private TextView tvTitle = null;  //标题内容
        private String rfq_price_id = null;  //报价id
        private int from = 0;      //数据来源

        public ShowBottomPopupView(@NonNull Context context, String rfq_price_id, int from) {
            super(context);
            this.rfq_price_id = rfq_price_id;
            this.from = from;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The popup layout must contain all four ids, or the later setText and listener calls
            // fail on a null view.
            tvSure = findViewById(R.id.tvSure);
            tvCancel = findViewById(R.id.tvCancel);
            tvTitle = findViewById(R.id.tvTitle);
            tvContent = findViewById(R.id.tvContent);

            if (from == 1) {
                tvTitle.setText("要取消您的出价吗？");
                tvContent.setText("您已同意买家的砍价，此时取消需扣除您的保证金赔付给买家，是否确定取消？");
            } else if (from == 2) {
                tvTitle.setText("确定更改出价？");
                tvContent.setText("确定将您的出价改为买家出的求购价？");
            }

            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen action starts before dismiss; the request's result is then
                    // handled by the fragment, not by the popup.
                    if (from == 1) {
                        cancelPrice(rfq_price_id);
                    } else if (from == 2) {
                        changePrice();
                    }
                    dismiss();
                }
            });

            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_clear_spec;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bit_goods;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after initDate has run, so the null check covers a fragment
        // destroyed before its views were set up.
        if (mBitGoodsAdapter != null) {
            mBitGoodsAdapter.cancelAllTimers();
        }
    }
}
