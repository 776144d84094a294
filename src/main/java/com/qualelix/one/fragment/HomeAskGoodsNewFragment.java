/*
 * Shows a paged, searchable and filterable list of ask-goods posts with pull-to-refresh and
 * load-more, plus per-item actions for the poster's profile, sharing, contacting the seller and
 * deleting. Every list load goes through getData, which reads the shared paging and filter state
 * (mPage, keyword, catId, brandId) and either replaces or appends adapter data depending on
 * whether page 1 was requested. The search box, clear button, refresh, load-more and filter result
 * each reset or advance mPage before calling getData. Contacting a seller can open an inner bottom
 * sheet for buying VIP through WeChat Pay or Alipay, and a second inner sheet shows an ask's sizes
 * with a live countdown to its expiry. Network calls run on the io scheduler and deliver their
 * callbacks on the main thread, where views and adapter data are touched.
 */
package com.qualelix.one.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.ShowSharePopupView;
import com.qualelix.one.activity.askgoods.AskGoodsPublishNewActivity;
import com.qualelix.one.activity.askgoods.FilterAskGoodsActivity;
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.adapter.AskGoodsSizeAdapter;
import com.qualelix.one.adapter.HomeAskGoodsNewAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.PurchasingRingBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the refresh layout's listener itself, so pulling down calls onRefresh and reaching
 * the end calls onLoadMore; initDate registers this fragment on srlSrl.
 */
public class HomeAskGoodsNewFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Clear button for the search box; the text watcher in initDate shows it only while the box
     * holds text.
     */
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.etKeyWork)
    EditText etKeyWork;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private HomeAskGoodsNewAdapter mHomeAskGoodsNewAdapter;
    private String status = "0";
    /**
     * Page currently requested, starting at 1. It is incremented before a load-more request and
     * decremented again if that request fails, so the failed page is asked for again on the next
     * load-more.
     */
    private int mPage = 1;
    /**
     * Raw JSON of the last successful list_filter response, or the msg returned by the filter
     * screen; while it is empty, the filter button fetches it first.
     */
    private String filterMsg = "";
    /**
     * Category and brand chosen on the filter screen, sent as cat and brand with each list
     * request; empty until a filter result arrives, and kept when the search keyword is cleared.
     */
    private String catId = "";
    private String brandId = "";
    /**
     * Search term sent with every list request. It changes only on the keyboard's search action or
     * the clear button, not on each keystroke, and it also decides which empty-state message
     * getData shows.
     */
    private String keyword = "";
    /**
     * Gate for the reload in setUserVisibleHint; it starts false.
     */
    private boolean isFirst=false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ask_goods_new;
    }

    /**
     * Last visibility hint from the host, read by onResume so a resume reloads only when this page
     * is the one being shown.
     */
    private boolean toUserVisible;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: "+isVisibleToUser );
        toUserVisible=isVisibleToUser;
        // When the fragment becomes visible and isFirst is set, the list reloads from page 1 and
        // the shared pending-reload flag is cleared.
        if (isVisibleToUser&&isFirst){
            onRefresh(srlSrl);
            isOrderRefre=false;
        }
    }

    /**
     * Static, so one value is shared by every instance of this fragment. initDate sets it and
     * setUserVisibleHint clears it, while onResume only reads it, so each resume while visible
     * reloads page 1 as long as it stays set.
     */
    public static  boolean isOrderRefre;
    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold: a resume while hidden does not reload, and neither does one
        // after the flag was cleared.
        if (toUserVisible && isOrderRefre){
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // The watcher only toggles the clear button; typing alone does not start a search.
        etKeyWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clearing resets both the box and keyword and reloads from page 1, so the list returns to
        // unsearched results while catId and brandId stay applied.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etKeyWork.setText("");
                keyword = "";
                mPage = 1;
                getData();
            }
        });
        // Handles the keyboard's search action: the keyboard is hidden, the trimmed text becomes
        // keyword and page 1 is reloaded. Returning true consumes the action; other actions return
        // false so the default handling still runs.
        etKeyWork.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 先隐藏键盘
                ((InputMethodManager) etKeyWork.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                keyword = etKeyWork.getText().toString().trim();
                mPage = 1;
                getData();
                return true;
            }
            return false;
        });
        // The refresh listener is attached before autoRefresh so the automatic refresh reaches
        // onRefresh.
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh runs before the adapter below is created; getData touches the adapter only
        // in its response callback, which is delivered later on the main thread.
        srlSrl.autoRefresh();
        // Sets the shared flag that lets onResume reload while the fragment is visible.
        isOrderRefre=true;
        mHomeAskGoodsNewAdapter = new HomeAskGoodsNewAdapter();
        rvData.setAdapter(mHomeAskGoodsNewAdapter);
        // The adapter shows this layout when it holds no rows; getData also toggles the separate
        // llEmpty block, with an image and text chosen by keyword.
        mHomeAskGoodsNewAdapter.setEmptyView(R.layout.empty_search);
        // Child clicks reach the listener below only for the views registered here.
        mHomeAskGoodsNewAdapter.addChildClickViewIds(R.id.iv_del, R.id.tvHas, R.id.civ_avatar_ask, R.id.tvShare);
        mHomeAskGoodsNewAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    // Opens the poster's home page with the seller's user id; the position extra
                    // is a fixed 1 passed through to that screen.
                    case R.id.civ_avatar_ask:
                        Bundle bundle = new Bundle();
                        bundle.putString("sale_user_id", mHomeAskGoodsNewAdapter.getData().get(position).sale_user_id);
                        bundle.putInt("position", 1);
                        startActivity(PersonHomePageActivity.class, bundle);
                        break;
                    case R.id.tvShare:// 分享
                        // An item without gallery images is shared without a thumbnail, as in the
                        // tvHas branch.
                        GoodsItemBean goodsItemBean = mHomeAskGoodsNewAdapter.getData().get(position);
                        String thumbUrl = goodsItemBean.gallery != null && goodsItemBean.gallery.size() != 0
                                ? goodsItemBean.gallery.get(0).getThumb_url() : "";
                        // The share sheet gets the item's share_url as the link, a fixed title,
                        // goods_desc as the description and the first gallery thumbnail, or an
                        // empty string when there is none.
                        new XPopup.Builder(getActivity())
                                .asCustom(new ShowSharePopupView(getActivity(),
                                        goodsItemBean.share_url,
                                        "DaiGo 求货区",
                                        goodsItemBean.goods_desc,
                                        thumbUrl))
                                .show();
                        break;
                    // Asks the server to open an IM session with the seller before any chat screen
                    // starts; the error code of the response decides what happens next.
                    case R.id.tvHas:
                        Map<String, String> parameters1 = Api.getParameters();
                        parameters1.put("action", "im_send");
                        parameters1.put("to_user_id", mHomeAskGoodsNewAdapter.getData().get(position).sale_user_id);
                        RequestManager.getInstance().mServiceStore.apiClub(parameters1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String t) {
                                        LogUtils.e(t);
                                        try {
                                            JSONObject jsonObject = new JSONObject(t);
                                            int error = jsonObject.getInt("error");
                                            // error 0 opens the chat with the seller's IM id, name
                                            // and avatar, and attaches the item as a ChatGoodsBean
                                            // serialized to JSON. The item is read from the
                                            // adapter at the tapped position when the response
                                            // arrives.
                                            if (error == 0) {
                                                Intent intent = new Intent(activity, CommunicationActivity.class);
                                                intent.putExtra("received_im_id", mHomeAskGoodsNewAdapter.getData().get(position).sale_im_id);
                                                intent.putExtra("received_im_name", mHomeAskGoodsNewAdapter.getData().get(position).sale_name);
                                                intent.putExtra("received_im_head", mHomeAskGoodsNewAdapter.getData().get(position).sale_face);
                                                ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                                chatGoodsBean.setGoods_id(mHomeAskGoodsNewAdapter.getData().get(position).goods_id);
                                                // The thumbnail is set only when the gallery has at
                                                // least one image; otherwise the bean keeps its
                                                // default value.
                                                if (mHomeAskGoodsNewAdapter.getData().get(position).gallery != null && mHomeAskGoodsNewAdapter.getData().get(position).gallery.size() != 0) {
                                                    chatGoodsBean.setGoods_thumb(mHomeAskGoodsNewAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                                }
                                                chatGoodsBean.setGoods_name(mHomeAskGoodsNewAdapter.getData().get(position).goods_desc);
                                                chatGoodsBean.setGoods_price(mHomeAskGoodsNewAdapter.getData().get(position).shop_price_format);
                                                chatGoodsBean.setGoods_type(2);
                                                intent.putExtra("purchasingContent", new Gson().toJson(chatGoodsBean));
                                                startActivity(intent);
                                            } else if (error == 1) {
                                                XPopup.Builder builder = new XPopup.Builder(activity);
                                                builder.asCustom(new ShowBuyVipPopupView(activity)).show();
                                            } else {
                                                String message1 = jsonObject.getString("message");
                                                showToast(message1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String t) {
                                        LogUtils.e(t);
                                    }
                                }));

                        break;
                    // Deletes the item on the server and removes it locally only after error 0
                    // comes back, so the list updates without reloading.
                    case R.id.iv_del:
                        Map<String, String> parameters = Api.getParameters();
                        parameters.put("action", "goods_delete");
                        parameters.put("goods_id", mHomeAskGoodsNewAdapter.getData().get(position).goods_id);
                        RequestManager.getInstance().mServiceStore.apiQiuHuo(parameters)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String t) {
                                        LogUtils.e(t);
                                        try {
                                            JSONObject jsonObject = new JSONObject(t);
                                            int error = jsonObject.getInt("error");
                                            if (error == 0) {
                                                ToastUtils.show("删除成功");
                                                // Removes the row at the position captured when the
                                                // item was tapped, then redraws the whole list.
                                                mHomeAskGoodsNewAdapter.getData().remove(position);
                                                mHomeAskGoodsNewAdapter.notifyDataSetChanged();
                                            } else {
                                                String message = jsonObject.getString("message");
                                                showToast(message);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String t) {

                                    }
                                }));
                        break;
                    // Builds a RecommendBean.GoodsListBean from the item's description, gallery
                    // and goods id and passes it to downFile.
                    case R.id.llShare:// 分享
                        RecommendBean.GoodsListBean goodsListBean = new RecommendBean.GoodsListBean();
                        goodsListBean.setCopy_str(mHomeAskGoodsNewAdapter.getData().get(position).goods_desc);
                        goodsListBean.setGallery(mHomeAskGoodsNewAdapter.getData().get(position).gallery);
                        goodsListBean.setGoods_id(mHomeAskGoodsNewAdapter.getData().get(position).goods_id);
                        downFile(goodsListBean);

                        break;
                }
            }
        });
    }

    /**
     * Inflates the share sheet, wires its buttons through handleLogic, then shows it full width at
     * the bottom of the activity window over a background dimmed to half brightness;
     * mCustomPopWindow keeps the window so the buttons can close it.
     */
    private void showPop(String shareUrl, String title, String title2,String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
        handleLogic(view, shareUrl, title, title2,url);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f)//控制亮度
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }
    /**
     * The close icon only dismisses; the two share buttons call thirdShare with identical
     * arguments and differ only in the target, WeChat chat or WeChat moments.
     */
    private void handleLogic(View view, String shareUrl, String title, String title2,String url) {

        TextView tv_wx = view.findViewById(R.id.tv_wx);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(e -> mCustomPopWindow.dissmiss());
        tv_wx.setOnClickListener(e -> thirdShare(SHARE_MEDIA.WEIXIN, shareUrl, title, title2,url));
        TextView tv_wx_friend = view.findViewById(R.id.tv_wx_friend);
        tv_wx_friend.setOnClickListener(e -> thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, title, title2,url));

    }
    /**
     * Builds a web-link share in which url becomes the thumbnail image, shareUrl the link, and
     * title and title2 the link's title and description. The sheet is dismissed as soon as share()
     * is called; the outcome arrives later on shareListener.
     */
    private void thirdShare(SHARE_MEDIA media, String shareUrl, String title, String title2,String url) {
        UMImage image = new UMImage(getActivity(),url);
        UMWeb web = new UMWeb(shareUrl, title, title2, image);
        new ShareAction(getActivity()).setPlatform(media)
                .withText(title)//分享内容
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
        mCustomPopWindow.dissmiss();
    }

    /**
     * Turns the share library's outcome into a toast for success, failure or cancel; the start
     * callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
//分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };
    /**
     * Loads one page of the ask-goods list. Page 1 replaces the adapter's data and later pages are
     * appended. catId and brandId are sent as cat and brand.
     */
    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "list");
        parameters.put("page", mPage + "");
        // Page and page size go as strings; sub_type is fixed at 0, while keyword, cat and brand
        // come from the search and filter state.
        parameters.put("page_size", mPageSize + "");
        parameters.put("sub_type", "0");
        parameters.put("keyword", keyword);
        parameters.put("cat", catId);
        parameters.put("brand", brandId);
        RequestManager.getInstance().mServiceStore.apiQiuHuo(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int error = jsonObject.getInt("error");
                            // On error 0 the pager's max_page is stored in maxPage, which
                            // onLoadMore compares against mPage to decide whether another page
                            // exists.
                            if (error == 0) {
                                PurchasingRingBean purchasingRingBean = new Gson().fromJson(t, PurchasingRingBean.class);
                                PagerModel pager = purchasingRingBean.pager;
                                maxPage = pager.max_page;
                                List<GoodsItemBean> goodsItemBeans = purchasingRingBean.item_list;
                                // Page 1 replaces the list, so a refresh or a new search drops the
                                // old rows; any later page is appended.
                                if (mPage == 1) {
                                    mHomeAskGoodsNewAdapter.setList(goodsItemBeans);
                                } else {
                                    mHomeAskGoodsNewAdapter.addData(goodsItemBeans);
                                }
                                // Emptiness is judged on the adapter's whole list rather than the
                                // page just received, so an empty later page leaves existing rows
                                // and hides the empty block.
                                if (mHomeAskGoodsNewAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    // With no keyword the empty-follow image and text are shown;
                                    // with a keyword, the empty-search image and text.
                                    if (TextUtils.isEmpty(keyword)) {
                                        ivEmpty.setImageResource(R.drawable.empty_guanzhu);
                                        tvEmpty.setText("还没有关注，赶快去关注一波吧~");
                                    } else {
                                        ivEmpty.setImageResource(R.drawable.empty_search);
                                        tvEmpty.setText("没有搜索到商品 换个词试试～");
                                    }
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                // A failed page is rolled back so it is retried: a failed load of
                                // page 3 leaves mPage at 2, and the next onLoadMore asks for 3
                                // again. Page 1 is never decremented below 1.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                // Both indicators are finished as failed because the same request
                                // path serves refresh and load-more.
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                                String message = jsonObject.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String t) {
                        LogUtils.e(t);
                        // Network or transport failures get the same rollback and indicator
                        // handling as a server error, without a toast.
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                    }
                }));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested only while maxPage exceeds mPage; with maxPage 5 and mPage 5
        // the footer shows no more data instead. maxPage is whatever the last successful response
        // reported.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Any refresh restarts at page 1 with the current keyword, category and brand.
        mPage = 1;
        getData();
    }

    /**
     * ButterKnife binds this to the filter and publish buttons.
     */
    @OnClick({R.id.ibFilter, R.id.ibPublishAskGoods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibFilter:
                // The first tap has no filter data yet, so it is fetched and the filter screen
                // opens from that callback; later taps reuse the cached JSON and also pass flag.
                if (TextUtils.isEmpty(filterMsg)) {
                    getDataFilter();

                } else {
                    Intent intent = new Intent(getActivity(), FilterAskGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    // Uses 10012 as the request code; onActivityResult recognizes the reply by a
                    // result code of 10012.
                    startActivityForResult(intent, 10012);
                }
                break;
            case R.id.ibPublishAskGoods:
                startActivity(new Intent(getActivity(), AskGoodsPublishNewActivity.class));
                break;
        }
    }

    /**
     * Starts at 0 and becomes 1 once onActivityResult accepts a filter result; it is sent to the
     * filter screen together with the cached filter data.
     */
    int flag = 0;

    /**
     * Fetches the filter options and, on error 0, caches them in filterMsg and opens the filter
     * screen with them; flag is not included on this path.
     */
    private void getDataFilter() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "list_filter");
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(t);
                        // The response is cached only when its error code is zero, so an error
                        // response is fetched again on the next tap.
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                filterMsg = t;
                                Intent intent = new Intent(getActivity(), FilterAskGoodsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", t);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 10012);
                            } else {
                                String message = jsonObject.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String t) {
                        LogUtils.e(t);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012 && data != null) {
            String msg = data.getStringExtra("msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            filterMsg = msg;
            catId = data.getStringExtra("catId");
            brandId = data.getStringExtra("brandId");
            flag = 1;
            // autoRefresh runs onRefresh, which loads page 1 with the new filter.
            srlSrl.autoRefresh();
        }
    }

    /**
     * 求货详情
     */
    private void getDetailData(String rfq_id) {
        // Loads one ask by rfq_id and opens ShowPayPopupView with the parsed AskGoodsDetailInfo; a
        // server error shows its message, and a network error is ignored.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "info");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e(t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                AskGoodsDetailInfo askGoodsDetailInfo = new Gson().fromJson(t, AskGoodsDetailInfo.class);
                                XPopup.Builder builder = new XPopup.Builder(getActivity());
                                builder.asCustom(new ShowPayPopupView(getActivity(), askGoodsDetailInfo))
                                        .show();
                            } else {
                                String message = jsonObject.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String t) {
                    }
                }));
    }

    /**
     * Bottom sheet for one ask: image, brand, name, a row per size with an offer button, and a
     * countdown to expiry. The timer is created in onCreate only when the ask has not yet expired
     * and is cancelled in onDestroy.
     */
    class ShowPayPopupView extends BottomPopupView {

        private TextView tvBrand = null;
        private TextView tvContent = null;
        private ImageView ivCancel = null;
        private ImageView ivHead = null;
        private RecyclerView recyclerView = null;
        private TextView tvTime = null;
        private AskGoodsDetailInfo askGoodsDetailInfo = null;
        private MyCountdownTimer myCountdownTimer = null;

        public ShowPayPopupView(Context context, AskGoodsDetailInfo askGoodsDetailInfo) {
            super(context);
            this.askGoodsDetailInfo = askGoodsDetailInfo;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvBrand = findViewById(R.id.tvBrand);
            tvTime = findViewById(R.id.tvTime);
            tvContent = findViewById(R.id.tvContent);
            ivHead = findViewById(R.id.ivHead);
            ivCancel = findViewById(R.id.ivCancel);
            recyclerView = findViewById(R.id.recyclerView);
            // The size list uses the enclosing fragment's activity as its context.
            recyclerView.setLayoutManager(new LinearLayoutManager(HomeAskGoodsNewFragment.this.getActivity()));
            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);
            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                    switch (view.getId()) {
                        case R.id.tvOffer:
                            // A row that already carries an order_sn ignores the tap, and the
                            // sheet stays open.
                            if (!TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)) {
                                return;
                            }
                            // Opens the offer screen for that size through the fragment with
                            // request code 100, so any result goes to the fragment's
                            // onActivityResult; the sheet then closes.
                            Intent intent = new Intent(HomeAskGoodsNewFragment.this.getActivity(), OfferGoodsPriceActivity.class);
                            intent.putExtra("rfq_number_id", askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                            HomeAskGoodsNewFragment.this.startActivityForResult(intent, 100);
                            dismiss();
                            break;
                    }
                }
            });
            // Glide is bound to the fragment, so this image load follows the fragment's lifecycle.
            Glide.with(HomeAskGoodsNewFragment.this)
                    .load(askGoodsDetailInfo.rfq.rfq_image_thumb)
                    .centerCrop()
                    .into(ivHead);
            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);
            // expire_time is in seconds; multiplying by 1000L makes the product a long in
            // milliseconds, comparable with currentTimeMillis and free of int overflow.
            long currTime = askGoodsDetailInfo.rfq.expire_time * 1000L;
            long sys = System.currentTimeMillis();
            long temp = currTime - sys;
            // temp is the time left; zero or less shows the ended label with no timer, which is
            // why onDestroy checks for null.
            if (temp <= 0) {
                tvTime.setText("已结束");
            } else {
                // Ticks once a second over the remaining time, and onFinish replaces the countdown
                // with the ended label.
                myCountdownTimer = new MyCountdownTimer(temp, 1000);
                myCountdownTimer.start();
            }
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        public void onDestroy() {
            // Cancelling the timer stops its ticks from writing to the label after the sheet is
            // gone.
            super.onDestroy();
            if (myCountdownTimer != null) {
                myCountdownTimer.cancel();
            }
        }

        protected class MyCountdownTimer extends CountDownTimer {
            /**
             * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
             *                          until the countdown is done and {@link #onFinish()} is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit is taken by integer division and its share subtracted before the next,
                // and leftover milliseconds are dropped. For 90,061,000 ms: 1 day leaves
                // 3,661,000, then 1 hour leaves 61,000, then 1 minute leaves 1,000, which is 1
                // second.
                long leftTics = millisUntilFinished;
                long day = leftTics / (24 * 60 * 60 * 1000);
                leftTics = leftTics - day * (24 * 60 * 60 * 1000);
                long hour = leftTics / (60 * 60 * 1000);
                leftTics = leftTics - hour * (60 * 60 * 1000);
                long minute = leftTics / (60 * 1000);
                leftTics = leftTics - minute * (60 * 1000);
                long second = leftTics / 1000;
                // tvTime is assigned in onCreate, before the timer is started.
                if (tvTime != null) {
                    tvTime.setText("距求货结束时间：" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (tvTime != null) {
                    tvTime.setText("已结束");
                }
            }
        }
    }

    /**
     * Bottom sheet to buy VIP: shows the user's name and avatar, lets the user choose WeChat Pay
     * or Alipay, requests an order with buy_vip and hands the returned pay_info to the matching
     * payment SDK. pay_name links the radio choice to both the request and the handling of its
     * response.
     */
    class ShowBuyVipPopupView extends BottomPopupView {

        /**
         * Message code the Alipay worker thread posts to mHandler.
         */
        private static final int SDK_PAY_FLAG = 1;
        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;
        private String pay_name = "";

        public ShowBuyVipPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = findViewById(R.id.ivClose);
            ivUserHead = findViewById(R.id.ivHead);
            radioGroup = findViewById(R.id.radioGroup);
            cbAgree = findViewById(R.id.cbAgree);
            llAgree = findViewById(R.id.llAgree);
            tvPay = findViewById(R.id.tvPay);
            tvUserName = findViewById(R.id.tvName);
            // pay_name is cleared each time the sheet is created, so a payment method must be
            // chosen again.
            pay_name = "";
            // Display name is the stored WeChat nickname, falling back to the stored phone; if
            // both are empty the label is blank.
            String uname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            String uphone = "";
            if (TextUtils.isEmpty(uname)) {
                uphone = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
                uname = uphone;
            }

            tvUserName.setText(uname);

            String user_img = PrefLoginUtils.getString(activity, "user_img", "");
            Glide.with(activity).load(user_img).circleCrop().into(ivUserHead);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.rbWePay:
                            pay_name = "weixin";
                            break;
                        case R.id.rbAliPay:
                            pay_name = "alipay";
                            break;
                    }
                }
            });

            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a selected method no request is sent, and a toast asks for one.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    HashMap<String, String> zhifupara = Api.getParameters();
                    zhifupara.put("action", "buy_vip");
                    zhifupara.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(zhifupara)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(HomeAskGoodsNewFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    LogUtils.e(t);
                                    try {
                                        JSONObject jsonObject = new JSONObject(t);
                                        int error = jsonObject.getInt("error");
                                        if (error == 0) {
                                            // The sheet closes before the SDK is launched. For
                                            // WeChat, pay_info is parsed as JSON into WxPayBean;
                                            // for Alipay it is passed unchanged as the order
                                            // string.
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean pay2Bean = gson.fromJson(t, Pay2Bean.class);
                                            Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                alipay(payment.getPay_info());
                                            }
                                        } else {
                                            String message1 = jsonObject.getString("message");
                                            showToast(message1);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String t) {
                                    LogUtils.e(t);
                                }
                            }));
                }
            });
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        /**
         * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result
         * map is posted to mHandler to be handled on the thread that owns it.
         */
        private void alipay(String pay_info) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(pay_info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Built with the no-argument constructor, so it belongs to the looper of the thread that
         * creates the sheet, the main thread in the im_send callback; the payment toast is shown
         * there.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showToast("支付成功");
                        } else {
                            showToast("支付失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        //微信支付
        public void wxPay(WxPayBean wxPayBean) {
            String appid = "YOUR_WECHAT_APP_ID";
            IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
            PayReq req = new PayReq();
            req.appId = appid;
            req.nonceStr = wxPayBean.getNoncestr();
            req.packageValue = wxPayBean.getPackageX();
            req.sign = wxPayBean.getSign();
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            req.timeStamp = wxPayBean.getTimestamp();
            // registerApp runs before sendReq so the request goes out under appid.
            wxapi.registerApp(appid);
            wxapi.sendReq(req);
        }
    }
}
