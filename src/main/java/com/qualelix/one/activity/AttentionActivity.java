/*
 * Shows two tabs of brands, the followed ones and more brands to follow, with pull-to-refresh, a
 * local name filter and a follow or unfollow action on each row. getData fetches the current tab's
 * brands into likeList or moreList and mirrors them into list, which holds the rows the adapter
 * shows. Typing in the search box filters the cached list into list without a request. A row
 * button calls attention, and after the server accepts the change the adapter's del slides the row
 * out. del then updates list and the cached lists so that the followed count and later filters
 * stay consistent.
 */
package com.qualelix.one.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.BrandBean;
import com.qualelix.one.bean.LikeListBean;
import com.qualelix.one.bean.MoreBrandBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.ScreenUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注
 */
public class AttentionActivity extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.et_search)
    EditText etSearch;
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
    private LikeListAdapter adapter;
    /**
     * Kept so that loads and removals can rewrite its label with the current followed count, for
     * example "3已关注".
     */
    private TabLayout.Tab oneTab;
    /**
     * Rows currently on screen; the adapter is built on this list, and every load, filter or
     * removal rewrites it.
     */
    private List<BrandBean> list = new ArrayList<>();
    /**
     * Full followed-brand cache from the last load; the filter searches it and del removes from or
     * adds to it.
     */
    private List<BrandBean> likeList = new ArrayList<>();
    /**
     * Filter hits from likeList; del removes a row's bean from it by identity while a filter is
     * active.
     */
    private List<BrandBean> searchLikeList = new ArrayList<>();
    /**
     * Full more-brands cache from the last load; del moves followed entries out of it into
     * likeList.
     */
    private List<BrandBean> moreList = new ArrayList<>();
    private List<BrandBean> searchMoreList = new ArrayList<>();
    /**
     * Current tab: 0 for followed and 1 for more brands. It chooses the request in getData, the
     * cache the filter searches and the branch del takes.
     */
    private int flag = 0;
    /**
     * Empty when list mirrors a whole cache, otherwise "like" or "more" for the cache the filter
     * ran on; del reads it to decide whether to remove by position or by identity.
     */
    private String search = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initData() {
        // Defaults to 0, so the followed tab opens unless the caller passes key 1.
        int key = 0;
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key")) {
            key = intent.getExtras().getInt("key", 0);
        }

        oneTab = tab.newTab();
        oneTab.setText("已关注");
        oneTab.setTag("0");
        TabLayout.Tab twoTab = tab.newTab();
        twoTab.setText("更多品牌");
        twoTab.setTag("1");

        tab.addTab(oneTab);
        tab.addTab(twoTab);
        // The tab listener is added only below, so selecting here does not run onTabSelected and
        // flag has to be set by hand; any key other than 1 keeps the first tab.
        if (key == 1) {
            tab.selectTab(tab.getTabAt(key));
            flag = 1;
        }

        rvData.setLayoutManager(new LinearLayoutManager(this));
        srlSrl.setOnRefreshListener(this);
        adapter = new LikeListAdapter(list, getApplicationContext());
        rvData.setAdapter(adapter);

        //监听Tablayout选项卡
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the search box reaches the text watcher added below, whose empty-text
                // branch resets search and calls onRefresh, so switching tabs reloads data for the
                // new flag.
                list.clear();
                if (tab.getTag().equals("0")) {
                    flag = 0;
                } else if (tab.getTag().equals("1")) {
                    flag = 1;
                }
                etSearch.setText("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Initial load for the tab picked above; it runs before the text watcher exists.
        onRefresh(srlSrl);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String su=s.toString();
                // Each change rebuilds the shown rows and both hit lists from scratch, so hits
                // never pile up across keystrokes.
                list.clear();
                searchLikeList.clear();
                searchMoreList.clear();

                // An emptied box reloads from the server instead of restoring the cache.
                if (TextUtils.isEmpty(su)) {
                    search = "";
                    adapter.notifyDataSetChanged();
                    onRefresh(srlSrl);
                } else {
                    // Case-insensitive substring match: with cached names Alpha, Beta and Alps,
                    // typing "AL" becomes "al" and keeps Alpha and Alps in their cached order.
                    String brandString = su.toLowerCase();
                    if (flag == 0) {
                        // Tells del that list now holds a subset of likeList, so positions no
                        // longer line up with likeList.
                        search = "like";
                        for (int i = 0; i < likeList.size(); i++) {
                            BrandBean bean = likeList.get(i);
                            String name = bean.getBrand_name().toLowerCase();
                            if (name.contains(brandString)) {
                                searchLikeList.add(bean);
                            }
                        }

                        list.addAll(searchLikeList);
                        adapter.setList(list);

                    } else if (flag == 1) {
                        //更多品牌
                        search = "more";
                        for (int i = 0; i < moreList.size(); i++) {
                            BrandBean bean = moreList.get(i);
                            String name = bean.getBrand_name().toLowerCase();
                            if (name.contains(brandString)) {
                                searchMoreList.add(bean);
                            }
                        }

                        list.addAll(searchMoreList);
                        adapter.setList(list);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取全部数据，处理数据
     */
    private void initGetData() {
        Map<String, String> mapLike = Api.getParameters();
        mapLike.put("action", "like_list");
        Map<String, String> mapMore = Api.getParameters();
        mapMore.put("action", "more_brand");

        Observable<String> likeObservable = RequestManager.getInstance().mServiceStore.like(mapLike);
        Observable<String> moreObservable = RequestManager.getInstance().mServiceStore.goods(mapMore);
        Observable.merge(likeObservable, moreObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String success) {
                        LogUtils.e("11111111-----------------" + success);
                        try {
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(success);
                            if (object.getInt("error") == 0) {
                                if (object.has("like_list")) {
                                    LikeListBean bean = gson.fromJson(success, LikeListBean.class);
                                    List<LikeListBean.LikeListBeanX> list1 = bean.getLike_list();
                                    likeList.clear();
                                    list.clear();
                                    for (int i = 0; i < list1.size(); i++) {
                                        BrandBean brandBean = new BrandBean();
                                        LikeListBean.LikeListBeanX ll = list1.get(i);
                                        brandBean.setBrand_id(ll.getBrand_id());
                                        brandBean.setBrand_logo(ll.getBrand_logo());
                                        brandBean.setBrand_name(ll.getBrand_name());
                                        brandBean.setGoods_new(ll.getGoods_new());
                                        brandBean.setGoods_num(ll.getGoods_num());
                                        brandBean.setType(0);
                                        likeList.add(brandBean);
                                    }
                                    list.addAll(likeList);
                                    adapter.setList(list);
                                    oneTab.setText(list1.size() + "已关注");
                                    srlSrl.finishRefreshWithNoMoreData();

                                } else if (object.has("brand_list")) {
                                    MoreBrandBean bean = gson.fromJson(success, MoreBrandBean.class);
                                    List<MoreBrandBean.BrandListBean> list2 = bean.getBrand_list();
                                    moreList.clear();
                                    for (int i = 0; i < list2.size(); i++) {
                                        BrandBean brandBean = new BrandBean();
                                        MoreBrandBean.BrandListBean ll = list2.get(i);
                                        brandBean.setBrand_id(ll.getBrand_id());
                                        brandBean.setBrand_logo(ll.getBrand_logo());
                                        brandBean.setBrand_name(ll.getBrand_name());
                                        brandBean.setGoods_num(ll.getGoods_num());
                                        brandBean.setType(1);
                                        moreList.add(brandBean);
                                    }
                                }
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    /**
     * Loads the whole list for the current tab; there is no paging, so a successful reply ends the
     * refresh with no more data.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        // flag is read when the request is sent; the reply is written into list whatever tab is
        // showing when it arrives.
        if (flag == 0) {
            //已关注
            map.put("action", "like_list");
            RequestManager.getInstance().mServiceStore.like(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String success) {
                            LogUtils.e(success);
                            try {
                                JSONObject object = new JSONObject(success);
                                if (object.getInt("error") == 0) {
                                    LikeListBean bean = new Gson().fromJson(success, LikeListBean.class);
                                    List<LikeListBean.LikeListBeanX> list1 = bean.getLike_list();
                                    // Both lists are cleared before refilling so that repeated
                                    // refreshes do not duplicate rows.
                                    likeList.clear();
                                    list.clear();
                                    for (int i = 0; i < list1.size(); i++) {
                                        BrandBean brandBean = new BrandBean();
                                        LikeListBean.LikeListBeanX ll = list1.get(i);
                                        brandBean.setBrand_id(ll.getBrand_id());
                                        brandBean.setBrand_logo(ll.getBrand_logo());
                                        brandBean.setBrand_name(ll.getBrand_name());
                                        brandBean.setGoods_new(ll.getGoods_new());
                                        brandBean.setGoods_num(ll.getGoods_num());
                                        // Item type 0 selects the item_like layout registered in
                                        // LikeListAdapter, with the new-goods count and the swipe
                                        // menu.
                                        brandBean.setType(0);
                                        likeList.add(brandBean);
                                    }
                                    list.addAll(likeList);
                                    adapter.setList(list);
                                    // The count comes from the server list, for example 5 entries
                                    // give "5已关注".
                                    oneTab.setText(list1.size() + "已关注");
                                    srlSrl.finishRefreshWithNoMoreData();

                                    //判断是否无数据
                                    if (list.size() == 0) {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        ivEmpty.setImageResource(R.drawable.empty_guanzhu);
                                        tvEmpty.setText("还没有关注，赶快去关注一波吧～");
                                    } else {
                                        llEmpty.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A server-side error still stops the refresh spinner and
                                    // shows the server's message.
                                    srlSrl.finishRefresh();
                                    showToast(object.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed request stops the spinner so the user can pull again.
                            srlSrl.finishRefresh();
                            LogUtils.e(error);
                        }
                    }));

        } else {
            //更多品牌
            map.put("action", "more_brand");
            RequestManager.getInstance().mServiceStore.goods(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String success) {
                            LogUtils.e(success);
                            try {
                                JSONObject object = new JSONObject(success);
                                if (object.getInt("error") == 0) {
                                    MoreBrandBean bean = new Gson().fromJson(success, MoreBrandBean.class);
                                    List<MoreBrandBean.BrandListBean> list2 = bean.getBrand_list();
                                    moreList.clear();
                                    list.clear();
                                    for (int i = 0; i < list2.size(); i++) {
                                        BrandBean brandBean = new BrandBean();
                                        MoreBrandBean.BrandListBean ll = list2.get(i);
                                        brandBean.setBrand_id(ll.getBrand_id());
                                        brandBean.setBrand_logo(ll.getBrand_logo());
                                        brandBean.setBrand_name(ll.getBrand_name());
                                        brandBean.setGoods_num(ll.getGoods_num());
                                        // Item type 1 selects the item_more_brand layout with the
                                        // follow button.
                                        brandBean.setType(1);
                                        moreList.add(brandBean);
                                    }
                                    list.addAll(moreList);
                                    adapter.setList(list);
                                    srlSrl.finishRefreshWithNoMoreData();

                                    llEmpty.setVisibility(View.GONE);

                                } else {
                                    srlSrl.finishRefresh();
                                    showToast(object.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            srlSrl.finishRefresh();
                            LogUtils.e(error);
                        }
                    }));
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only the back button is wired to this handler; it closes the screen.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Binds both row kinds on the activity's list and calls back into the activity for follow
     * requests and for opening a brand page.
     */
    public class LikeListAdapter extends BaseMultiItemQuickAdapter<BrandBean, BaseViewHolder> {
        private Context context;

        public LikeListAdapter(List<BrandBean> data, Context context) {
            super(data);
            this.context = context;
            // These ids must match the values BrandBean receives through setType in getData and
            // del.
            addItemType(0, R.layout.item_like);
            addItemType(1, R.layout.item_more_brand);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrandBean item) {
            CircleImageView civ = helper.getView(R.id.civ_avatar);
            GlideUtils.loadImg(context, item.getBrand_logo(), civ);
            helper.setText(R.id.tv_name, item.getBrand_name());
            helper.setText(R.id.tv_num, item.getGoods_num() + "个商品");
            // The position is captured when the row is bound; del calls notifyDataSetChanged,
            // which rebinds the rows so that later clicks carry their new index.
            final int position = helper.getAdapterPosition();
            final String id = item.getBrand_id();
            int type = helper.getItemViewType();
            switch (type) {
                case 0:
                    // Shows the new-goods count above the label on two lines, for example "4\n上新".
                    helper.setText(R.id.tv_new, item.getGoods_new() + "\n上新");
                    SwipeMenuLayout view = (SwipeMenuLayout) helper.itemView;
                    // The more area opens the swipe menu programmatically, as the swipe gesture
                    // would.
                    helper.getView(R.id.ll_more).setOnClickListener(view1 -> {
                        view.smoothExpand();
                    });
                    helper.getView(R.id.tv_del).setOnClickListener(v -> {
                        // The menu closes first so the row slides out closed if the unfollow
                        // succeeds.
                        view.quickClose();
                        attention(id, helper.itemView, position, 0);
                    });
                    break;
                case 1:
                    //关注品牌布局中的关注按钮
                    helper.getView(R.id.tv_guanzhu).setOnClickListener(v -> {
                        // Follows the brand; on success del moves it from the more-brands cache
                        // into likeList.
                        attention(id, helper.itemView, position, 1);
                    });
                    break;
            }
            // Opens the brand page with its id, name and logo for both row kinds.
            helper.getView(R.id.ll_brand).setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getBrand_id());
                bundle.putString("name", item.getBrand_name());
                bundle.putString("logo", item.getBrand_logo());
                startActivity(Brand2Activity.class, bundle, false);
            });
        }

        /**
         * 删除时的动画
         */
        public void del(View view, final int position, final int flag) {
            // The starting X is saved so the row view, which RecyclerView reuses, can be put back
            // after sliding away.
            final float x = view.getX();
            // Slides the row left by one full screen width over 500 ms.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, -ScreenUtil.getScreenWidth(context));
            translationX.setDuration(500);
            translationX.start();
            // The end callback still arrives although the listener is added after start, because
            // the animation finishes on later frames.
            translationX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Branches on the flag passed in by attention, not on the row's item type.
                    if (flag == 0) {
                        //已关注取消关注
                        BrandBean removed = list.remove(position);
                        if (TextUtils.isEmpty(search)){
                            // Unfiltered, list mirrors likeList, so the same index removes the
                            // same brand from both.
                            likeList.remove(position);
                        } else {
                            if (search.equals("like")){
                                // While filtering, the bean of the removed row is removed by
                                // identity from searchLikeList and likeList.
                                BrandBean bean = removed;
                                // Filtered, the index refers only to list, so the brand is removed
                                // from the caches by identity.
                                searchLikeList.remove(bean);
                                likeList.remove(bean);
                            }
                        }
                        // Uses the cache size so the label counts all followed brands, not just
                        // visible filter hits; 3 followed minus 1 gives "2已关注".
                        oneTab.setText(likeList.size() + "已关注");
                    } else {
                        //更多品牌关注
                        BrandBean removed = list.remove(position);
                        if (TextUtils.isEmpty(search)){
                            // With unfiltered rows A, B and C, following B at position 1 removes
                            // index 1 from list and moreList and appends B to likeList.
                            BrandBean brandBean = moreList.get(position);
                            moreList.remove(position);
                            // Retyped to 0 so it renders with the followed layout next time it
                            // appears.
                            brandBean.setType(0);
                            likeList.add(brandBean);
                        } else {
                            if (search.equals("more")) {
                                // Filtered, the index only matches list, so the bean is moved by
                                // identity.
                                BrandBean bean = removed;
                                searchMoreList.remove(bean);
                                moreList.remove(bean);
                                bean.setType(0);
                                likeList.add(bean);
                            }
                        }
                        oneTab.setText(likeList.size() + "已关注");
                    }

                    // Rebinding all rows also refreshes every captured position and click target.
                    notifyDataSetChanged();
                    // If x was 0, the slide left translationX at minus the screen width; setX(0)
                    // sets it back to 0 so the reused view is visible again.
                    view.setX(x);

                    // The followed-tab empty hint is used for either tab once no rows remain.
                    if (list.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ivEmpty.setImageResource(R.drawable.empty_guanzhu);
                        tvEmpty.setText("还没有关注，赶快去关注一波吧～");
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 关注与取消关注
     *
     * @param id     品牌id
     * @param type:0 取消关注；1 添加关注
     */
    private void attention(final String id, final View view, final int position, final int type) {
        // Sends a follow change for one brand: type 0 deletes it and type 1 adds it. Both go
        // through the like service; the row is changed only after the server answers with error 0.
        Map<String, String> map = Api.getParameters();
        if (type == 0) {
            map.put("action", "like_delete");
            map.put("brand_id", id);
        } else if (type == 1) {
            map.put("action", "like_add");
            // Adding uses the key brand_ids, deleting uses brand_id.
            map.put("brand_ids", id);
        }

        RequestManager.getInstance().mServiceStore.like(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String success) {
                        LogUtils.e(success);
                        try {
                            JSONObject object = new JSONObject(success);
                            // On failure the row stays in place and the server's message is shown.
                            if (object.getInt("error") == 0) {
                                //删除刷新
                                adapter.del(view, position, flag);
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request only logs; the row and the lists stay unchanged.
                        LogUtils.e(error);
                    }
                }));
    }
}
