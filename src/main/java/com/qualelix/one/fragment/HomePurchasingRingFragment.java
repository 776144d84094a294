/*
 * Runs a feed screen: a paged, pull-to-refresh list of purchasing-ring posts, a horizontal strip
 * of people, a rotating banner of search keywords, a pager of club tabs with unread badges, and a
 * preview of the newest local image. Every network call goes through RequestManager with Rx,
 * subscribing on the io scheduler and observing on the main thread. Each callback parses the body
 * as JSON, acts only when "error" is 0, and otherwise shows the server "message" as a toast.
 * initDate wires the views and starts the requests. onResume, onHiddenChanged, the RxBus
 * "changeHead" event and activity results reload the avatar and people strip. Two bottom popups
 * sell a VIP plan through Alipay or WeChat Pay and show an RFQ detail with a countdown, and Umeng
 * handles WeChat binding and sharing.
 */
package com.qualelix.one.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.CropImgActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.SearchActivity;
import com.qualelix.one.activity.askgoods.BuyGoodsActivity;
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.activity.askgoods.PurchasingRingPublishActivity;
import com.qualelix.one.adapter.AskGoodsSizeAdapter;
import com.qualelix.one.adapter.PersonAdapter;
import com.qualelix.one.adapter.PurchasingRingAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FollowNewInfo;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.KeywordsBean;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.TrendsBean;
import com.qualelix.one.bean.WxLoginBean;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements OnRefreshLoadMoreListener so that srlSrl calls onRefresh and onLoadMore on this
 * fragment directly. The base class supplies initDate, getLayoutId, the activity field, maxPage
 * and the toast and dialog helpers used throughout.
 */
public class HomePurchasingRingFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.textBannerView)
    TextBannerView textBannerView;
    /**
     * Container for the newest-image preview. It stays visible only when the storage permission is
     * granted and the MediaStore query yields a non-empty path, and ivPictureClose hides it again.
     */
    @BindView(R.id.rlLocalPicture)
    RelativeLayout rlLocalPicture;
    @BindView(R.id.ivLocalPicture)
    ImageView ivLocalPicture;

    /**
     * Horizontal list of people, filled by getPersonHead from the "trends" response. Tapping an
     * entry opens that person's page with request code 1000.
     */
    @BindView(R.id.personRecyclerView)
    RecyclerView personRecyclerView;

    /**
     * Search box. Its text is trimmed into keyword only when the keyboard's search action fires,
     * not on every keystroke.
     */
    @BindView(R.id.etKeyWork)
    EditText etKeyWork;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Clear button. afterTextChanged keeps it visible only while etKeyWork is non-empty, and a tap
     * resets both the text and keyword.
     */
    @BindView(R.id.ivClear)
    ImageView ivClear;



    /**
     * Created in initRxbus to hold the RxBus subscription. The only clear() in this class is in
     * ShowPayPopupView.onDestroy, which therefore also ends the "changeHead" listener.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Current search term. "" means no filter; it is set on the IME search action and reset to ""
     * by ivClear.
     */
    private String keyword = "";
    /**
     * 1-based page index for the feed. Refresh, search, clear and a publish result reset it to 1,
     * and onLoadMore increments it only while it is below maxPage.
     */
    private int mPage = 1;
    private int sub_type = 1;
    private PersonAdapter mPersonAdapter;
    /**
     * Last value passed to setUserVisibleHint. onResume refreshes only when it is true and
     * isOrderRefre is also set.
     */
    private boolean toUserVisible;

    @BindView(R.id.tvBindWechat)
    TextView tvBindWechat;
    @BindView(R.id.llBindWeChat)
    LinearLayout llBindWeChat;
    @BindView(R.id.smartTabLayout)
    TabLayout smartTabLayout;
    @BindView(R.id.ivHead)

    ImageView ivHead;
    /**
     * Absolute path of the newest jpeg or png found by the MediaStore query in initDate. It stays
     * "" when nothing is found, and that empty value hides the preview.
     */
    private String path = "";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.ivPictureClose)
    ImageView ivPictureClose;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Adapter for the post list. It is created with null data in initDate, and row taps read
     * fields from getData().get(position).
     */
    PurchasingRingAdapter mPurchasingRingAdapter;


    /**
     * Backs mFragmentStatePagerAdapter. Each successful club_tabs poll clears it and refills it,
     * so positions in the pager, the tab layout and this list always refer to the same tab.
     */
    private List<FollowNewInfo.ClubTabs> clubTabsList = new ArrayList<>();
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter = null;

    /**
     * Pager-style visibility callback. It records visibility and may trigger a first refresh
     * before onResume has a chance to.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        toUserVisible = isVisibleToUser;
        // The refresh runs only when the page becomes visible while isFirst holds. It then clears
        // the static isOrderRefre so that the next onResume does not refresh a second time.
        if (isVisibleToUser && isFirst) {
            onRefresh(srlSrl);
            isOrderRefre=false;
        }

    }

    /**
     * Subscribes to the app-wide RxBus on the main thread. Its disposable goes into a fresh
     * CompositeDisposable, so calling this again replaces the previous container reference.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
         Disposable mDisposable = RxBus.getInstance().toObservable()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(o -> {
                     // Objects that are not EventEntity are ignored, and so is any key other than
                     // "changeHead". That key reloads the avatar and people strip.
                     if (o instanceof EventEntity) {
                         EventEntity event = (EventEntity) o;
                         String key = event.getKey();
                         if (key.equals("changeHead")) {
                             getPersonHead();
                         }
                     }
                 });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Receives the WeChat profile that Umeng fetches after the tvBindWechat click and posts it to
     * the weixin service with action "bind". Start has no handling, and error and cancel dismiss
     * the progress dialog and show a toast.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Each data.get(...) is followed by toString(), so a missing key throws here. The
            // outer catch then turns that into the "login error" toast without sending any
            // request.
            try {

                Map<String, String> parameters = Api.getParameters();
                String token = data.get("unionid").toString();
                parameters.put("action", "bind");
                parameters.put("unionid", token);
                parameters.put("nickname", data.get("screen_name").toString());
                parameters.put("sex", data.get("gender").toString());
                parameters.put("province", data.get("province").toString());
                parameters.put("city", data.get("city").toString());
                parameters.put("country", data.get("country").toString());
                parameters.put("headimgurl", data.get("iconurl").toString());

                // The request carries the shared base parameters plus action "bind" and the
                // profile fields.
                RequestManager.getInstance().mServiceStore.weixin(parameters)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int error = jsonObject.getInt("error");
                                    if (0 == error) {
                                        Gson gson = new Gson();
                                        WxLoginBean mWxLoginBean = gson.fromJson(result, WxLoginBean.class);
                                        // Storing weixin_nickname is what flips isWeChatLogin to
                                        // hide the bind banner. ShowBuyVipPopupView also reads it
                                        // as the display name.
                                        PrefLoginUtils.putString(getActivity(), "weixin_nickname", mWxLoginBean.getWeixin_info().getWeixin_nickname());
                                        isWeChatLogin();
                                    } else {


                                        Log.e("wfx", "22222222222222222222222222222222222222222");
                                        Log.e("wfx", jsonObject.getString("message"));



                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String error) {
                                // Network failure dismisses the progress dialog that the base
                                // class may be showing, then reports a generic error toast.
                                commonDialogUtils.dismissProgress();
                                LogUtils.e(error);
                                showToast("异常");
                            }
                        }));
            } catch (Exception e) {
                showToast("微信登录异常...");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            commonDialogUtils.dismissProgress();
            showToast("微信登录异常...");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            commonDialogUtils.dismissProgress();
            showToast("微信登录已取消...");
        }
    };
    private UMShareAPI umShareAPI;

    /**
     * Two result contracts are handled. Request 100 with result 100 comes from the publish screen
     * (1023) or the offer screen (1172) and reloads from page 1. Request 1000 with result 100
     * comes from a person page (411) and only reloads the avatar and people strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            mPage = 1;
            getData();
        }

        if (requestCode==1000&&resultCode==100){
            getPersonHead();
        }
    }

    /**
     * Every resume re-reads the avatar, people strip and WeChat binding state. The feed itself is
     * refreshed only when the page is visible and isOrderRefre is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPersonHead();
        isWeChatLogin();
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }
    }

    //查询本地图片的条件
    String where = MediaStore.Images.Media.MIME_TYPE + "=? or " +//注意空格
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=?";
    /**
     * Paired by position with the six "?" placeholders in where. Both letter cases are listed
     * because the SQL "=" comparison on MIME_TYPE is exact.
     */
    String[] whereArgs = {"image/jpeg", "image/JPEG", "image/png", "image/PNG", "image/jpg", "image/JPG"};

    /**
     * Sets up everything once per view. The RxBus listener comes first, then the storage
     * permission and image preview, the pager, the people strip, the keyword banner, search
     * handling, the tab polling timer and finally the feed list and its row actions.
     */
    @Override
    protected void initDate() {

        initRxbus();
        // Both storage permissions are requested together. RxPermissions emits a single true only
        // when every requested permission is granted.
        new com.luck.picture.lib.permissions.RxPermissions(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Rows are sorted by DATE_MODIFIED descending, so moveToFirst lands on
                            // the most recently modified matching image.
                            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    null, where, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc ");

                            if (cursor.moveToFirst()) {//这里关于cursor为空的情况处理的比较草率
                                //取最新的一张图片
                                String str = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                // If the cursor is empty, path keeps its previous value, which is
                                // "" on first use, and the preview is hidden below.
                                path = str;
                            }

                            if (TextUtils.isEmpty(path)) {
                                rlLocalPicture.setVisibility(View.GONE);
                            } else {
                                rlLocalPicture.setVisibility(View.VISIBLE);
                                Glide.with(HomePurchasingRingFragment.this).load(path).into(ivLocalPicture);
                            }

                            // The cursor is closed after the path is read, on both the found and
                            // not-found branches.
                            cursor.close();


                        } else {
                            rlLocalPicture.setVisibility(View.GONE);
                        }
                    }
                });

        ivPictureClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rlLocalPicture.setVisibility(View.GONE);
            }
        });

        // Passes the preview path to CropImgActivity with flag 100. Any exception from starting
        // the activity is caught and ignored.
        ivLocalPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(getActivity(), CropImgActivity.class);
                    intent.putExtra("path",path);
                    intent.putExtra("flag",100);
                    startActivity(intent);
                }catch (Exception e){
                }
            }
        });


        // Reads clubTabsList on every call. This is why getNewFollow must call
        // notifyDataSetChanged after replacing the list, and why getItem builds a new child
        // fragment keyed by that tab's tab_key.
        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return clubTabsList.get(position).label;
            }

            @Override
            public int getCount() {
                return clubTabsList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return HomeChildPurchasingRingFragment.newInstance(clubTabsList.get(position).tab_key);
            }
        };

        viewPager.setAdapter(mFragmentStatePagerAdapter);

        // Horizontal so the people strip scrolls sideways above the feed.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        personRecyclerView.setLayoutManager(mLinearLayoutManager);

        mPersonAdapter = new PersonAdapter();
        personRecyclerView.setAdapter(mPersonAdapter);

        // Request code 1000 ties this launch to the avatar and people-strip reload in
        // onActivityResult.
        mPersonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                Intent intent = new Intent(getActivity(), PersonHomePageActivity.class);
                intent.putExtra("sale_user_id", mPersonAdapter.getData().get(position).sale_user_id);
                startActivityForResult(intent,1000);
            }
        });

        // Starts the keyword request whose result feeds textBannerView.
        getSearch_keys();
        // A tapped banner keyword opens SearchActivity with from = 2 and that keyword, instead of
        // filtering this feed.
        textBannerView.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                //点击监听
                Intent mIntent = new Intent(activity, SearchActivity.class);
                mIntent.putExtra("from", 2);
                mIntent.putExtra("keyword", data);
                startActivity(mIntent);

            }
        });


        // Only afterTextChanged does work here: it toggles ivClear on empty versus non-empty text.
        etKeyWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

            }
        });

        // Resets text, keyword and page together, so the next load is an unfiltered first page.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etKeyWork.setText("");
                keyword = "";
                mPage = 1;
                getData();
            }
        });
        // Handles only the keyboard's search action. The keyboard is hidden, the trimmed text
        // becomes keyword and the feed restarts at page 1.
        etKeyWork.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etKeyWork.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the activity's currently focused view for the window token, which is
                // normally etKeyWork after typing.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                keyword = etKeyWork.getText().toString().trim();
                mPage = 1;
                getData();
                return true;
            }
            // Returning false for other actions leaves them to the default handling.
            return false;
        });


        // The timer starts at once and polls the club tabs every 30 * 1000 = 30000 ms. It runs on
        // a Timer thread and is cancelled when the view is destroyed or before a new one starts.
        if (mFollowTimer != null) {
            mFollowTimer.cancel();
        }
        mFollowTimer = new Timer();
        mFollowTimer.schedule(new TimerTask() {       //30秒请求一次
            @Override
            public void run() {
                // Runs on the Timer thread, but getNewFollow only builds the request. Its callback
                // observes on the main thread, so the tab and badge updates happen there.
                getNewFollow();

            }
        }, 0, 30*1000);


        // Vertical list for the feed.
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registering this fragment lets the pull and load-more gestures reach onRefresh and
        // onLoadMore.
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh makes SmartRefreshLayout show its header and call onRefresh, which resets
        // mPage to 1.
        srlSrl.autoRefresh();

        // Set so that later resumes refresh the feed while the page is visible, until
        // setUserVisibleHint clears it.
        isOrderRefre = true;
        mPurchasingRingAdapter = new PurchasingRingAdapter(getActivity(), null);
        rvData.setAdapter(mPurchasingRingAdapter);

        //添加子空间的点击事件
        mPurchasingRingAdapter.addChildClickViewIds(R.id.civ_avatar, R.id.ll_buy, R.id.tvWant, R.id.llShare);
        //设置每个子控件的点击事件
        mPurchasingRingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Each case reads the tapped row again through getData().get(position), so it acts on
            // whatever row sits at that position at tap time.
            switch (view.getId()) {
                // Opens the poster's profile, keyed by sale_user_id.
                case R.id.civ_avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("sale_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);
                    startActivity(PersonHomePageActivity.class, bundle);
                    break;
                // Copies the description, gallery and goods id into a RecommendBean.GoodsListBean
                // and hands it to downFile.
                case R.id.llShare:
                    RecommendBean.GoodsListBean mGoodsListBean = new RecommendBean.GoodsListBean();
                    mGoodsListBean.setCopy_str(mPurchasingRingAdapter.getData().get(position).goods_desc);
                    mGoodsListBean.setGallery(mPurchasingRingAdapter.getData().get(position).gallery);
                    mGoodsListBean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                    downFile(mGoodsListBean);
                    break;
                // Opens the buy screen for this row's goods_id.
                case R.id.ll_buy:
                    Intent intent = new Intent(getActivity(), BuyGoodsActivity.class);
                    intent.putExtra("goods_id", mPurchasingRingAdapter.getData().get(position).goods_id);
                    startActivity(intent);
                    break;
                // Sends an im_send request to the seller. Error 0 opens the chat, error 1 offers
                // the VIP purchase popup, and any other code shows the message.
                case R.id.tvWant:
                    Map<String, String> parameters = Api.getParameters();
                    parameters.put("action", "im_send");
                    parameters.put("to_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);

                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        if (0 == error) {
                                            // The chat screen receives the seller's IM id, name
                                            // and avatar, plus a JSON goods card built below.
                                            Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                                            intent.putExtra("received_im_id", mPurchasingRingAdapter.getData().get(position).sale_im_id);
                                            intent.putExtra("received_im_name", mPurchasingRingAdapter.getData().get(position).sale_name);
                                            intent.putExtra("received_im_head", mPurchasingRingAdapter.getData().get(position).sale_face);

                                            ChatGoodsBean bean = new ChatGoodsBean();
                                            bean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                                            // The card thumbnail is taken only when gallery is
                                            // non-null and non-empty, and then only from its first
                                            // image.
                                            if (null != mPurchasingRingAdapter.getData().get(position).gallery && mPurchasingRingAdapter.getData().get(position).gallery.size() != 0) {
                                                bean.setGoods_thumb(mPurchasingRingAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                            }

                                            bean.setGoods_name(mPurchasingRingAdapter.getData().get(position).goods_desc);
                                            bean.setGoods_price(mPurchasingRingAdapter.getData().get(position).shop_price_format);
                                            // Goods type 1 marks this card as coming from a
                                            // purchasing-ring post.
                                            bean.setGoods_type(1);
                                            intent.putExtra("purchasingContent", new Gson().toJson(bean));
                                            startActivity(intent);
                                        } else if (error == 1) {
                                            BasePopupView pay2PopupView = new XPopup.Builder(getActivity())
                                                    .asCustom(new ShowBuyVipPopupView(getActivity()));
                                            pay2PopupView.show();
                                        } else {
                                            showToast(jsonObject.getString("message"));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                @Override
                                public void onError(String error) {
                                    LogUtils.e(error);
                                }
                            }));
                    break;
            }
        });


    }

    /**
     * Bottom sheet for buying VIP. It shows the user's name and avatar, lets the user pick Alipay
     * or WeChat Pay, requests a buy_vip order from the server and launches the matching payment
     * SDK.
     */
    class ShowBuyVipPopupView extends BottomPopupView {

        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;

        /**
         * "" until a radio button is checked. It then holds "alipay" or "weixin", which is both
         * sent to the server and used to choose the SDK after success.
         */
        private String pay_name = "";


        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }


        /**
         * Binds the sheet's views after the base popup inflates pop_buy_vip, then fills the name
         * and avatar and attaches the listeners.
         */
        protected void onCreate() {

            super.onCreate();
            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivUserHead = (ImageView) findViewById(R.id.ivHead);

            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            cbAgree = (CheckBox) findViewById(R.id.cbAgree);
            llAgree = (LinearLayout) findViewById(R.id.llAgree);
            tvPay = (TextView) findViewById(R.id.tvPay);
            tvUserName = (TextView) findViewById(R.id.tvName);

            pay_name = "";

            // The display name prefers the stored WeChat nickname and falls back to the stored
            // phone. Both default to "", in which case the name view is empty.
            String wenXinName = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            String phone = "";
            if (TextUtils.isEmpty(wenXinName)) {
                phone = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            } else {
                phone = wenXinName;
            }

            tvUserName.setText(phone);

            String headImg = PrefLoginUtils.getString(getActivity(), "user_img", "");
            Glide.with(HomePurchasingRingFragment.this).load(headImg).circleCrop().into(ivUserHead);


            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Any checked id other than the two known buttons leaves pay_name unchanged.
                    switch (checkedId) {
                        case R.id.rbAliPay:
                            pay_name = "alipay";
                            break;
                        case R.id.rbWePay:
                            pay_name = "weixin";
                            break;
                    }
                }
            });

            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // No request is sent until a payment method is chosen.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }

                    HashMap<String, String> parameters = Api.getParameters();
                    parameters.put("action", "buy_vip");
                    parameters.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        if (0 == error) {
                                            // The sheet is dismissed before the SDK is launched,
                                            // so the payment UI does not appear over it.
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean mData = gson.fromJson(result, Pay2Bean.class);
                                            Pay2Bean.PaymentBean mPaymentBean = mData.getPayment();
                                            // pay_info is parsed as JSON into WxPayBean for
                                            // WeChat, but passed unchanged as the order string to
                                            // Alipay.
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean mWxPayBean = gson.fromJson(mPaymentBean.getPay_info(), WxPayBean.class);
                                                wxPay(mWxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                alipay(mPaymentBean.getPay_info());
                                            }
                                        } else {
                                            showToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    LogUtils.e(error);
                                }
                            }));

                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        //for 支付宝
        private final static int SDK_PAY_FLAG = 1;

        /**
         * PayTask.payV2 blocks until the user finishes, so it runs on a new thread. Its result map
         * is posted to mHandler to reach the main thread.
         */
        private void alipay(final String orderInfo) {

            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Created with the no-argument constructor, so it is bound to the looper of the thread
         * that builds the popup. Only SDK_PAY_FLAG messages are handled.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // The reported status only chooses the toast text. Any value other than
                        // "9000" counts as failure here.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showToast("支付成功");
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showToast("支付失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        //微信支付
        public void wxPay(WxPayBean mWxPayBean) {
            // Copies each server-signed field from WxPayBean into a PayReq, registers the app id,
            // then sends the request to the WeChat client.
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.nonceStr = mWxPayBean.getNoncestr();
            request.packageValue = mWxPayBean.getPackageX();
            request.sign = mWxPayBean.getSign();
            request.partnerId = mWxPayBean.getPartnerid();
            request.prepayId = mWxPayBean.getPrepayid();
            request.timeStamp = mWxPayBean.getTimestamp();
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(request);

        }
    }

    /**
     * Fetches action "search_keys" and hands the works list from KeywordsBean to textBannerView
     * for rotation.
     */
    private void getSearch_keys() {

        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "search_keys");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfx", "搜索数据" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (0 == error) {


                                Gson gson = new Gson();
                                KeywordsBean mKeywordsBean = gson.fromJson(result, KeywordsBean.class);
                                textBannerView.setDatas(mKeywordsBean.works);

                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));

    }

    /**
     * Reloads the avatar from the stored user_img, then requests action "trends" and replaces the
     * people strip's whole list with item_list.
     */
    public void getPersonHead() {
        String headImg = PrefLoginUtils.getString(activity, "user_img", "");
        Glide.with(this).load(headImg).circleCrop().into(ivHead);

        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "trends");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfx", "动态数据" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (0 == error) {
                                Gson gson = new Gson();
                                TrendsBean mTrendsBean = gson.fromJson(result, TrendsBean.class);
                                mPersonAdapter.setList(mTrendsBean.item_list);

                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));

    }

    /**
     * Source of the share text, url and image in thirdShare.
     */
    private GoodsItemBean mGoodsItemBean = null;

    //分享
    private void showPop() {


        // Inflated with a null parent, so the popup builder below sets the size, full width by
        // wrap content.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_share, null);
        // Listeners are attached before the popup is created, so the buttons work as soon as it is
        // shown.
        handleLogic(contentView);

        // Shown at the bottom of the activity's decor view with the background dimmed to alpha
        // 0.5. The instance is kept so the close and share buttons can dismiss it.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Wires the share sheet. Close dismisses it, tv_wx shares to a WeChat chat and tv_wx_friend
     * shares to WeChat Moments.
     */
    private void handleLogic(View contentView) {

        TextView tvWx = contentView.findViewById(R.id.tv_wx);
        contentView.findViewById(R.id.iv_close).setOnClickListener((view) -> {
            mCustomPopWindow.dissmiss();
        });

        TextView tvWxFriend= contentView.findViewById(R.id.tv_wx_friend);
        tvWx.setOnClickListener((view) -> {
            thirdShare(SHARE_MEDIA.WEIXIN);
        });

        tvWxFriend.setOnClickListener((view)->{
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });
    }


    /**
     * Only reports the outcome as a toast. Start has no handling.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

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
     * Builds a web card from mGoodsItemBean: its description, share url and first gallery
     * thumbnail, or the app logo when the gallery is empty. The card is shared to the chosen
     * platform and then the sheet is closed.
     */
    private void thirdShare(SHARE_MEDIA shareMEDIA) {
        String content = mGoodsItemBean.goods_desc;
        String url = mGoodsItemBean.share_url;
        UMImage image;
        if (null != mGoodsItemBean && mGoodsItemBean.gallery.size() != 0) {
            image = new UMImage(getActivity(), mGoodsItemBean.gallery.get(0).getThumb_url());
        } else {
            image = new UMImage(getActivity(), R.drawable.app_logo);
        }
        String title = "DaiGo-奢侈品交易平台";
        UMWeb web = new UMWeb(url, title, content, image);
        new ShareAction(getActivity()).setPlatform(shareMEDIA).withText(title).withMedia(web)
                .setCallback(shareListener).share();

        mCustomPopWindow.dissmiss();
    }


    /**
     * Polled every 30 s. It fetches action "club_tabs", rebuilds the pager's tabs from the
     * response and sets an unread badge on each tab.
     */
    public void getNewFollow(){
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "club_tabs");
        RequestManager.getInstance().mServiceStore.search3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfxtest","tab数据 = " + result);


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (0 == error) {

                                Gson gson = new Gson();
                                FollowNewInfo mFollowNewInfo = gson.fromJson(result, FollowNewInfo.class);
                                // The list is replaced, not merged, so tabs removed on the server
                                // disappear at the next poll.
                                clubTabsList.clear();
                                clubTabsList.addAll(mFollowNewInfo.club_tabs);

                                // Notifying first lets setupWithViewPager rebuild the tabs from
                                // the new titles. Badges are set afterwards because the rebuilt
                                // tabs would not carry the old ones.
                                mFragmentStatePagerAdapter.notifyDataSetChanged();
                                smartTabLayout.setupWithViewPager(viewPager);

                                for (int i = 0; i < mFollowNewInfo.club_tabs.size();i++){

                                    // Tab i matches club_tabs index i. A non-zero new_count shows
                                    // a red badge with white text, for example 3 new shows "3",
                                    // and 0 hides the badge.
                                    if(mFollowNewInfo.club_tabs.get(i).new_count!=0) {
                                        smartTabLayout.getTabAt(i).getOrCreateBadge().setVisible(true);
                                        smartTabLayout.getTabAt(i).getOrCreateBadge().setNumber(mFollowNewInfo.club_tabs.get(i).new_count);
                                        smartTabLayout.getTabAt(i).getOrCreateBadge().setBackgroundColor(Color.RED);
                                        smartTabLayout.getTabAt(i).getOrCreateBadge().setBadgeTextColor(Color.WHITE);
                                    }else{
                                        smartTabLayout.getTabAt(i).getOrCreateBadge().setVisible(false);
                                    }

                                }


                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            Log.e("wfxtest",e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));

    }
    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // maxPage comes from the base class. With maxPage 3 and mPage 2, page 3 is loaded; at
        // mPage 3 the footer switches to "no more data" and mPage stays unchanged.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    //下拉更新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull restarts the feed at page 1 and also refreshes the avatar and people strip.
        mPage = 1;
        getData();
        getPersonHead();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_purchasing_ring;
    }


    /**
     * Becoming visible again after hide/show reloads only the avatar and people strip.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            getPersonHead();
        }
    }

    @OnClick({R.id.constraintLayoutMy, R.id.ibPublishPurchasingRing, R.id.iv_camera, R.id.tvBindWechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Opens the signed-in user's own profile, using the stored user_id, or "" when it is
            // absent.
            case R.id.constraintLayoutMy:
                Bundle bundle = new Bundle();
                bundle.putString("sale_user_id", PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", ""));
                startActivity(PersonHomePageActivity.class, bundle);
                break;
            case R.id.ibPublishPurchasingRing:
                // Request code 100 ties this launch to the page-1 reload in onActivityResult.
                startActivityForResult(new Intent(getActivity(), PurchasingRingPublishActivity.class), 100);
                break;

            case R.id.iv_camera:

                // PhotoListActivity with flag 5 opens only when reqStorage returns true.
                if (reqStorage("存储权限:获取本地图片")) {
                    Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                    intent.putExtra("flag", 5);
                    startActivity(intent);
                }
                break;
            case R.id.tvBindWechat:
                // isNeedAuthOnGetUserInfo(true) makes Umeng run WeChat authorization before
                // fetching the profile that umAuthListener receives.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                umShareAPI = UMShareAPI.get(getActivity());
                umShareAPI.setShareConfig(config);
                umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }

    }

    /**
     * The bind banner shows only while no weixin_nickname is stored. umAuthListener stores that
     * value after a successful bind.
     */
    private void isWeChatLogin() {
        String mWeChatName = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
        if (TextUtils.isEmpty(mWeChatName)) {
            llBindWeChat.setVisibility(View.VISIBLE);
        } else {
            llBindWeChat.setVisibility(View.GONE);
        }

    }

    /**
     * Requests action "info" for the given rfq_id through the RFQ service and opens
     * ShowPayPopupView with the parsed detail. Network errors are ignored.
     */
    private void getDetailData(String rfqId) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "info");
        parameters.put("rfq_id", rfqId);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {


                        LogUtils.e(result);


                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (0 == error) {
                                Gson gson = new Gson();
                                AskGoodsDetailInfo mAskGoodsDetailInfo = gson.fromJson(result, AskGoodsDetailInfo.class);

                                BasePopupView pay2PopupView = new XPopup.Builder(getActivity())
                                        .asCustom(new ShowPayPopupView(getActivity(),mAskGoodsDetailInfo));
                                pay2PopupView.show();

                            } else {
                                showToast(jsonObject.getString("message"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {


                    }
                }));
    }


    /**
     * Bottom sheet for one RFQ. It shows the image, brand, name and sizes, and a live countdown to
     * expiry; an offer tap on a size opens the offer screen.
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

        public ShowPayPopupView(@NonNull Context context, AskGoodsDetailInfo mAskGoodsDetailInfo) {
            super(context);
            askGoodsDetailInfo = mAskGoodsDetailInfo;
        }

        /**
         * Rewrites tvTime each tick with the remaining time split into days, hours, minutes and
         * seconds, and shows the ended text when it finishes.
         */
        protected class MyCountdownTimer extends CountDownTimer {
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                if (null != tvTime) {
                    tvTime.setText("已结束");
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {


                // Each unit subtracts the larger ones already counted. For 90061000 ms: day = 1,
                // hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1, s = 90061 - 86400 - 3600 - 60 =
                // 1.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished / (60 * 60 * 1000) - (day * 24));
                long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                if (null != tvTime) {
                    tvTime.setText("距求货结束时间：" + day + "天" + hour + "小时" + min + "分钟" + s + "秒");
                }

            }
        }

        /**
         * Binds views after pop_ask_goods_price is inflated, fills the size list and header, and
         * starts the countdown only if the RFQ has not expired.
         */
        @SuppressLint("SetTextI18n")
        protected void onCreate() {

            super.onCreate();
            tvBrand = (TextView) findViewById(R.id.tvBrand);
            tvTime = (TextView) findViewById(R.id.tvTime);
            tvContent = (TextView) findViewById(R.id.tvContent);
            ivHead = (ImageView) findViewById(R.id.ivHead);
            ivCancel = (ImageView) findViewById(R.id.ivCancel);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);
            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {


                    if (view.getId() == R.id.tvOffer) {

                        // A size row that already has an order_sn ignores the offer tap.
                        if(!TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)){
                            return;
                        }

                        Intent intent = new Intent(getActivity(), OfferGoodsPriceActivity.class);
                        intent.putExtra("rfq_number_id", askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                        // This resolves to the fragment's startActivityForResult, so an offer
                        // screen returning 100 triggers the page-1 reload in onActivityResult.
                        startActivityForResult(intent, 100);
                        dismiss();
                    }

                }
            });

            Glide.with(HomePurchasingRingFragment.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb)
                    .centerCrop()
                    .into(ivHead);
            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);


            // expire_time is in seconds and is scaled to milliseconds before comparing with the
            // clock. For example, 1000 s becomes 1000000 ms.
            long rfqTime = askGoodsDetailInfo.rfq.expire_time * 1000L;
            long timeLong = rfqTime - System.currentTimeMillis();
            // An RFQ already at or past its expiry shows the ended text right away and starts no
            // timer.
            if (timeLong <= 0) {
                tvTime.setText("已结束");
            } else {

                // Ticks once per second for the remaining time.
                myCountdownTimer = new MyCountdownTimer(timeLong, 1000L);
                myCountdownTimer.start();

            }


            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * Cancels the countdown so it stops writing to tvTime after dismissal. It also clears the
         * fragment's RxBus container.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            if (null != mCompositeDisposable) {
                mCompositeDisposable.clear();
            }

            if (null != myCountdownTimer) {
                myCountdownTimer.cancel();
            }


        }


        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }
    }


    /**
     * The onStart, onPause and onStop overrides only log the lifecycle step before calling the
     * base class.
     */
    @Override
    public void onStart() {
        Log.e("wfxtest","onStart()");

        super.onStart();
    }

    @Override
    public void onPause() {
        Log.e("wfxtest","onPause()");

        super.onPause();


    }

    @Override
    public void onStop() {
        Log.e("wfxtest","onStop()");

        super.onStop();

    }

    /**
     * Stops the 30 s tab poll before the view goes away and nulls the field, so the next initDate
     * starts a fresh Timer.
     */
    @Override
    public void onDestroyView() {
        if (mFollowTimer != null) {
            mFollowTimer.cancel();
            mFollowTimer = null;
        }
        super.onDestroyView();
    }



    //这个fragment是否加载过了
    private boolean isFirst = false;
    /**
     * Timer that drives getNewFollow. It is replaced in initDate and cancelled in onDestroyView.
     */
    private Timer mFollowTimer;
    /**
     * Static, so it is shared by every instance of this fragment. initDate sets it,
     * setUserVisibleHint clears it, and onResume reads it to decide whether to refresh.
     */
    public static boolean isOrderRefre = false;

    /**
     * Callers set mPage and keyword before calling it: refresh, search, clear, load-more and the
     * publish result.
     */
    private void getData() {

    }
}
