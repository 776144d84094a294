/*
 * Lists one seller's goods posts inside a PersonHomePageActivity host, with paged loading, keyword
 * search and per-post actions, and shows that store's new-today and total goods counts. getData
 * requests page mPage for the host's sale_user_id and the current keyword. It replaces the
 * adapter's list on page 1 and appends on later pages, and the server's max_page limits how far
 * load-more goes. Refresh, search, republish and a return from the edit screen each reset mPage to
 * 1 before calling getData. Child taps on a post depend on whether the logged-in user_id equals
 * the post's sale_user_id: the owner gets delete and edit, others get favorite and share, and the
 * chat request may open a VIP purchase popup paid through WeChat or Alipay instead. getStoreData
 * runs on every onResume and after each delete, so the counts follow the list.
 */
package com.qualelix.one.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.activity.askgoods.DynamicDetailsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.activity.askgoods.PurchasingRingPublishActivity;
import com.qualelix.one.adapter.ShoperPurchasingRingAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.PurchasingRingBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.ShoperInfo;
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
import com.lxj.xpopup.core.CenterPopupView;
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
 * The host activity must be a PersonHomePageActivity. getData and getStoreData cast getActivity()
 * to it to read sale_user_id, and several observers cast getContext() to it, so any other host
 * makes those calls fail with a ClassCastException.
 */
public class PurchasingCircleFragment extends BaseFragment {

    /**
     * These views are bound by ButterKnife from fragment_purchasing_circle. tvNew and tvTotal
     * receive the store's today_num and goods_num in getStoreData, and srlSrl drives both
     * pull-to-refresh and load-more.
     */
    @BindView(R.id.tvNew)
    TextView tvNew;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    /**
     * Sent as page_size with every list request.
     */
    protected int mPageSize = 20;
    /**
     * Last page number reported by the server's pager. It starts at 1, so a load-more before the
     * first reply arrives ends with no-more-data instead of asking for page 2.
     */
    protected int maxPage = 1;
    /**
     * The 1-based page most recently requested. Load-more raises it before fetching, and a failed
     * reply lowers it again. For example, with mPage 3 and maxPage 5, load-more sets 4; an error
     * reply puts it back to 3, so the next load-more asks for page 4 again.
     */
    private int mPage = 1;
    /**
     * Search box. Its text reaches the list request only when the keyboard's search action is
     * pressed, not as the user types.
     */
    @BindView(R.id.etKeyWork)
    EditText etKeyWork;

    private int like = 0;
    /**
     * Filter sent as keyword with every list request. It stays empty until the first search and
     * keeps its value through later refreshes and load-mores.
     */
    private String keyword = "";
    /**
     * Holds the posts now shown. Its getData() list is read by position in every click handler and
     * is changed directly by the delete paths.
     */
    private ShoperPurchasingRingAdapter mShoperPurchasingRingAdapter = null;
    /**
     * Post whose description, share_url and gallery thumbnail thirdShare puts into the shared web
     * card.
     */
    private GoodsItemBean mGoodsItemBean = null;
    /**
     * Share sheet created in showPop. handleLogic and thirdShare dismiss it through this field.
     */
    protected CustomPopWindow mCustomPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchasing_circle;
    }

    @Override
    protected void initDate() {
        // Starts a search when the keyboard's search key is pressed.
        etKeyWork.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed, by returning true. Any other action returns
                // false, so the EditText keeps its default handling for it.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager imm = (InputMethodManager) etKeyWork.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软件盘
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // The keyword is trimmed so leading and trailing spaces do not change the
                        // query. An all-blank box therefore sends an empty keyword.
                        keyword = etKeyWork.getText().toString().trim();
                        // A new search starts from page 1, so getData replaces the old results
                        // instead of appending to them.
                        mPage = 1;
                        getData();
                        return true;
                }
                return false;
            }
        });

        srlSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // More pages exist only while the loaded page is below maxPage. For example, with
                // mPage 2 and maxPage 2, no request is made and the footer switches to
                // no-more-data.
                if (maxPage > mPage) {
                    mPage++;
                    getData();
                } else {
                    srlSrl.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads from the first page and keeps the current
                // keyword.
                mPage = 1;
                getData();
            }
        });
        // autoRefresh shows the refresh header and runs onRefresh above, which loads page 1.
        srlSrl.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; getData fills it once the first reply succeeds.
        mShoperPurchasingRingAdapter = new ShoperPurchasingRingAdapter();
        recyclerView.setAdapter(mShoperPurchasingRingAdapter);
        mShoperPurchasingRingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a row opens its details screen with from set to 2 and the goods_id of
                // the tapped post.
                startActivity(new Intent(getActivity(), DynamicDetailsActivity.class).putExtra("from", 2).putExtra("goods_id", mShoperPurchasingRingAdapter.getData().get(position).goods_id));
            }
        });
        // Registers the child views whose taps the adapter forwards to onItemChildClick below.
        mShoperPurchasingRingAdapter.addChildClickViewIds(R.id.tvBtn1, R.id.tvBtn2, R.id.tvTrans, R.id.tvWant);
        mShoperPurchasingRingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch that sends a request builds its own parameter map from Api and adds
                // an action name and its ids.
                Map<String, String> map;
                switch (view.getId()) {

                    // Asks the cart endpoint for a one-item purchase. Product fields are added
                    // only when the post has a pro_list; when pro_list is null, no request is sent
                    // at all.
                    case R.id.iv_buy://购买
                        map = Api.getParameterss();
                        map.put("action", "buy_one");
                        map.put("goods_id", mShoperPurchasingRingAdapter.getData().get(position).goods_id);
                        if (mShoperPurchasingRingAdapter.getData().get(position).pro_list != null) {
                            // Each key is bracketed by the value of its own field. For a
                            // product_id of "7" the first key is pro_list[7][product_id]; for a
                            // product_number of "2" the second key is pro_list[2][product_number].
                            map.put("pro_list[" + mShoperPurchasingRingAdapter.getData().get(position).pro_list.product_id + "][product_id]", mShoperPurchasingRingAdapter.getData().get(position).pro_list.product_id);
                            map.put("pro_list[" + mShoperPurchasingRingAdapter.getData().get(position).pro_list.product_number + "][product_number]", mShoperPurchasingRingAdapter.getData().get(position).pro_list.product_number);
                            RequestManager.getInstance().mServiceStore.cart(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                        @Override
                                        public void onSuccess(String s) {
                                            LogUtils.e(s);
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                // On error 0 the whole raw response goes to
                                                // SubmitOrder2Activity as the msg extra. Any other
                                                // code shows the server's message, and a parse
                                                // failure is only printed.
                                                if (jsonObject.getInt("error") == 0) {
                                                    Intent intent = new Intent(getActivity(), SubmitOrder2Activity.class);
                                                    intent.putExtra("msg", s);
                                                    startActivity(intent);
                                                } else {
                                                    showToast(jsonObject.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String s) {
                                            LogUtils.e(s);
                                        }
                                    }));
                        }
                        break;

                    case R.id.tvBtn1://收藏
                        // Compares the stored login user_id, which is empty when none is saved,
                        // with the post's seller. For the seller's own post this button acts as
                        // delete and opens the confirmation dialog in mode 2.
                        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(mShoperPurchasingRingAdapter.getData().get(position).sale_user_id)) {
                            showCustomDialog(2, mShoperPurchasingRingAdapter.getData().get(position));
                        } else {
                            // For other users' posts this button toggles favorite on the server.
                            // The local flag and label change only after the reply carries error
                            // 0.
                            map = Api.getParameters();
                            map.put("action", "favorite");
                            map.put("goods_id", mShoperPurchasingRingAdapter.getData().get(position).goods_id);
                            RequestManager.getInstance().mServiceStore.apiClub(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                        @Override
                                        public void onSuccess(String s) {
                                            LogUtils.e(s);
                                            try {
                                                if (new JSONObject(s).getInt("error") == 0) {
                                                    // Flips is_favorite between 0 and 1 locally, then
                                                    // relabels the tapped TextView directly instead of
                                                    // rebinding the row. For example, 0 becomes 1 and
                                                    // the label reads 已收藏.
                                                    if (mShoperPurchasingRingAdapter.getData().get(position).is_favorite == 0) {
                                                        mShoperPurchasingRingAdapter.getData().get(position).is_favorite = 1;
                                                    } else {
                                                        mShoperPurchasingRingAdapter.getData().get(position).is_favorite = 0;
                                                    }

                                                    if (mShoperPurchasingRingAdapter.getData().get(position).is_favorite == 0) {
                                                        ((TextView) view).setText("收藏");
                                                    } else {
                                                        ((TextView) view).setText("已收藏");
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String s) {
                                            LogUtils.e(s);
                                        }
                                    }));
                        }
                        break;

                    case R.id.tvBtn2://分享
                        // On the seller's own post this button opens the publish screen for
                        // editing, with request code 100. onActivityResult reloads the list when
                        // that screen returns result 100.
                        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(mShoperPurchasingRingAdapter.getData().get(position).sale_user_id)) {
                            Intent intent = new Intent(getActivity(), PurchasingRingPublishActivity.class);
                            intent.putExtra("goods_id", mShoperPurchasingRingAdapter.getData().get(position).goods_id);
                            startActivityForResult(intent, 100);
                        } else {
                            // For others, the post's description, gallery and goods_id are copied
                            // into a RecommendBean.GoodsListBean and handed to downFile.
                            RecommendBean.GoodsListBean goodsListBean = new RecommendBean.GoodsListBean();
                            goodsListBean.setCopy_str(mShoperPurchasingRingAdapter.getData().get(position).goods_desc);
                            goodsListBean.setGallery(mShoperPurchasingRingAdapter.getData().get(position).gallery);
                            goodsListBean.setGoods_id(mShoperPurchasingRingAdapter.getData().get(position).goods_id);
                            downFile(goodsListBean);
                        }
                        break;

                    case R.id.tvTrans://重发
                        // Republish has no owner check here; the dialog in mode 1 sends goods_copy
                        // for this post.
                        showCustomDialog(1, mShoperPurchasingRingAdapter.getData().get(position));
                        break;

                    case R.id.tvWant:
                        // Asks the server before opening a chat with the post's seller. Error 0
                        // opens the chat, error 1 raises the VIP purchase popup, and any other
                        // code shows the server's message.
                        map = Api.getParameters();
                        map.put("action", "im_send");
                        map.put("to_user_id", mShoperPurchasingRingAdapter.getData().get(position).sale_user_id);
                        RequestManager.getInstance().mServiceStore.apiClub(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtils.e(s);
                                        try {

                                            JSONObject jsonObject = new JSONObject(s);
                                            int error = jsonObject.getInt("error");
                                            if (error == 0) {
                                                Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                                                // The chat screen receives the seller's IM id, name
                                                // and avatar from the post.
                                                intent.putExtra("received_im_id", mShoperPurchasingRingAdapter.getData().get(position).sale_im_id);
                                                intent.putExtra("received_im_name", mShoperPurchasingRingAdapter.getData().get(position).sale_name);
                                                intent.putExtra("received_im_head", mShoperPurchasingRingAdapter.getData().get(position).sale_face);
                                                ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                                chatGoodsBean.setGoods_id(mShoperPurchasingRingAdapter.getData().get(position).goods_id);
                                                // The thumbnail comes from the first gallery image,
                                                // and only when the gallery is non-null and
                                                // non-empty. Otherwise the goods card is sent
                                                // without a thumbnail.
                                                if (mShoperPurchasingRingAdapter.getData().get(position).gallery != null && mShoperPurchasingRingAdapter.getData().get(position).gallery.size() != 0) {
                                                    chatGoodsBean.setGoods_thumb(mShoperPurchasingRingAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                                }
                                                chatGoodsBean.setGoods_name(mShoperPurchasingRingAdapter.getData().get(position).goods_desc);
                                                chatGoodsBean.setGoods_price(mShoperPurchasingRingAdapter.getData().get(position).shop_price_format);
                                                chatGoodsBean.setGoods_type(1);
                                                // The goods card is passed as a JSON string in the
                                                // purchasingContent extra.
                                                intent.putExtra("purchasingContent", new Gson().toJson(chatGoodsBean));
                                                startActivity(intent);
                                            } else if (error == 1) {
                                                // Error 1 shows the bottom VIP purchase sheet
                                                // instead of opening the chat.
                                                new XPopup.Builder(getActivity())
                                                        .asCustom(new ShowBuyVipPopupView(getActivity())).show();
                                            } else {
                                                showToast(jsonObject.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String s) {
                                        LogUtils.e(s);
                                    }
                                }));
                        break;
                }
            }
        });
        // Requests the current page, which is 1 at this point, with the still-empty keyword.
        getData();
    }

    /**
     * Inflates the share sheet and wires its buttons through handleLogic before the popup is
     * built. It then shows the sheet full width at the bottom of the activity's decor view, with
     * the background dimmed to half opacity.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
        //处理popWindow 显示内容
        handleLogic(contentView);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * The close handler reads mCustomPopWindow when tapped, not when it is set, so showPop can
     * assign the field after calling this method.
     */
    private void handleLogic(View contentView) {

        TextView tvWX = (TextView) contentView.findViewById(R.id.tv_wx);
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> mCustomPopWindow.dissmiss());

        TextView tvWXFriend = (TextView) contentView.findViewById(R.id.tv_wx_friend);
        // WeChat chat and WeChat Moments both go through thirdShare, differing only in the
        // SHARE_MEDIA platform.
        tvWX.setOnClickListener(view -> thirdShare(SHARE_MEDIA.WEIXIN));

        tvWXFriend.setOnClickListener(view -> thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE));

    }

    /**
     * Builds a web card from mGoodsItemBean's share_url and description and sends it to the chosen
     * platform. The outcome arrives later through shareListener.
     */
    private void thirdShare(SHARE_MEDIA shareMedia) {
        String text = mGoodsItemBean.goods_desc;
        String endUrl = mGoodsItemBean.share_url;
        UMImage thumb;
        // An empty gallery falls back to the bundled app logo as the thumbnail; otherwise the
        // first image's thumbnail URL is used.
        if (mGoodsItemBean == null || mGoodsItemBean.gallery.size() == 0) {
            thumb = new UMImage(getActivity(), R.drawable.app_logo);
        } else {
            thumb = new UMImage(getActivity(), mGoodsItemBean.gallery.get(0).getThumb_url());
        }
        // The card title and the share text use the same fixed platform name, and the post
        // description becomes the card's description.
        UMWeb web = new UMWeb(endUrl, "DaiGo-奢侈品交易平台", text, thumb);
        new ShareAction(getActivity()).setPlatform(shareMedia)//传入平台
                .withText("DaiGo-奢侈品交易平台")
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
        // The sheet closes right after the share is dispatched, before any result comes back.
        mCustomPopWindow.dissmiss();
    }

    /**
     * onStart does nothing. A result, an error and a cancel each show their own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Store counts reload each time the fragment resumes, so returning from the publish,
        // details or order screens refreshes them.
        getStoreData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the lifecycle step only.
        Log.e("wfx", "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the lifecycle step only.
        Log.e("wfx", "onStart");
    }

    //获取店铺信息
    private void getStoreData() {
        // Loads the store record for the host's sale_user_id and shows its today_num and
        // goods_num. A non-zero error only shows the message and leaves the old counts in place.
        Map<String, String> map = Api.getParameters();
        map.put("action", "store");
        map.put("sale_user_id", ((PersonHomePageActivity) getActivity()).sale_user_id);
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e("wfx", "==============================================" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                ShoperInfo shoperInfo = new Gson().fromJson(s, ShoperInfo.class);
                                tvNew.setText(shoperInfo.sale.today_num);
                                tvTotal.setText(shoperInfo.sale.goods_num);
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                    }
                }));
    }

    //获取商品信息
    private void getData() {
        // Requests page mPage for the host's seller with the current keyword. The shared paging
        // state is updated only inside the reply callbacks.
        Map<String, String> map = Api.getParameters();
        map.put("action", "list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("sub_type", "0");
        map.put("sale_user_id", ((PersonHomePageActivity) getActivity()).sale_user_id);
        map.put("keyword", keyword + "");
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("error") == 0) {
                                PurchasingRingBean purchasingRingBean = new Gson().fromJson(s, PurchasingRingBean.class);
                                PagerModel pagerModel = purchasingRingBean.pager;
                                // maxPage is refreshed from every successful reply, so later
                                // load-mores use the newest page count.
                                maxPage = pagerModel.max_page;
                                List<GoodsItemBean> list = purchasingRingBean.item_list;
                                // Page 1 replaces the adapter's list, which is how refresh,
                                // search, republish and edit-return clear the old rows. Later
                                // pages are appended.
                                if (mPage == 1) {
                                    mShoperPurchasingRingAdapter.setList(list);
                                } else {
                                    mShoperPurchasingRingAdapter.addData(list);
                                }
                                // On success the loaded page and maxPage go to the base-class
                                // finishRefreshLoadMore. The failure paths below close both
                                // indicators themselves.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                // A rejected load-more rolls mPage back so the same page is asked
                                // for next time. Page 1 is left as it is, so mPage never drops
                                // below 1.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                // Both indicators are closed with failure, because the request may
                                // have come from either refresh or load-more.
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e(s);
                        // A network error is handled like a rejected reply: a load-more page is
                        // rolled back and both indicators stop.
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                    }
                }));
    }


    @OnClick(R.id.iv_camera)
    public void onViewClicked(View view) {
        // Opens the photo picker, with from set to 0, only when reqStorage returns true. Otherwise
        // the handler returns without navigating.
        if (view.getId() == R.id.iv_camera) {
            if (!reqStorage("存储权限:获取本地图片")) return;
            Intent intent = new Intent(getActivity(), PhotoListActivity.class);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
    }

    /**
     * Confirmation dialog on the pop_tips layout, shared by republish (from 1) and delete (from
     * 2). For any other value the description keeps the layout's text, and OK only closes the
     * dialog.
     */
    private void showCustomDialog(int from, GoodsItemBean item) {
        final AlertDialog mFixDialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes first so AlertDialog installs its own content; the setContentView below
        // then replaces it with pop_tips.
        mFixDialog.show();
        mFixDialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        mFixDialog.setCanceledOnTouchOutside(false);
        Window window = mFixDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            // An empty ColorDrawable is transparent, so only pop_tips' own background shows around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setContentView(R.layout.pop_tips);
            TextView tv_description = (TextView) window.findViewById(R.id.tv_description);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
            if (from == 1) {
                tv_description.setText("确认重新发布？");
            } else if (from == 2) {
                tv_description.setText("是否确认删除");
            }
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the request is sent, whatever the reply turns out
                    // to be.
                    mFixDialog.dismiss();
                    if (from == 1) {
                        Map<String, String> map = Api.getParameters();
                        map.put("action", "goods_copy");
                        map.put("goods_id", item.goods_id);
                        RequestManager.getInstance().mServiceStore.apiClub(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtils.e(s);
                                        try {
                                            JSONObject object = new JSONObject(s);
                                            // A successful republish reloads from page 1 so the
                                            // copied post appears in a fresh list.
                                            if (object.getInt("error") == 0) {
                                                showToast("发布成功");
                                                mPage = 1;
                                                getData();
                                            } else {
                                                showToast(object.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String s) {
                                        LogUtils.e(s);
                                    }
                                }));
                    } else if (from == 2) {
                        Map<String, String> map = Api.getParameters();
                        map.put("action", "goods_delete");
                        map.put("goods_id", item.goods_id);
                        RequestManager.getInstance().mServiceStore.apiClub(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtils.e(s);
                                        try {
                                            if (new JSONObject(s).getInt("error") == 0) {
                                                // Removes the matching element from the adapter's
                                                // backing list and rebinds every row, because no
                                                // position is tracked here. getStoreData then
                                                // updates the goods counts. A non-zero error changes
                                                // nothing and shows nothing.
                                                mShoperPurchasingRingAdapter.getData().remove(item);
                                                mShoperPurchasingRingAdapter.notifyDataSetChanged();
                                                getStoreData();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String s) {
                                        LogUtils.e(s);
                                    }
                                }));
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; nothing is sent.
                    mFixDialog.dismiss();
                }
            });
        }
    }

    /**
     * 重新发布确认框
     */
    class ShowLinkPopupView extends CenterPopupView {

        private TextView tv_sure = null;
        private TextView tv_cancel = null;
        private TextView tv_description = null;
        /**
         * goods_id of the post to republish, fixed when the popup is built.
         */
        private String goods_id = "";

        public ShowLinkPopupView(@NonNull Context context, String goods_id) {
            super(context);
            this.goods_id = goods_id;
        }

        /**
         * Looks up the pop_tips views once the XPopup base has inflated getImplLayoutId, sets the
         * republish wording, and on OK sends goods_copy for goods_id.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            tv_sure = (TextView) findViewById(R.id.tv_sure);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_description = (TextView) findViewById(R.id.tv_description);
            tv_sure.setText("确定");
            tv_description.setText("确认重新发布？");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = Api.getParameters();
                    map.put("action", "goods_copy");
                    map.put("goods_id", goods_id);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtils.e(s);
                                    try {
                                        JSONObject object = new JSONObject(s);
                                        if (object.getInt("error") == 0) {
                                            showToast("发布成功");
                                            // Same as the dialog's republish path: success reloads
                                            // from page 1, and any other code shows the server's
                                            // message.
                                            mPage = 1;
                                            getData();
                                        } else {
                                            showToast(object.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String s) {
                                    LogUtils.e(s);
                                }
                            }));
                    // The popup closes right after the request is dispatched; the reply is still
                    // handled by the callback above.
                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

    }

    /**
     * Delete confirmation for one post. OK dismisses the popup and sends goods_delete; on error 0
     * the item leaves the adapter and the store counts are reloaded.
     */
    class SharePopupView extends CenterPopupView {

        private TextView tv_description = null;
        private TextView tv_cancel = null;
        private TextView tv_sure = null;
        /**
         * Post to delete; passed in at construction and used both for its goods_id and for
         * removing it from the list.
         */
        private GoodsItemBean item = null;

        public SharePopupView(@NonNull Context context, GoodsItemBean item) {
            super(context);
            this.item = item;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_description = (TextView) findViewById(R.id.tv_description);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_sure = (TextView) findViewById(R.id.tv_sure);
            tv_description.setText("是否确认删除");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before the request, so a failed delete leaves no popup and no
                    // message.
                    dismiss();
                    Map<String, String> map = Api.getParameters();
                    map.put("action", "goods_delete");
                    map.put("goods_id", item.goods_id);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtils.e(s);
                                    try {
                                        if (new JSONObject(s).getInt("error") == 0) {
                                            // remove(item) takes the matching element out of the
                                            // adapter's list, and notifyDataSetChanged rebinds all
                                            // rows.
                                            mShoperPurchasingRingAdapter.getData().remove(item);
                                            mShoperPurchasingRingAdapter.notifyDataSetChanged();
                                            getStoreData();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String s) {
                                    LogUtils.e(s);
                                }
                            }));
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only when the request code and the result code are both
        // 100; any other result is ignored.
        if (requestCode == 100 && resultCode == 100) {
            mPage = 1;
            getData();
        }
    }


    /**
     * 购买会员弹窗
     */
    class ShowBuyVipPopupView extends BottomPopupView {

        /**
         * Message what set on Alipay results before they are posted to mHandler.
         */
        private static final int SDK_PAY_FLAG = 1;

        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;
        /**
         * Chosen payment channel, "weixin" or "alipay". It stays empty until a radio button is
         * checked, and while empty the pay button only shows a toast.
         */
        private String pay_name = "";

        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivUserHead = (ImageView) findViewById(R.id.ivHead);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            cbAgree = (CheckBox) findViewById(R.id.cbAgree);
            llAgree = (LinearLayout) findViewById(R.id.llAgree);
            tvPay = (TextView) findViewById(R.id.tvPay);
            tvUserName = (TextView) findViewById(R.id.tvName);
            // Cleared each time the popup is created, so no earlier choice carries over.
            pay_name = "";
            // The stored WeChat nickname is shown, or the stored phone number when the nickname is
            // empty.
            String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            if (TextUtils.isEmpty(weixin_nickname)) {
                weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            }
            tvUserName.setText(weixin_nickname);
            String user_img = PrefLoginUtils.getString(PurchasingCircleFragment.this.getActivity(), "user_img", "");
            // The stored avatar URL is loaded into ivUserHead with a circular crop; the Glide
            // request is tied to the fragment.
            RequestBuilder load = Glide.with(PurchasingCircleFragment.this).load(user_img).circleCrop();
            load.into(ivUserHead);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Maps the checked radio button to the pay_name value sent with buy_vip. Any
                    // other id leaves pay_name unchanged.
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


            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment cannot start until a channel is chosen.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    HashMap<String, String> map = Api.getParameters();
                    // Requests a VIP order for the chosen channel. On error 0 the popup closes and
                    // the payment payload is routed by pay_name.
                    map.put("action", "buy_vip");
                    map.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(PurchasingCircleFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtils.e(s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (jsonObject.getInt("error") == 0) {
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean payBean = gson.fromJson(s, Pay2Bean.class);
                                            Pay2Bean.PaymentBean payment = payBean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                // For weixin, pay_info is itself a JSON string,
                                                // parsed into WxPayBean for the PayReq fields.
                                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                // For alipay, pay_info is passed unchanged as the
                                                // order string.
                                                String pay_info = payment.getPay_info();
                                                alipay(pay_info);
                                            }
                                        } else {
                                            // A non-zero error keeps the popup open and shows the
                                            // server's message.
                                            showToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String s) {
                                    LogUtils.e(s);
                                }
                            }));
                }
            });


            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        /**
         * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
         * posted to mHandler tagged SDK_PAY_FLAG, which shows the outcome back on the handler's
         * thread.
         */
        private void alipay(final String payInfo) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(PurchasingCircleFragment.this.getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * 调起微信支付
         */
        public void wxPay(WxPayBean wxprePayData) {
            // Fills a PayReq from the server's prepay fields, registers the app id with the WeChat
            // API using the same value as request.appId, then sends the request.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(PurchasingCircleFragment.this.getActivity(), null);
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.nonceStr = wxprePayData.getNoncestr();
            request.packageValue = wxprePayData.getPackageX();
            request.sign = wxprePayData.getSign();
            request.partnerId = wxprePayData.getPartnerid();
            request.prepayId = wxprePayData.getPrepayid();
            request.timeStamp = wxprePayData.getTimestamp();
            msgApi.registerApp("YOUR_WX_APP_ID");
            msgApi.sendReq(request);
        }

        /**
         * Built with the no-argument Handler constructor, so it runs on the looper of the thread
         * that creates the popup; the popup is created from a main-thread callback, so the toasts
         * run there.
         */
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            @Override
            public void handleMessage(Message msg) {
                // PayResult wraps the result map posted from the payment thread.
                @SuppressLint("HandlerLeak") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Any status other than exactly "9000", including null, takes the failure toast.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    showToast("支付成功");
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast("支付失败");
                }
            }
        };

    }
}
