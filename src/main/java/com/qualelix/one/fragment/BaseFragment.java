/*
 * Base class for the app's fragments: it inflates the layout a subclass names in getLayoutId,
 * binds its views with ButterKnife, loads the signed-in user's id and display name from login
 * preferences, and then runs the subclass's initDate hooks. It also carries goods actions that
 * many screens share: a copy-code popup, follow and unfollow brand requests that broadcast results
 * over RxBus, a chained gallery download that ends in a share popup, and a bottom purchase popup
 * with per-product quantities, a promotion countdown and add-to-cart or buy-now requests. Every
 * popup is stored in mCustomPopWindow, so each show replaces the last one, and dismiss handlers
 * close whichever popup is current. The countdown timer, popup and progress dialogs are torn down
 * in onDestroyView and onDestroy.
 */
package com.qualelix.one.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.adapter.BuyAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.GoodsDetailBean;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.bean.ProListBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.http.base.CommonDialogUtils;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PermissionUtil;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends SimpleImmersionFragment implements View.OnTouchListener{
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than
     * BaseFragment.
     */
    private String TAG = this.getClass().getSimpleName();
    protected Activity activity;
    protected int mPageSize = 20;
    protected int maxPage = 1;
    /**
     * Holds whichever popup was created last; showCopyPop, both showPop overloads and showDownPop
     * each overwrite it, and the click, countdown and request callbacks all dismiss through this
     * field.
     */
    protected CustomPopWindow mCustomPopWindow;
    /**
     * Index of the gallery image the download chain moves to next; set to -1 when a download or
     * save fails.
     */
    protected int temp;
    protected CommonDialogUtils commonDialogUtils;
    /**
     * Filled in onCreateView from login preferences and empty when nothing is stored; analytics
     * events and the copied share code both include it.
     */
    public String user_id;

    Unbinder unbinder;
    private String user_name;
    /**
     * Last value read from the "isShowDownTips" preference; when true, down skips the tips popup.
     */
    private boolean isShowDownTips;
    /**
     * Check-box state inside the download tips popup; a tap toggles it and it is saved only when
     * the confirm button is pressed.
     */
    private boolean isSelectDownTips;
    /**
     * Promotion countdown of the purchase popup; cancelled and set to null when that popup is
     * dismissed or the view is destroyed, so it never ticks into a detached TextView.
     */
    private MyCountdownTimer mDownTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View inflate = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        //绑定视图
        unbinder = ButterKnife.bind(this, inflate);
        LogUtils.d(TAG,TAG+"--onCreateView方法");
        // The display name falls back to the stored phone number when no "weixin_nickname" value
        // exists, so analytics events still carry some user name.
        user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        user_name = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
        if (TextUtils.isEmpty(user_name)){
            user_name = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
        }
        // onTouch always returns true, so touches that land on the root view itself are consumed
        // there and are not passed on to views behind this fragment.
        inflate.setOnTouchListener(this);
        commonDialogUtils = new CommonDialogUtils();
        // Runs last, after user_id and commonDialogUtils are set, so a subclass reading arguments
        // can already use both.
        getBundle();
        return inflate;
    }

    /**
     * Hook for subclasses to read their arguments; empty by default.
     */
    protected void getBundle() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG,TAG+"--onViewCreated方法");
        // The no-argument hook runs first and the Bundle variant second, both after the view
        // hierarchy exists.
        initDate();
        initDate(savedInstanceState);
    }

    protected void initDate(Bundle savedInstanceState) {

    }

    /**
     * Each subclass sets up its data and views here; it runs from onViewCreated, so views bound by
     * ButterKnife are ready.
     */
    protected abstract void initDate();


    /**
     * 设置布局
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept so subclasses have an Activity reference without calling getActivity each time.
        this.activity = activity;
    }

    //销毁View视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife references to the destroyed views; the timer is
        // cancelled next because its ticks write into a popup TextView.
        unbinder.unbind();
        if (mDownTimer != null){
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (commonDialogUtils != null){
            // This callback uses dismissProgress2, while onDestroy uses dismissProgress; each
            // closes the popup again in case it is still showing.
            commonDialogUtils.dismissProgress2();
        }
        if (mCustomPopWindow != null){
            mCustomPopWindow.dissmiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonDialogUtils != null){
            commonDialogUtils.dismissProgress();
        }
        if (mCustomPopWindow != null){
            mCustomPopWindow.dissmiss();
        }
    }


    /**
     * Shows a small popup above the given TextView that offers to copy a share code for the goods
     * item.
     */
    protected void showCopyPop(TextView view, RecommendBean.GoodsListBean bean) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_copy, null);
        handleLogicCopy(inflate, bean);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setClippingEnable(false)
                .enableBackgroundDark(false)
                .setAnimationStyle(-2)
                .setBgDarkAlpha(0.5f)
                .create();
        // x centres the popup over the view and y lifts it above it: with a view 200 px wide and
        // 60 px tall and a popup 120 px wide and 40 px tall, the offsets are (40, -100).
        mCustomPopWindow.showAsDropDown(view, view.getWidth() / 2 - mCustomPopWindow.getWidth() / 2, - (view.getHeight()+mCustomPopWindow.getHeight()));
    }

    private void handleLogicCopy(View inflate, RecommendBean.GoodsListBean bean) {
        TextView tv_copy = inflate.findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
            ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip holds a fixed prefix, the Base64 of user_id and goods_id joined by an
            // underscore between two ₴ marks, and the goods name in 【】 brackets.
            systemService.setPrimaryClip(ClipData.newPlainText("Label", "复制这行话₴"+ Base64.encodeToString((user_id+"_"+bean.getGoods_id()).getBytes(), Base64.DEFAULT)+"₴打開👉DaiGo👈【"+bean.getGoods_name()+"】"));
            showToast("复制口令成功");
        });
    }

    /**
     * Shorthand that starts an activity of the given class from this fragment with no extras.
     */
    protected void startActivity(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    /**
     * A null bundle is allowed and simply adds no extras.
     */
    protected void startActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Ends whichever SmartRefreshLayout action is running and, once curPage reaches maxPage, marks
     * that no more pages exist; for example, after page 3 of 3 loads during a pull-up it calls
     * finishLoadMoreWithNoMoreData.
     */
    protected void finishRefreshLoadMore(SmartRefreshLayout smartRefreshLayout, int curPage, int maxPage) {
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            if (curPage == maxPage) {
                smartRefreshLayout.finishRefreshWithNoMoreData();
            } else {
                smartRefreshLayout.finishRefresh();
            }
        } else if (smartRefreshLayout.getState() == RefreshState.Loading) {
            if (curPage == maxPage) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        } else {
            // When neither refreshing nor loading, as on a first programmatic load, only the
            // no-more-data flag is set, and only on the last page.
            if (curPage == maxPage) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * Shows the error block with a white background, the error image and the given message, then
     * stops any refresh or load-more that is running.
     */
    protected void setError(String msg, LinearLayout llLayout, ImageView ivImg, TextView tvTips, SmartRefreshLayout smartRefreshLayout) {
        llLayout.setVisibility(View.VISIBLE);
        llLayout.setBackgroundColor(Utils.getColor(R.color.white));
        ivImg.setImageResource(R.drawable.error);
        tvTips.setText(msg);
        finishRefreshLoadMore(smartRefreshLayout);
    }

    /**
     * Used after errors: it ends a running refresh or load-more and also marks that no more data
     * exists, so pull-up loading stops.
     */
    protected void finishRefreshLoadMore(SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefreshWithNoMoreData();
        } else if (smartRefreshLayout.getState() == RefreshState.Loading) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported in pairs so the analytics agent can time how long this
        // screen is visible.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Sends a named analytics event with the user's id and name plus the goods and brand fields;
     * the keys good_id and good_name are singular as written here.
     */
    public void addStatisticsEvent(String type, String goods_id, String goods_name, String brand_id, String brand_name) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_name", user_name);
        map.put("good_id", goods_id);
        map.put("good_name", goods_name);
        map.put("brand_id", brand_id);
        map.put("brand_name", brand_name);
        MobclickAgent.onEvent(getActivity(), type, map);
    }
    /**
     * Same event without goods details, carrying only user id and name.
     */
    public void addStatisticsEvent(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_name", user_name);
        MobclickAgent.onEvent(getActivity(), type, map);
    }

    public void showToast(String msg){
        ToastUtils.show(msg);
    }

    /**
     * Opens the chat screen with the goods' id, thumbnail, name and formatted price serialised to
     * JSON under the "content" extra, then asks the message centre to refresh its count.
     */
    protected void sendGoods(RecommendBean.GoodsListBean bean) {
        ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
        chatGoodsBean.setGoods_id(bean.getGoods_id());
        chatGoodsBean.setGoods_thumb(bean.getGoods_thumb());
        chatGoodsBean.setGoods_name(bean.getGoods_name());
        chatGoodsBean.setGoods_price(bean.getShop_price_format());
        Gson gson = new Gson();
        String content = gson.toJson(chatGoodsBean);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        startActivity(CommunicationActivity.class, bundle);
        MessageCenterBeanOperate.getInstance().updateMessageCenterNum();
    }

    /**
     * Sends a like_add request for the brand; on error 0 it broadcasts an EventEntity("like_add",
     * brand_id) over RxBus so listening screens can update, otherwise it shows the server's
     * message.
     */
    protected void attention(final String brand_id) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "like_add");
        parameters.put("brand_ids", brand_id);
        RequestManager.getInstance().mServiceStore.like(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // A body that does not parse as JSON, or that lacks "error", lands in
                            // the catch and is only printed.
                            if (object.getInt("error") == 0) {
                                RxBus.getInstance().send(new EventEntity("like_add", brand_id));
                            } else {
                                showToast(object.getString("message"));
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

    /**
     * Mirror of attention using action like_delete; it sends the id under brand_id, where
     * attention uses brand_ids, and on success broadcasts like_delete.
     */
    protected void cancelAttention(final String brand_id) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "like_delete");
        parameters.put("brand_id", brand_id);
        RequestManager.getInstance().mServiceStore.like(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                RxBus.getInstance().send(new EventEntity("like_delete", brand_id));
                            } else {
                                showToast(object.getString("message"));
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                int grantResult = grantResults[0];
                break;
        }
    }


    /**
     * Entry point for downloading a goods item's pictures: it goes straight to downFile once the
     * user has chosen not to see the tips again, otherwise it shows the tips popup first.
     */
    protected void down(RecommendBean.GoodsListBean bean) {
        isShowDownTips = PrefDataUtils.getBoolean(getActivity(), "isShowDownTips", false);
        if (isShowDownTips){
            downFile(bean);
        }else{
            showDownPop(bean);
        }
    }

    /**
     * Saves every gallery image to the device, then reports the download to the server and to
     * analytics.
     */
    protected void downFile(RecommendBean.GoodsListBean bean) {
        List<ImgBean> gallery = bean.getGallery();
        // An empty gallery ends here with nothing requested or logged.
        if (gallery.isEmpty()) return;
        // Without storage permission, reqStorage shows guidance and returns false, so the user has
        // to start the download again after granting it.
        if (!reqStorage("存储权限:保存商品图片用于分享")) return;
        Log.e("wfx", "BaseFragment");
        commonDialogUtils.showProgress(getActivity(), false, false);
        // The chain starts from the last index and counts down to 0; with 3 images it fetches
        // indexes 2, 1, then 0.
        int i1 = gallery.size() - 1;
        downloadImage(gallery.get(i1).getImg_original(), i1, gallery, bean);
        // The server-side count is sent right away, in parallel with the image chain, so it is
        // recorded even if a later image fails.
        addDown(bean.getGoods_id());

        addStatisticsEvent("download", bean.getGoods_id(), bean.getGoods_name(), bean.getBrand_id(), bean.getBrand_name());
    }

    /**
     * Reports a download of the goods to the server; only a non-zero error code reaches the user,
     * as a toast.
     */
    private void addDown(String goods_id) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "down_add");
        parameters.put("goods_id", goods_id);
        RequestManager.getInstance().mServiceStore.down(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") != 0) {
                                showToast(object.getString("message"));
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


    /**
     * Loads one image at full size as a Bitmap, saves it to the gallery and calls itself with the
     * previous index; position must be a valid index into gallery. With 3 images, saving index 0
     * sets temp to -1, and then the progress dialog closes and the share popup opens.
     */
    public void downloadImage(String url, int position, List<ImgBean> gallery, RecommendBean.GoodsListBean bean) {
        // 从最后一张开始逐张下载保存，全部完成后弹出分享窗口
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        getActivity().runOnUiThread(() -> {
                            commonDialogUtils.dismissProgress();
                            showToast("下载失败,重新下载");
                            // Either failure ends the chain here; nothing is retried, the progress
                            // closes and a toast asks the user to download again.
                            temp = -1;
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A false result from the gallery save is treated like a load failure.
                        if (Tools.saveImageToGallery3(getActivity(), resource)) {
                            temp = position - 1;
                            if (temp >= 0) {
                                downloadImage(gallery.get(temp).getImg_original(), temp, gallery, bean);
                            } else {
                                getActivity().runOnUiThread(() -> {
                                    commonDialogUtils.dismissProgress();
                                    showPop(bean);
                                });
                            }
                        } else {
                            getActivity().runOnUiThread(() -> {
                                commonDialogUtils.dismissProgress();
                                showToast("下载失败,重新下载");
                                temp = -1;
                            });
                        }
                        return false;
                    }
                })
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    }

    /**
     * Centred share popup with a dimmed background that outside taps do not close, shown once
     * every image has been saved.
     */
    private void showPop(RecommendBean.GoodsListBean bean) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share_wx, null);
        handleLogic2(inflate, bean);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic2(View contentView, RecommendBean.GoodsListBean bean) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_open_wx).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
            // Only when the package com.tencent.mm is installed is the goods' copy text put on the
            // clipboard before that app is opened; otherwise a toast says it is not installed.
            if (Tools.isAppAvilible(getActivity(), "com.tencent.mm")) {
                ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                systemService.setPrimaryClip(ClipData.newPlainText("Label",bean.getCopy_str()));
                PackageManager packageManager = getActivity().getPackageManager();
                Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm"); //"com.tencent.mm"为微信包名
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the component of the package's launch intent is reused, placed in a fresh
                // MAIN/LAUNCHER intent with NEW_TASK so the app opens at its launcher screen.
                ComponentName cn = it.getComponent();
                intent.setComponent(cn);
                startActivity(intent);
            } else {
                showToast("未安装微信");
            }
        });
    }

    /**
     * Tips popup shown before the first download; both of its buttons go on to downFile.
     */
    private void showDownPop(RecommendBean.GoodsListBean bean) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_down_tips, null);
        handleDownLogic(inflate, bean);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Wires the tips popup: tapping the row toggles isSelectDownTips and its check mark, cancel
     * downloads without saving the choice, and confirm stores the choice as isShowDownTips before
     * downloading.
     */
    private void handleDownLogic(View contentView, RecommendBean.GoodsListBean bean) {
        ImageView iv_select = contentView.findViewById(R.id.iv_select);
        contentView.findViewById(R.id.ll_select).setOnClickListener(view -> {
            if (isSelectDownTips){
                isSelectDownTips = false;
                iv_select.setImageDrawable(null);
            }else{
                isSelectDownTips = true;
                iv_select.setImageDrawable(Utils.getDrawable(R.drawable.duigou));
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
            downFile(bean);
        });
        contentView.findViewById(R.id.tv_sure).setOnClickListener(view -> {
            // Storing true here makes later calls to down skip this popup.
            PrefDataUtils.putBoolean(getActivity(), "isShowDownTips", isSelectDownTips);
            mCustomPopWindow.dissmiss();
            downFile(bean);
        });
    }


    /**
     * Returns "" for null or empty input and otherwise returns tag unchanged, including the text
     * "null".
     */
    protected String getString(String tag) {
        if (TextUtils.isEmpty(tag)) return "";
        if (tag.equals("null")) return tag;
        return tag;
    }

    /**
     * Returns true only when writing to external storage is already allowed, or on API level 21
     * and below where no runtime check is made; every other path returns false after guiding the
     * user.
     */
    protected boolean reqStorage(String reason) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int checkStoragePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                //如果之前请求过某个权限，但是用户拒绝了，并且用户选择了“不再提示”，那么shouldShowRequestPermissionRationale（）会返回false
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToast("请手动授予存储相关权限");
                    //跳转到系统设置权限页面
                    PermissionUtil.gotoPermission(getContext());
                    return false;
                } else {
                    // When a rationale should be shown, a confirm dialog with the reason appears,
                    // and confirming requests the storage permissions with request code 1.
                    new XPopup.Builder(getContext())
                            .asConfirm("", reason,
                                    () -> ActivityCompat.requestPermissions(getActivity(), Api.PERMISSIONS_STORAGE, 1)
                            )
                            .show();
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Fetches full goods details with hide_like=1 and, on error 0, opens the purchase popup with
     * the product list, the pre-order note and the goods object from the response rather than the
     * bean passed in.
     */
    protected void getGoodInfo(RecommendBean.GoodsListBean bean) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "goods_info");
        parameters.put("goods_id", bean.getGoods_id());
        parameters.put("hide_like", "1");
        RequestManager.getInstance().mServiceStore.brand_info(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                GoodsDetailBean data = new Gson().fromJson(result, GoodsDetailBean.class);
                                List<GoodsDetailBean.ProductsBean> products = data.getProducts();
                                String qihuo_shuoming = data.getQihuo_shuoming();
                                RecommendBean.GoodsListBean goods = data.getGoods();
                                showPop(qihuo_shuoming, products, goods);
                            } else {
                                showToast(object.getString("message"));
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

    /**
     * Purchase popup pinned to the bottom at full width; its dismiss listener cancels the
     * promotion countdown so the timer does not outlive the popup.
     */
    private void showPop(String qihuo_shuoming, List<GoodsDetailBean.ProductsBean> products, RecommendBean.GoodsListBean bean) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_buy, null);
        handleLogic(inflate, qihuo_shuoming, products, bean);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setOnDissmissListener(() -> {
                    if (mDownTimer != null) {
                        mDownTimer.cancel();
                        mDownTimer = null;
                        LogUtils.e("关闭倒计时");
                    }
                })
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dialog for typing a product quantity; as an inner class it can call the fragment's showToast
     * and getBuyAllNum.
     */
    public class NumPop extends CenterPopupView {
        public TextView tvNum;
        public List<GoodsDetailBean.ProductsBean> goodsPriceBeans;
        public GoodsDetailBean.ProductsBean bean;
        /**
         * Stays 0 when the product's stock text is empty or not a number, and any typed value
         * above 0 is then trimmed.
         */
        private int stock_num = 0;
        public NumPop(@NonNull Context context, TextView tvNum, List<GoodsDetailBean.ProductsBean> goodsPriceBeans, GoodsDetailBean.ProductsBean bean) {
            super(context);
            this.tvNum = tvNum;
            this.goodsPriceBeans = goodsPriceBeans;
            this.bean = bean;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            EditText et_num = contentView.findViewById(R.id.et_num);
            TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
            TextView tv_sure = contentView.findViewById(R.id.tv_sure);
            String product_number = bean.getProduct_number();
            if (!TextUtils.isEmpty(product_number)) {
                try {
                    stock_num = Integer.parseInt(product_number);
                } catch (Exception e) {
                    stock_num = 0;
                }
            }

            et_num.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When the typed number exceeds stock, the last digit is dropped: with stock
                    // 12, typing 1 and then 5 gives 15, which becomes 1 and shows a toast.
                    String num = s.toString().trim();
                    if (!TextUtils.isEmpty(num)){
                        int numint = Integer.parseInt(num);
                        if (numint>=0){
                            if (numint > stock_num){
                                num = num.substring(0, num.length() - 1);
                                et_num.setText(num);
                                // The watcher is removed and added back right after setText,
                                // leaving it registered once.
                                et_num.removeTextChangedListener(this);
                                et_num.addTextChangedListener(this);
                                showToast("重新输入");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable et) {

                }
            });
            tv_cancel.setOnClickListener(view -> {
                dismiss();
            });
            // A non-empty, non-zero entry becomes the product's quantity and the total line is
            // recomputed; an empty field or 0 leaves the quantity unchanged.
            tv_sure.setOnClickListener(view -> {
                String s = et_num.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int i = Integer.parseInt(s);
                    if (i != 0) {
                        bean.setNum(i);
                        getBuyAllNum(tvNum, goodsPriceBeans);
                    }
                }

                // The keyboard is hidden before dismissing so it does not stay open over the
                // purchase popup.
                InputMethodManager imm = (InputMethodManager) et_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_num.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
            });
        }


        @Override
        protected void onShow() {
            super.onShow();
        }


        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_new_num;
        }
    }

    /**
     * Fills the purchase popup: header, pre-order note, list height, promotion countdown, goods
     * info, copy button and the product list with its quantity controls.
     */
    private void handleLogic(View contentView, String qihuo_shuoming, List<GoodsDetailBean.ProductsBean> products, RecommendBean.GoodsListBean bean) {
        LinearLayout ll_pop = contentView.findViewById(R.id.ll_pop);
        View line = contentView.findViewById(R.id.line);
        ViewGroup.LayoutParams layoutParams2 = line.getLayoutParams();
        // The spacer view is sized to the status bar height.
        layoutParams2.height = Utils.getStatusBarHeight(getActivity());
        line.setLayoutParams(layoutParams2);

        TextView tv_tips = contentView.findViewById(R.id.tv_tips);
        // The pre-order note appears as soon as any product has a qihuo value other than "0"; with
        // none, tv_tips keeps its layout visibility.
        for (int i = 0; i < products.size(); i++) {
            String qihuo = products.get(i).getQihuo();
            if (!qihuo.equals("0")) {
                tv_tips.setText(qihuo_shuoming);
                tv_tips.setVisibility(View.VISIBLE);
                break;
            }
        }
        RecyclerView rv_data = contentView.findViewById(R.id.rv_data);
        ViewGroup.LayoutParams layoutParams = rv_data.getLayoutParams();

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_buy, null);
        LinearLayout ll_item = inflate.findViewById(R.id.ll_item);
        // measure(0, 0) passes an UNSPECIFIED spec, giving the row's natural height before it is
        // attached.
        ll_item.measure(0, 0);
        int itemHight = ll_item.getMeasuredHeight();


        // Up to three products get room for three rows; more get four and a half, for example 450
        // px with 100 px rows, so a half-visible row shows that the list scrolls.
        if (products.size() <= 3) {
            layoutParams.height = itemHight * 3;
        } else {
            layoutParams.height = itemHight * 5 - itemHight / 2;
        }

        rv_data.setLayoutParams(layoutParams);

        ImageView iv_img = contentView.findViewById(R.id.iv_img);
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
        });
        TextView tv_name = contentView.findViewById(R.id.tv_name);
        TextView tv_money = contentView.findViewById(R.id.tv_money);
        TextView tv_num = contentView.findViewById(R.id.tv_num);
        TextView tv_time = contentView.findViewById(R.id.tv_time);


        TextView tv_code = contentView.findViewById(R.id.tv_code);
        TextView tv_chengfen = contentView.findViewById(R.id.tv_chengfen);
        HorizontalScrollView hsv_scr = contentView.findViewById(R.id.hsv_scr);

        long nowTime = System.currentTimeMillis();
        if (bean.getActivity_status() == 1) {
            tv_time.setVisibility(View.VISIBLE);
            RecommendBean.ActivityInfoBean activity_info = bean.getActivity_info();
            // Promotion dates are multiplied by 1000, treating them as seconds and turning them
            // into milliseconds for comparison with the current time.
            long start_date = activity_info.getPromote_start_date() * 1000L;
            long end = activity_info.getPromote_end_date() * 1000L;


            // Type 2 counts down to the promotion's start and type 1 to its end; any other type
            // shows tv_time without starting a timer.
            if (activity_info.getAct_type() == 2) {
                mDownTimer = new MyCountdownTimer(start_date - nowTime, 1000, 2, tv_time);
                mDownTimer.start();
            } else if (activity_info.getAct_type() == 1) {
                mDownTimer = new MyCountdownTimer(end - nowTime, 1000, 1, tv_time);
                mDownTimer.start();
            }


        } else {
            tv_time.setVisibility(View.GONE);
        }


        // The buy button passes mode 1 and the add button passes mode 0; buy turns that into the
        // buy_one or add_to_cart action.
        contentView.findViewById(R.id.tv_buy).setOnClickListener(view -> {
            buy(bean, products, 1);
        });
        contentView.findViewById(R.id.tv_add).setOnClickListener(view -> {
            buy(bean, products, 0);
        });


        Glide.with(getActivity())
                .load(bean.getGoods_thumb())
                .into(iv_img);

        // Without material text, brand and goods name are shown; with it, the name is hidden and
        // the scrollable material line is shown.
        if (TextUtils.isEmpty(bean.getGoods_caizhi())) {
            hsv_scr.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(bean.getBrand_name() + "    " + bean.getGoods_name());
        } else {
            tv_name.setVisibility(View.GONE);
            hsv_scr.setVisibility(View.VISIBLE);
            tv_chengfen.setText("成分 :  " + bean.getGoods_caizhi());
        }
        tv_code.setText(bean.getGoods_code());
        tv_money.setText(bean.getShop_price_format());

        contentView.findViewById(R.id.tv_copy).setOnClickListener(view -> {
            String goods_code = bean.getGoods_code();
            if (!TextUtils.isEmpty(goods_code)) {
                ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The first three characters of the code are not copied, so "ABC12345" puts
                // "12345" on the clipboard.
                systemService.setPrimaryClip(ClipData.newPlainText("Label", goods_code.substring(3)));
                showToast("复制成功");
            }
        });

        rv_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stored in a field because both getBuyAllNum overloads call notifyDataSetChanged on it,
        // so it must be set before any quantity changes.
        buyAdapter = new BuyAdapter(R.layout.item_buy, products);
        rv_data.setAdapter(buyAdapter);
        // Minus and plus change the row's quantity by one; tapping the number opens NumPop for
        // typing it.
        buyAdapter.addChildClickViewIds(R.id.iv_minus, R.id.iv_add, R.id.tv_num);
        buyAdapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            GoodsDetailBean.ProductsBean productsBean = products.get(position);
            int id = view1.getId();
            switch (id) {
                case R.id.iv_minus:
                    getBuyAllNum(tv_num, products, "minus", productsBean);
                    break;
                case R.id.iv_add:
                    getBuyAllNum(tv_num, products, "add", productsBean);
                    break;
                case R.id.tv_num:
                    NumPop numPop = new NumPop(getActivity(), tv_num, products, productsBean);
                    new XPopup.Builder(getActivity())
                            .popupAnimation(PopupAnimation.TranslateFromBottom)
                            .autoOpenSoftInput(false)
                            .asCustom(numPop)
                            .show();
                    break;
            }
        });
    }

    /**
     * Writes the remaining days, hours, minutes and seconds into tv_time each second, with wording
     * chosen by type, and closes the popup when time runs out.
     */
    protected class MyCountdownTimer extends CountDownTimer {


        private int type;
        private TextView tv_time;

        public MyCountdownTimer(long millisInFuture, long countDownInterval, int type, TextView tv_time) {
            super(millisInFuture, countDownInterval);
            this.type = type;
            this.tv_time = tv_time;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each unit takes what the larger units leave: 90061000 ms gives 1 day, 1 hour, 1
            // minute and 1 second.
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long h = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long m = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000) / (60 * 1000);
            long s = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
            if (type == 2) {

                tv_time.setText("距活动开始还有" + day + "天" + h + "小时" + m + "分钟" + s + "秒");
            } else if (type == 1) {
                tv_time.setText("距活动结束还有" + day + "天" + h + "小时" + m + "分钟" + s + "秒");
            }
        }

        @Override
        public void onFinish() {
            // Closes whichever popup is current, which for this timer is the purchase popup.
            mCustomPopWindow.dissmiss();
        }
    }

    /**
     * Total quantity of the most recent buy call, kept in a field so the add-to-cart callback can
     * add it to the stored cart count.
     */
    int mMum = 0;

    @SuppressLint("CheckResult")
    private void buy(RecommendBean.GoodsListBean bean, List<GoodsDetailBean.ProductsBean> products, int mode) {
        mMum = 0;
        JSONObject product = new JSONObject();
        JSONObject promotion = new JSONObject();
        List<ProListBean> proListBeans = new ArrayList<>();
        try {
            for (int i = 0; i < products.size(); i++) {
                GoodsDetailBean.ProductsBean productsBean = products.get(i);
                int num = productsBean.getNum();
                if (num > 0) {
                    promotion.put("product_id", productsBean.getProduct_id());
                    promotion.put("product_number", num);
                    product.put(productsBean.getProduct_id(), promotion);

                    proListBeans.add(new ProListBean(productsBean.getProduct_id(), num));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When no product has a quantity above 0, only a toast is shown and nothing is sent.
        if (proListBeans.size() <= 0) {
            showToast("没有物品");
            return;
        }
        String jsonString = product.toString();
        Map parameterss = Api.getParameterss();
        parameterss.put("action", mode == 0 ? "add_to_cart" : "buy_one");
        parameterss.put("goods_id", bean.getGoods_id());
        for (int i = 0; i < proListBeans.size(); i++) {
            ProListBean proListBean = proListBeans.get(i);
            // Each product becomes two form fields keyed by its id, such as
            // pro_list[7][product_id]=7 and pro_list[7][product_number]=2.
            parameterss.put("pro_list[" + proListBean.getProduct_id() + "][product_id]", proListBean.getProduct_id());
            parameterss.put("pro_list[" + proListBean.getProduct_id() + "][product_number]", proListBean.getProduct_number());
            mMum += proListBean.getProduct_number();
        }
        // Both modes call the same cart endpoint; they differ only in the action value and in what
        // their success handler does.
        if (mode == 0) {
            RequestManager.getInstance().mServiceStore.cart(parameterss)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            mCustomPopWindow.dissmiss();
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("error") == 0) {
                                    // The local cart count grows by the quantities just added: a
                                    // stored 5 plus items of 2 and 1 gives 8.
                                    int shopNum = PrefLoginUtils.getInt(getActivity(), "shopNum", 0);
                                    PrefLoginUtils.putInt(getActivity(), "shopNum", shopNum + mMum);
                                    ((MainActivity)getActivity()).onResume();
                                    showToast("成功加入购物车");
                                    PrefDataUtils.putBoolean(getActivity(), "isRe", true);
                                } else {
                                    showToast(object.getString("message"));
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
        } else {
            RequestManager.getInstance().mServiceStore.cart(parameterss)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            mCustomPopWindow.dissmiss();
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("error") == 0) {
                                    Bundle bundle = new Bundle();
                                    // The raw response body is passed to the order screen under
                                    // "msg".
                                    bundle.putString("msg", result);
                                    startActivity(SubmitOrder2Activity.class, bundle);
                                } else {
                                    showToast(object.getString("message"));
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
    }

    private BuyAdapter buyAdapter;

    /**
     * Changes the tapped product's quantity by one in either direction, then recomputes the total.
     */
    private void getBuyAllNum(TextView tv_num, List<GoodsDetailBean.ProductsBean> products, String type, GoodsDetailBean.ProductsBean bean) {
        if (type.equals("minus")) {
            bean.setNum(bean.getNum() - 1);
        } else {
            bean.setNum(bean.getNum() + 1);
        }
        int numAll = 0;
        int skuAll = 0;
        for (int i = 0; i < products.size(); i++) {
            GoodsDetailBean.ProductsBean productsBean = products.get(i);
            int num = productsBean.getNum();
            // The price is added once per unit, so a quantity of 3 at 30 adds 90.
            for (int j = 0; j < num; j++) {
                skuAll += productsBean.getProduct_price();
            }
            numAll += num;
        }
        // Two products with quantities 2 and 1 priced 30 and 50 show 3 items and "110.00".
        tv_num.setText("共" + numAll + "件" + "  ￥" + new DecimalFormat("0.00").format(skuAll));
        buyAdapter.notifyDataSetChanged();
    }


    /**
     * Recomputes the total without changing any quantity; NumPop uses it after setting a typed
     * value.
     */
    private void getBuyAllNum(TextView tv_num, List<GoodsDetailBean.ProductsBean> products) {
        int numAll = 0;
        int skuAll = 0;
        for (int i = 0; i < products.size(); i++) {
            GoodsDetailBean.ProductsBean productsBean = products.get(i);
            int num = productsBean.getNum();
            for (int j = 0; j < num; j++) {
                skuAll += productsBean.getProduct_price();
            }
            numAll += num;
        }
        tv_num.setText("共" + numAll + "件" + "  ￥" + new DecimalFormat("0.00").format(skuAll));
        buyAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the immersion bar as disabled for this fragment.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(setStatusBarColor())
                .init();
    }

    /**
     * Subclasses override this to return a different color resource id for the status bar.
     */
    protected int setStatusBarColor(){
        return R.color.white;
    }

    /**
     * Always consumes the event, which keeps touches on the root view from reaching what lies
     * underneath.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
