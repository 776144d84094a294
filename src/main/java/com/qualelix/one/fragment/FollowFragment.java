/*
 * Shows a paged, searchable list of sellers the user follows, loaded from the "like_list" action
 * of the club API. The shared counter mPage drives paging. Refresh, search and a follow toggle
 * reset it to 1 and reload; load-more advances it while it is below maxPage; a failed load rolls
 * it back. loadData replaces the adapter's list on page 1, appends on later pages, and updates the
 * follow count. Each row can open the seller's home page or send a "like" request, after which the
 * list reloads from page 1.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.os.Bundle;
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

public class FollowFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.followRecycleView)
    RecyclerView followRecycleView;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.etSearch)
    TextView etSearch;
    /**
     * Current page, starting at 1; the response callbacks also read it to choose between replacing
     * and appending rows.
     */
    private int mPage = 1;
    private boolean isFirst = false;
    private FollowAdapter followAdapter = null;
    private String textSearch = "";

    /**
     * Static, so one value is shared by every instance; initDate sets it and setUserVisibleHint
     * clears it after a refresh.
     */
    public static boolean isOrderRefre = false;

    /**
     * Last visibility hint received, read by onResume.
     */
    private boolean toUserVisible;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);

        this.toUserVisible = isVisibleToUser;
        // A visible page refreshes only when isFirst is set, and then clears isOrderRefre so
        // onResume does not refresh again until initDate sets it.
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre = false;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from page 1, keeping the current search text.
        mPage = 1;
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initDate() {

        followRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        followAdapter = new FollowAdapter();
        followRecycleView.setAdapter(followAdapter);



        // Only the IME search action is handled; returning true consumes it, while other actions
        // return false and fall through to default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                //收起键盘
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The trimmed text is kept and sent as keyword by every later load, including
                // refresh and load-more, until the next search replaces it.
                textSearch = etSearch.getText().toString().trim();

                mPage = 1;
                loadData();

                return true;
            }
            return false;
        });

        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // The seller id is read from the adapter's current data at the clicked position.
                bundle.putString("sale_user_id", followAdapter.getData().get(position).sale_user_id);
                startActivity(PersonHomePageActivity.class, bundle);

            }
        });

        // The listener is set before autoRefresh so the automatic refresh reaches onRefresh and
        // performs the first load.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();

        isOrderRefre = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on resume only when the last hint said visible and the static flag is still
        // set.
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with maxPage 3, pages 1 and 2 advance and load; at page 3 the layout is told
        // there is no more data.
        if (maxPage > mPage) {
            mPage++;
            loadData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 获取关注列表
     */
    private void loadData() {
        // Request parameters start from the shared base map; page and page_size are sent as
        // strings.
        Map parameters = Api.getParameters();
        parameters.put("action", "like_list");
        parameters.put("page", mPage + "");
        parameters.put("keyword", textSearch + "");
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // An error value of 0 marks success; any other value shows the
                            // server's message and leaves the list untouched.
                            if (jsonObject.getInt("error") == 0) {
                                FriendsBean baseResponse = new Gson().fromJson(result, FriendsBean.class);
                                PagerModel pager = baseResponse.pager;
                                // The maxPage from this response bounds later load-more calls.
                                maxPage = pager.max_page;
                                tvFollowCount.setText("我的关注(" + pager.count + ")");
                                List<FriendsBean.Frinds> list = baseResponse.item_list;
                                // Page 1 replaces the rows so a refresh or a new search drops old
                                // results; later pages append.
                                if (mPage == 1) {
                                    followAdapter.setList(list);
                                } else {
                                    followAdapter.addData(list);
                                }
                                // Passes the current and maximum pages so the refresh or load-more
                                // indicator can be finished.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // Parsing failures are printed and the list is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        // A failed later page undoes the increment from onLoadMore, so the next
                        // load-more asks for the same page again; for example, a failed page 3
                        // sets mPage back to 2. A failed first page just ends the refresh as
                        // unsuccessful.
                        if (mPage > 1) {
                            mPage--;
                            srlSrl.finishLoadMore(false);
                        } else {
                            srlSrl.finishRefresh(false);
                        }
                    }
                }));

    }

    /**
     * Binds each followed seller to an item_follow row with avatar, name, counts and a follow
     * button.
     */
    public class FollowAdapter extends BaseQuickAdapter<FriendsBean.Frinds, BaseViewHolder> {

        public FollowAdapter() {
            super(R.layout.item_follow);
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, FriendsBean.Frinds item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            TextView tvFollow = helper.getView(R.id.tvFollow);
            // Loads the seller's avatar cropped to a circle, tied to this fragment's lifecycle.
            Glide.with(FollowFragment.this)
                    .load(item.sale_face)
                    .circleCrop()
                    .into(ivHead);
            helper.setText(R.id.tvName, item.sale_name);
            // Shows the number of items added today and the seller's total goods count.
            helper.setText(R.id.tvDesc, "上新" + item.today_num + "     共" + item.goods_num);
            // like_status picks the button text and style: 0 is not followed, 1 is followed, 2 is
            // mutual follow.
            if (item.like_status == 0) {
                tvFollow.setText("未关注");
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvFollow.setBackgroundResource(R.drawable.follow);
            } else if (item.like_status == 1) {
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.follow);
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            } else if (item.like_status == 2) {
                tvFollow.setText("相互关注");
                tvFollow.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            }

            // A new listener is set on every bind, so it always refers to the item currently shown
            // in the row.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map parameters = Api.getParameters();
                    parameters.put("action", "like");
                    parameters.put("sale_user_id", item.sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // On success the whole list reloads from page 1, so button
                                        // states come from the server rather than being changed
                                        // locally.
                                        if (jsonObject.getInt("error") == 0) {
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
                                public void onError(String error) {
                                    // Failures are only logged, and the button keeps its current
                                    // state.
                                    LogUtils.e(error);
                                }
                            }));
                }
            });


        }

    }
}
