/*
 * Shows a paged, searchable list of the current user's fans and lets the user follow a fan back
 * from each row. initDate wires the search box, the adapter and the pull-to-refresh layout, then
 * starts the first load through autoRefresh. Pull-to-refresh, a search, a successful follow action
 * and onResume while visible all reset to page 1, while load-more steps the page forward. Each of
 * these goes through loadData. loadData numbers every request, and only the newest one may change
 * the list, the page counter or the refresh indicators. A failed request moves the page counter
 * back so that the same page is asked for again.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.bean.FriendsBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment registers itself in initDate as the layout's single listener for both
 * pull-to-refresh and load-more.
 */
public class FansFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.fansRecycleView)
    RecyclerView fansRecycleView;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.etSearch)
    TextView etSearch;

    /**
     * Static, so one flag is shared by every FansFragment instance and can be set from any class;
     * onResume refreshes only while it is true.
     */
    public static boolean isOrderRefre;
    /**
     * Holds the last visibility hint so that onResume can tell whether the fans page is the one on
     * screen.
     */
    private boolean toUserVisible;

    private int mPage = 1;//当前页码
    private boolean isFirst = false;//是否是第一次操作
    private FansAdapter fansAdapter = null;//适配器
    /**
     * Holds the trimmed keyword from the last search action; it stays in place across refreshes
     * and load-more, so paging keeps to the same search until a new search replaces it.
     */
    private String textSearch = "";
    /**
     * Increased by every loadData call; each response compares its captured number with this field
     * to find out whether a newer request has been sent since.
     */
    private int mRequestId;//最新请求序号



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: "+isVisibleToUser );
        toUserVisible = isVisibleToUser;
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes loadData replace the adapter's list instead of appending to
        // it.
        mPage = 1;
        loadData();
    }


    @Override
    protected void initDate() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true;
                // other actions return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    // A new search restarts at page 1, so results from an earlier keyword are
                    // replaced and not mixed in.
                    textSearch = etSearch.getText().toString().trim();
                    mPage = 1;
                    loadData();

                    return true;
                }
                return false;
            }
        });


        fansRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fansAdapter = new FansAdapter();
        fansRecycleView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's current data, and the clicked fan's sale_user_id
                // is passed on to the person page.
                bundle.putString("sale_user_id", fansAdapter.getData().get(position).sale_user_id);
                startActivity(PersonHomePageActivity.class, bundle);
            }
        });
        // The empty layout appears whenever the adapter's list is empty, for example after a
        // search with no matches.
        fansAdapter.setEmptyView(R.layout.empty);
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The listener is registered before autoRefresh, because autoRefresh reaches onRefresh
        // through that listener, and that call makes the first page load.
        srlSrl.autoRefresh();
        isOrderRefre = true;
    }

    /**
     * An inner class, so convert can use FansFragment.this for Glide, getActivity for colours, and
     * the fragment's mPage and loadData after a follow action.
     */
    public class FansAdapter extends BaseQuickAdapter<FriendsBean.Frinds, BaseViewHolder> {

        public FansAdapter() {
            super(R.layout.item_fans);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FriendsBean.Frinds item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            TextView tvFollow = helper.getView(R.id.tvFollow);
            Glide.with(FansFragment.this).load(item.sale_face).circleCrop().into(ivHead);

            helper.setText(R.id.tvName, item.sale_name);
            // For example, today_num 3 and goods_num 40 produce "上新3     共40".
            helper.setText(R.id.tvDesc, "上新" + item.today_num + "     共" + item.goods_num);

            // like_status selects the button's label and style: 0 shows the follow-back label, 1
            // shows followed and 2 shows mutual. Any other value leaves tvFollow as the recycled
            // holder last set it.
            if (item.like_status==0){
                tvFollow.setText("回关");
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                tvFollow.setBackgroundResource(R.drawable.follow);
            }else if (item.like_status==1){
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.follow);
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            }else if (item.like_status==2){
                tvFollow.setText("相互关注");
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            }


            // A fresh listener is set on every bind, so a recycled row always acts on the item it
            // currently shows.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> params = Api.getParameters();
                    params.put("action", "like");
                    params.put("sale_user_id", item.sale_user_id);
                    RequestManager.getInstance().mServiceStore
                            .apiClub(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtils.e(json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.getInt("error") == 0) {
                                            // After a successful follow, the list is reloaded from
                                            // page 1 so that every row's like_status reflects the
                                            // server; pages loaded beyond the first are replaced.
                                            mPage = 1;
                                            loadData();
                                        } else {
                                            showToast(jsonObject.getString("message"));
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
            });

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible && isOrderRefre){
            onRefresh(srlSrl);
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // maxPage comes from the last successful response. For example, with maxPage 3 and mPage
        // 3, the layout is put into its no-more-data state instead of asking for page 4.
        if (maxPage > mPage) {
            mPage++;
            loadData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Receives the page that was requested. If a load-more for page 3 fails, mPage goes back to 2,
     * so the next load-more asks for page 3 again; a failed page 1 leaves mPage at 1. Both
     * indicators are finished because either refresh or load-more may have started the request.
     */
    private void onLoadFailed(int page) {
        if (page > 1) {
            mPage = page - 1;
        }
        srlSrl.finishRefresh();
        srlSrl.finishLoadMore();
    }

    private void loadData() {
        // The request number and page are captured before the asynchronous call, so the callbacks
        // can compare them after mPage or mRequestId have moved on.
        final int requestId = ++mRequestId;
        final int page = mPage;
        Map<String, String> params = Api.getParameters();
        params.put("action", "fans_list");//粉丝列表
        params.put("page", mPage + "");
        params.put("page", mPage + "");
        params.put("keyword", textSearch + "");
        params.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.apiClub(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // A response from an older request, such as a page load overtaken by a new
                        // search, is dropped without touching the list.
                        if (requestId != mRequestId) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A non-zero "error" shows the server message, leaves the list as it
                            // was and steps the page counter back.
                            if (jsonObject.getInt("error") == 0) {
                                FriendsBean bean = new Gson().fromJson(json, FriendsBean.class);
                                PagerModel pager = bean.pager;
                                // Stored for onLoadMore, which compares it with mPage to decide
                                // whether another page exists.
                                maxPage = pager.max_page;

                                tvFansCount.setText("我的粉丝(" + pager.count + ")");

                                List<FriendsBean.Frinds> item_list = bean.item_list;

                                // Page 1 replaces the whole list, and any later page is appended
                                // after the rows already shown.
                                if (mPage == 1) {
                                    fansAdapter.setList(item_list);
                                } else {
                                    fansAdapter.addData(item_list);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);

                            } else {
                                showToast(jsonObject.getString("message"));
                                onLoadFailed(page);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        // Only the newest request may roll back the page counter, so a late
                        // failure cannot undo a page that a later request has already moved to.
                        if (requestId == mRequestId) {
                            onLoadFailed(page);
                        }
                    }
                }));

    }
}
