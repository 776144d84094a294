/*
 * Shows the user's favorited goods as a paged, searchable list, and lets them open the seller,
 * buy, chat, follow, favorite, share images and delete favorites in bulk. getData fetches one page
 * of the favorite_list action using mPage, mPageSize and textSearch. Page 1 replaces the adapter's
 * data and later pages append; refresh, search and a successful delete all reset mPage to 1 before
 * calling it. The isEdit and isAllCheck flags are shared between the activity's click handlers and
 * MyCollectAdapter.convert, which rebinds every row on notifyDataSetChanged to show either
 * checkboxes or date headers. Sharing saves the gallery one image at a time through downloadImage,
 * then shows a popup that copies text and opens WeChat; when chatting needs a membership,
 * ShowBuyVipPopupView requests a buy_vip order and passes it to the WeChat or Alipay SDK.
 */
package com.qualelix.one.activity.askgoods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.adapter.PalaceFourAdapter;
import com.qualelix.one.adapter.PalaceOneAdapter;
import com.qualelix.one.adapter.PalaceOtherAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.ImgBean;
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
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.OATimeUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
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
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import org.json.JSONObject;

/**
 * Views are bound by ButterKnife from the layout that getLayoutId returns, and initData wires all
 * listeners and loads the first page. showToast, reqStorage, commonDialogUtils and
 * finishRefreshLoadMore are inherited from Base2Activity.
 */
public class MyCollectsActivity extends Base2Activity {
    @BindView(R.id.tvDel)
    TextView        tvDel;
    @BindView(R.id.llAllCheck)
    LinearLayout    llAllCheck;
    @BindView(R.id.ivAllCheck)
    ImageView       ivAllCheck;
    /**
     * Bottom bar that holds the select-all toggle and the delete button; it is visible only while
     * isEdit is true.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout  rl_bottom;
    @BindView(R.id.srl_srl)         SmartRefreshLayout srlSrl;
    @BindView(R.id.tvManage)        TextView           tvManage;
    /**
     * Filled from pager.count on each successful page load, so it shows the server's total, not
     * how many rows are loaded.
     */
    @BindView(R.id.tvCount)         TextView           tvCount;
    @BindView(R.id.etSearch)        TextView           etSearch;
    @BindView(R.id.recyclerView)    RecyclerView       recyclerView;
    @BindView(R.id.tv_title)        TextView           tv_title;
    /**
     * Created in initData; the item click listener, getData, delData and the select-all handler
     * all read and change its data list.
     */
    MyCollectAdapter mMyCollectAdapter = null;
    protected int        mPageSize = 20;  //每页请求的数量
    /**
     * Last page number from the server's pager. It starts at 1, so a load-more before the first
     * response arrives fails the maxPage > mPage check and ends with no more data.
     */
    protected int        maxPage   = 1;
    /**
     * Index of the next gallery image in the download chain: position - 1 after each successful
     * save, and -1 after a failed load.
     */
    protected int        temp;
    /**
     * Set by showPop and dismissed by the close and open-WeChat listeners that handleLogic2
     * attaches; it holds only the most recent share popup.
     */
    protected CustomPopWindow mCustomPopWindow;

    /**
     * Current 1-based page. Load-more raises it before requesting, and a failed load-more lowers
     * it again so the same page is retried.
     */
    private int     mPage      = 1;
    /**
     * Edit mode flag toggled by tvManage; convert reads it to show checkboxes instead of date
     * headers.
     */
    private boolean isEdit     = false;
    /**
     * Trimmed text from the last search action. It is sent as keyword with every page request, so
     * load-more and pull-to-refresh keep the filter until another search replaces it.
     */
    private String  textSearch = "";
    /**
     * Mirrors whether every loaded row is checked. It is set by the select-all toggle, recomputed
     * by each row's checkbox, and reset to false whenever page 1 is loaded.
     */
    private boolean isAllCheck = false;
    /**
     * Scratch list reused by every gallery image click; it is cleared and refilled with original
     * image URLs before being turned into the viewer's URL array.
     */
    private List<String> arrayList = new ArrayList<>();
    int mMum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collects;
    }

    @Override
    protected void initData() {
        tv_title.setText("我的收藏");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMyCollectAdapter = new MyCollectAdapter();
        recyclerView.setAdapter(mMyCollectAdapter);

        // The empty layout is shown by the adapter whenever its data list is empty, including
        // after a search with no matches.
        mMyCollectAdapter.setEmptyView(R.layout.empty_collect);
        // Only these four child ids reach the listener below; the favorite, follow,
        // customer-service and checkbox views get their own listeners inside convert.
        mMyCollectAdapter.addChildClickViewIds(R.id.civ_avatar,  R.id.ll_buy, R.id.tvWant, R.id.llShare);
        mMyCollectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.civ_avatar:
                    Intent intent1 = new Intent(this, PersonHomePageActivity.class);
                    // Opens the seller's home page, identified by the row's sale_user_id.
                    intent1.putExtra("sale_user_id", mMyCollectAdapter.getData().get(position).sale_user_id);
                    startActivity(intent1);
                    break;
                case R.id.llShare:
                    // The share bean carries only description, gallery and goods id, which is what
                    // downFile and the share popup read from it.
                    RecommendBean.GoodsListBean bean = new RecommendBean.GoodsListBean();
                    bean.setCopy_str(mMyCollectAdapter.getData().get(position).goods_desc);
                    bean.setGallery(mMyCollectAdapter.getData().get(position).gallery);
                    bean.setGoods_id(mMyCollectAdapter.getData().get(position).goods_id);
                    downFile(bean);
                    break;
                case R.id.ll_buy:
                    Intent intent2 = new Intent(this, BuyGoodsActivity.class);
                    intent2.putExtra("goods_id", mMyCollectAdapter.getData().get(position).goods_id);
                    startActivity(intent2);
                    break;
                case R.id.tvWant:
                    // 点击【想要】
                    Map parameters = Api.getParameters();
                    // Asks the server through im_send whether the user may message this seller. An
                    // error code of 0 opens the chat, 1 opens the membership purchase popup, and
                    // any other value toasts the server's message.
                    parameters.put("action", "im_send");
                    parameters.put("to_user_id", mMyCollectAdapter.getData().get(position).sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject rootJson = new JSONObject(result);
                                        int error      = rootJson.getInt("error");
                                        if (error == 0) {
                                            Intent intent = new Intent(MyCollectsActivity.this, CommunicationActivity.class);
                                            // The chat screen receives the seller's IM id, name
                                            // and avatar, plus a goods card serialized to JSON so
                                            // the item can be shown in the conversation.
                                            intent.putExtra("received_im_id", mMyCollectAdapter.getData().get(position).sale_im_id);
                                            intent.putExtra("received_im_name", mMyCollectAdapter.getData().get(position).sale_name);
                                            intent.putExtra("received_im_head", mMyCollectAdapter.getData().get(position).sale_face);
                                            ChatGoodsBean bean = new ChatGoodsBean();
                                            bean.setGoods_id(mMyCollectAdapter.getData().get(position).goods_id);
                                            // A thumbnail is set only when the gallery has at
                                            // least one image, and it is always the first image's
                                            // thumb URL.
                                            if (mMyCollectAdapter.getData().get(position).gallery != null && mMyCollectAdapter.getData().get(position).gallery.size() != 0)
                                                bean.setGoods_thumb(mMyCollectAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                            bean.setGoods_name(mMyCollectAdapter.getData().get(position).goods_desc);
                                            bean.setGoods_price(mMyCollectAdapter.getData().get(position).shop_price_format);
                                            bean.setGoods_type(1);
                                            intent.putExtra("purchasingContent", new Gson().toJson(bean)); // JSON字符串
                                            startActivity(intent);
                                        } else if (error == 1) {
                                            new XPopup.Builder(MyCollectsActivity.this).asCustom(new ShowBuyVipPopupView(MyCollectsActivity.this)).show();
                                        } else {
                                            String message = rootJson.getString("message");
                                            showToast(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);
                                }
                            }));

                    break;
            }
        });

        // The first load runs with mPage 1 and an empty keyword, so it lists every favorite.
        getData();

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; returning false for any other action
            // leaves it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏输入法
                ((InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A new search starts from page 1, so getData replaces the list instead of
                // appending to the old results.
                textSearch = etSearch.getText().toString().trim();
                mPage = 1;
                getData();
                return true;
            }
            return false;
        });

        srlSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with maxPage 3 and mPage 2 the page becomes 3 and is fetched; on the
                // next pull mPage 3 is not below 3, so the footer switches to no more data.
                if (maxPage > mPage) {
                    mPage++;
                    getData();
                } else {
                    srlSrl.finishLoadMoreWithNoMoreData();   //全部加载完成
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always reloads page 1 with the current keyword, which also resets the
                // select-all state in getData.
                mPage = 1;
                getData();
            }
        });
    }

    /**
     * Requests one page of favorites and applies it to the adapter. The request uses the current
     * mPage, mPageSize and textSearch, so callers must set mPage before calling.
     */
    private void getData() {
        Map parameters = Api.getParameters();
        parameters.put("action", "favorite_list");
        parameters.put("page", mPage + "");
        parameters.put("keyword", textSearch + "");
        parameters.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject rootJson = new JSONObject(result);
                            int error = rootJson.getInt("error");
                            if (error == 0) {
                                PurchasingRingBean bean = new Gson().fromJson(result, PurchasingRingBean.class);
                                // The count label shows the server's total across all pages.
                                tvCount.setText("共" + bean.pager.count + "件商品");
                                PagerModel pagerModel = bean.pager;
                                maxPage = pagerModel.max_page;
                                List<GoodsItemBean> item_list = bean.item_list;
                                // On page 1 any earlier selection is dropped together with the old
                                // rows, so the select-all icon is reset to match.
                                if (mPage == 1) {
                                    isAllCheck = false;
                                    ivAllCheck.setImageResource(R.drawable.submit_order_btn_nor);
                                    mMyCollectAdapter.setList(item_list);
                                } else {
                                    mMyCollectAdapter.addData(item_list);
                                }
                                // Ends the active refresh or load-more, passing the page counts so
                                // the footer can reflect whether more pages remain.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                String message = rootJson.getString("message");
                                showToast(message);
                                // Example: if a load-more for page 3 fails, mPage goes back to 2,
                                // so the next pull asks for page 3 again. Page 1 is never lowered.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                // Both indicators are finished as failed, since the caller could
                                // have been either a refresh or a load-more.
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                    }
                }));
    }

    /**
     * Removes the given favorites on the server. goods_ids is the comma-joined list built by the
     * delete button. On success the list reloads from page 1; on failure the current rows stay as
     * they are.
     */
    private void delData(String goods_ids) {
        Map parameters = Api.getParameters();
        parameters.put("action", "favorite_delete");
        parameters.put("goods_ids", goods_ids + "");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject rootJson = new JSONObject(result);
                            int error = rootJson.getInt("error");
                            if (error == 0) {
                                ToastUtils.show("删除成功");
                                mPage = 1;
                                getData();
                            } else {
                                String message = rootJson.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the header and bottom-bar buttons bound by ButterKnife: back, manage (edit mode),
     * delete, and select-all.
     */
    @OnClick({R.id.iv_back, R.id.tvManage, R.id.tvDel, R.id.llAllCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llAllCheck:
                // Select-all flips the shared flag and writes it into every loaded row. Rows from
                // pages not yet loaded are not affected and arrive unchecked.
                isAllCheck = !isAllCheck;
                if (isAllCheck) {
                    ivAllCheck.setImageResource(R.drawable.submit_order_btn_sel);
                } else {
                    ivAllCheck.setImageResource(R.drawable.submit_order_btn_nor);
                }
                for (int i = 0; i < mMyCollectAdapter.getData().size(); i++) {
                    mMyCollectAdapter.getData().get(i).isCheck = isAllCheck;
                }
                mMyCollectAdapter.notifyDataSetChanged();
                break;
            case R.id.tvManage:
                // Entering or leaving edit mode shows or hides the bottom bar, and rebinds all
                // rows so convert swaps date headers for checkboxes.
                isEdit = !isEdit;
                if (isEdit) {
                    tvManage.setText("完成");
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    tvManage.setText("管理");
                    rl_bottom.setVisibility(View.GONE);
                }
                mMyCollectAdapter.notifyDataSetChanged();
                break;
            case R.id.tvDel:
                // Builds a comma-joined id list of the checked rows. Example: checked ids 12 and
                // 34 give "12,34,", and the trailing comma is cut off below to give "12,34".
                String goods_ids = "";
                for (int i = 0; i < mMyCollectAdapter.getData().size(); i++) {
                    if (mMyCollectAdapter.getData().get(i).isCheck)
                        goods_ids += mMyCollectAdapter.getData().get(i).goods_id + ",";
                }
                // An empty string means no row is checked, so the request is not sent and the user
                // is asked to tick goods first.
                if (TextUtils.isEmpty(goods_ids)) {
                    ToastUtils.show("请勾选商品");
                    return;
                }
                goods_ids = goods_ids.substring(0, goods_ids.length() - 1);
                delData(goods_ids);
                break;
        }
    }

    /**
     * Records a download of this goods with the server through the down endpoint. A success is
     * silent; only a non-zero error shows the server's message.
     */
    private void addDown(String goods_id) {
        Map parameters = Api.getParameters();
        parameters.put("action", "down_add");
        parameters.put("goods_id", goods_id);
        RequestManager.getInstance().mServiceStore.down(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject rootJson = new JSONObject(result);
                            int error = rootJson.getInt("error");
                            if (error != 0) {
                                String message = rootJson.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    /**
     * Starts saving the whole gallery for sharing. It returns silently when there are no images or
     * when reqStorage reports the storage permission is not granted.
     */
    protected void downFile(RecommendBean.GoodsListBean bean) {
        List<ImgBean> gallery = bean.getGallery();
        if (gallery == null || gallery.isEmpty()) {
            return;
        }
        boolean result = reqStorage("存储权限:保存商品图片用于分享");
        if (!result) {
            return;
        }
        // The progress dialog stays up until the download chain ends, either by finishing and
        // showing the share popup, or by a failed load or save.
        commonDialogUtils.showProgress(this, false, false);
        // 从最后一张开始，逐张保存到相册
        downloadImage(gallery.get(gallery.size() - 1).getImg_original(), gallery.size() - 1, gallery, bean);    //    开始下载

        // The download record and the Umeng event are sent right after the first image is
        // requested, not after the chain finishes, so they are sent even if a later image fails.
        addDown(bean.getGoods_id());
        addStatisticsEvent("download", bean.getGoods_id(), bean.getGoods_name(), bean.getBrand_id(), bean.getBrand_name());
    }

    // 下载并保存 position 处的图片，成功后继续下载前一张，全部完成后弹出分享窗口
    public void downloadImage(String imageUrl, final int position, List<ImgBean> gallery, RecommendBean.GoodsListBean item) {
        // Loads the image as a full-size Bitmap with no target view; the listener below does the
        // saving and either starts the next image or ends the chain.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))     // 缓存原先下载的
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load ends the chain: the dialog is dismissed and temp becomes
                        // -1. Images already saved stay in the gallery, and the share popup is not
                        // shown.
                        runOnUiThread(() -> {
                            commonDialogUtils.dismissProgress();
                            showToast("下载失败,重新下载");
                            temp = -1;
                        });
                        // Returning false tells Glide the event was not consumed here, so its
                        // normal handling still runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The next image is requested only after this one is saved. If
                        // saveImageToGallery3 returns false, the chain stops here, the dialog is
                        // dismissed and the share popup is not shown.
                        if (Tools.saveImageToGallery3(MyCollectsActivity.this, resource)) {
                            // Example with three images: the chain starts at index 2, then loads 1
                            // and then 0. After index 0 is saved, temp is -1, so the dialog closes
                            // and the share popup opens.
                            temp = position - 1;
                            if (temp >= 0) {
                                //  如果有新的
                                //  去下载图片
                                downloadImage(gallery.get(temp).getImg_original(), temp, gallery, item);
                            } else {
                                //  结束
                                runOnUiThread(() -> {
                                    commonDialogUtils.dismissProgress();
                                    showPop(item);
                                });
                            }
                        } else {
                            runOnUiThread(() -> commonDialogUtils.dismissProgress());
                        }
                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);         // 选择的图片不进行裁剪
    }

    /**
     * Shows the share popup centered over the whole window. It cannot be dismissed by touching
     * outside, so only its close and open-WeChat buttons close it.
     */
    private void showPop(RecommendBean.GoodsListBean bean) {
        int layoutRes;
        View contentView;
        layoutRes = R.layout.pop_share_wx;
        contentView = LayoutInflater.from(this).inflate(layoutRes, null);
        handleLogic2(contentView, bean);
        // The result of create().showAtLocation is stored, so the popup's listeners can later
        // dismiss this same window through mCustomPopWindow.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Wires the share popup's buttons. Both buttons dismiss the popup first; open-WeChat also
     * copies the goods text and launches the app.
     */
    private void handleLogic2(View contentView, RecommendBean.GoodsListBean bean) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> mCustomPopWindow.dissmiss());
        View open_wx = contentView.findViewById(R.id.tv_open_wx);
        open_wx.setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
                // The launch intent is looked up only after confirming the WeChat package is
                // installed; otherwise the user only sees a toast.
                if (Tools.isAppAvilible(this, "com.tencent.mm")) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The goods description goes to the clipboard so it can be pasted next to the
                    // images that were saved to the gallery.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", bean.getCopy_str()));
                    Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // A fresh MAIN/LAUNCHER intent with NEW_TASK is built, and only the component
                    // is taken from the package's launch intent, so WeChat opens at its home
                    // screen.
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setComponent(launchIntentForPackage.getComponent());
                    startActivity(intent1);
                } else {
                    showToast("未安装微信");
                }
        });
    }

    /**
     * Sends a Umeng analytics event of the given type. The goods and brand fields are paired with
     * the user id and WeChat nickname read from login preferences, which default to empty strings.
     */
    public void addStatisticsEvent(String type, String good_id, String good_name, String brand_id, String brand_name) {
        Map<String, String> map = new HashMap<>();
        String userId = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
        map.put("user_id", userId);
        map.put("user_name", weixin_nickname);
        map.put("good_id", good_id);
        map.put("good_name", good_name);
        map.put("brand_id", brand_id);
        map.put("brand_name", brand_name);
        // 统计事件
        MobclickAgent.onEvent(this, type, map);
    }


    /**
     * Binds one favorite per row from item_my_collects. It is an inner class because its rows read
     * and write the activity's isEdit, isAllCheck, ivAllCheck and arrayList.
     */
    public class MyCollectAdapter extends BaseQuickAdapter<GoodsItemBean, BaseViewHolder> {

        public MyCollectAdapter() {
            super(R.layout.item_my_collects);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsItemBean item) {
            TextView tvDate = helper.getView(R.id.tvDate);

            ImageView ivCheck = helper.getView(R.id.ivCheck);
            // A new listener is attached on every bind and captures this row's item, so a recycled
            // view always toggles the item it currently shows.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isCheck = !item.isCheck;
                    // After the toggle, flag stays true only when every loaded row is checked,
                    // which keeps the select-all icon consistent with the individual checkboxes.
                    boolean flag = true;
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).isCheck == false)
                            flag = false;
                    }
                    isAllCheck = flag;
                    if (isAllCheck) {
                        ivAllCheck.setImageResource(R.drawable.submit_order_btn_sel);
                    } else {
                        ivAllCheck.setImageResource(R.drawable.submit_order_btn_nor);
                    }
                    // Rebinds all rows so this checkbox and any others reflect the new state.
                    notifyDataSetChanged();
                }
            });
            if (item.isCheck) {
                ivCheck.setImageResource(R.drawable.submit_order_btn_sel);
            } else {
                ivCheck.setImageResource(R.drawable.submit_order_btn_nor);
            }

            // In edit mode the date header is hidden and the checkbox shown; otherwise the
            // checkbox is hidden and the header is shown only where the day changes.
            if (isEdit) {
                tvDate.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivCheck.setVisibility(View.GONE);
                // The first row always shows its date, or "今天" when add_time falls on the same
                // month and day as now.
                if (helper.getPosition() == 0) {
                    tvDate.setVisibility(View.VISIBLE);
                    String theTimeDay = OATimeUtils.getTime(item.add_time, "MM月dd日");
                    String nowDay = OATimeUtils.getTime(System.currentTimeMillis(), "MM月dd日");
                    if (theTimeDay.equals(nowDay)) {
                        tvDate.setText("今天");
                    } else {
                        tvDate.setText(OATimeUtils.getTime(item.add_time, "MM月dd日"));
                    }
                } else {
                    // Other rows compare month and day with the previous row. Example: two
                    // favorites added on the same day show one header above the first of them
                    // only. The year is not part of the format, so dates a year apart also match.
                    String theTimeDay = OATimeUtils.getTime(item.add_time, "MM月dd日");
                    String nowDay = OATimeUtils.getTime(getData().get(helper.getPosition() - 1).add_time, "MM月dd日");
                    if (theTimeDay.equals(nowDay)) {
                        tvDate.setVisibility(View.GONE);
                    } else {
                        tvDate.setVisibility(View.VISIBLE);
                        tvDate.setText(OATimeUtils.getTime(item.add_time, "MM月dd日"));
                    }
                }
            }

            CircleImageView civ_avatar = helper.getView(R.id.civ_avatar);
            LinearLayout llShare = helper.getView(R.id.llShare);
            LinearLayout ll_favorite = helper.getView(R.id.ll_favorite);
            LinearLayout ll_kefu = helper.getView(R.id.ll_kefu);
            LinearLayout ll_buy = helper.getView(R.id.ll_buy);
            ImageView iv_favorite = helper.getView(R.id.iv_favorite);
            TextView tv_favorite = helper.getView(R.id.tv_favorite);
            TextView tvTrans = helper.getView(R.id.tvTrans);
            ImageView iv_shouqin = helper.getView(R.id.iv_shouqin);
            TextView tvFollow = helper.getView(R.id.tvFollow);
            TextView tvWant = helper.getView(R.id.tvWant);
            TextView tv_money = helper.getView(R.id.tv_money);

            // On the user's own goods the follow and want buttons are hidden, by comparing the
            // stored user_id with the seller id.
            if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(item.sale_user_id)) {
                tvFollow.setVisibility(View.GONE);
                tvWant.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                tvWant.setVisibility(View.VISIBLE);
            }
            // Follow button styling: is_like 0 shows the unfollowed style, and any other value
            // shows the followed style.
            if (item.is_like == 0) {
                tvFollow.setText("+关注");
                tvFollow.setTextColor(ContextCompat.getColor(MyCollectsActivity.this, R.color.white));
                tvFollow.setBackgroundResource(R.drawable.follow);
            } else {
                tvFollow.setText("已关注");
                tvFollow.setTextColor(ContextCompat.getColor(MyCollectsActivity.this, R.color.color_333333));
                tvFollow.setBackgroundResource(R.drawable.followed);
            }

            // Toggles favorite on the server and, on error 0, updates the row's flag, count, icon
            // and label in place. The row stays in the list until the next reload.
            ll_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map parameters = Api.getParameters();
                    parameters.put("action", "favorite");
                    parameters.put("goods_id", item.goods_id);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(MyCollectsActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject rootJson = new JSONObject(result);
                                        int error = rootJson.getInt("error");
                                        if (error == 0) {
                                            // Example: is_favorite 1 with favorite_num 1 becomes 0
                                            // and 0, so the label falls back to "收藏". The count is
                                            // never lowered below 0.
                                            if (item.is_favorite == 0) {
                                                item.is_favorite = 1;
                                                item.favorite_num = item.favorite_num + 1;
                                            } else {
                                                item.is_favorite = 0;
                                                if (item.favorite_num <= 0) {
                                                    item.favorite_num = 0;
                                                } else {
                                                    item.favorite_num = item.favorite_num - 1;
                                                }
                                            }
                                            if (item.is_favorite == 0) {
                                                iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_1));
                                            } else {
                                                iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_2));
                                            }
                                            if (item.favorite_num == 0) {
                                                tv_favorite.setText("收藏");
                                            } else {
                                                tv_favorite.setText(item.favorite_num + "");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);
                                }
                            }));
                }
            });

            // Toggles following the seller on the server and, on error 0, flips is_like and
            // restyles this row's button. Nothing changes when the server reports an error.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map parameters = Api.getParameters();
                    parameters.put("action", "like");
                    parameters.put("sale_user_id", item.sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(MyCollectsActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject rootJson = new JSONObject(result);
                                        int error = rootJson.getInt("error");
                                        if (error == 0) {
                                            if (item.is_like == 0) {
                                                item.is_like = 1;
                                            } else {
                                                item.is_like = 0;
                                            }
                                            if (item.is_like == 0) {
                                                tvFollow.setText("+关注");
                                                tvFollow.setTextColor(ContextCompat.getColor(MyCollectsActivity.this, R.color.white));
                                                tvFollow.setBackgroundResource(R.drawable.follow);
                                            } else {
                                                tvFollow.setText("已关注");
                                                tvFollow.setTextColor(ContextCompat.getColor(MyCollectsActivity.this, R.color.color_333333));
                                                tvFollow.setBackgroundResource(R.drawable.followed);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);
                                }
                            }));
                }
            });

            // Opens the chat with the seller directly, without the im_send check and without a
            // goods card.
            ll_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectsActivity.this, CommunicationActivity.class);
                    intent.putExtra("received_im_id", item.sale_im_id);
                    intent.putExtra("received_im_name", item.sale_name);
                    intent.putExtra("received_im_head", item.sale_face);
                    startActivity(intent);
                }
            });

            // The mode line shows the formatted add time, followed by the city only when a city is
            // present.
            if (TextUtils.isEmpty(item.city))
                helper.setText(R.id.tv_mode, item.add_time_format);
            else
                helper.setText(R.id.tv_mode, item.add_time_format + "    |    " + item.city);
            if (item.favorite_num == 0) {
                tv_favorite.setText("收藏");
            } else {
                tv_favorite.setText(item.favorite_num + "");
            }
            if (item.is_favorite == 0) {
                iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_1));
            } else {
                iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.ic_shoucang_2));
            }
            Glide.with(MyCollectsActivity.this)
                    .load(item.sale_face)
                    .into(civ_avatar);
            helper.setText(R.id.tv_name, item.sale_name);
            helper.setText(R.id.tv_goods_name, item.goods_desc);
            // The price view is hidden when the formatted price equals the zero-price string, and
            // shown with the price otherwise.
            if (item.shop_price_format.equals("\u00a50.00")) {
                tv_money.setVisibility(View.GONE);
            } else {
                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText(item.shop_price_format);
            }
            // The grid's width is changed per gallery size below, so the layout's first width is
            // kept in a view tag to restore it later.
            RecyclerView rvData = helper.getView(R.id.rv_data);
            ViewGroup.LayoutParams layoutParams = rvData.getLayoutParams();
            // The tag is written only on the first bind of this view, so it keeps the width from
            // the layout and not a width set for an earlier item.
            if (rvData.getTag(R.id.rv_data) == null) {
                rvData.setTag(R.id.rv_data, layoutParams.width);
            }
            List<ImgBean> gallery = item.gallery;
            if (gallery != null) {
                int size = gallery.size();
                // A single image uses a one-column list at the stored original width. Example: a
                // view first used for a 4-image row has width 600, and binding a 1-image row
                // restores the tagged width.
                if (size == 1) {
                    layoutParams.width = (Integer) rvData.getTag(R.id.rv_data);
                    rvData.setLayoutParams(layoutParams);
                    rvData.setLayoutManager(new LinearLayoutManager(MyCollectsActivity.this));
                    PalaceOneAdapter palaceOneAdapter = new PalaceOneAdapter(MyCollectsActivity.this, R.layout.item_palace_one, gallery);
                    rvData.setAdapter(palaceOneAdapter);
                    palaceOneAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Each click rebuilds the URL list from this row's gallery, so the viewer
                        // opens at the clicked index within the right set of images.
                        arrayList.clear();
                        for (int i = 0; i < gallery.size(); i++) {
                            arrayList.add(gallery.get(i).getImg_original());
                        }
                        // The viewer needs an array, so the shared list is copied into a String
                        // array sized to fit.
                        String[] imageUrls = arrayList.toArray(new String[arrayList.size()]);
                        new Diooto(MyCollectsActivity.this)
                                .indicatorVisibility(View.VISIBLE)
                                .urls(imageUrls)
                                .type(DiootoConfig.PHOTO)
                                //是否开启沉浸式,默认false
                                .immersive(false)
                                //设置起始页,默认从0开始
                                .position(position, 0)
                                //设置大图浏览特效支持的view(内部基于transitionName实现)
                                .views(rvData, R.id.iv_img)
                                //自定义大图加载前的View,
                                .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(MyCollectsActivity.this))
                                .start();
                    });
                } else {
                    // Four images are shown as a 2-by-2 grid at width 600 instead of three
                    // columns.
                    if (size == 4) {
                        layoutParams.width = 600;
                        rvData.setLayoutParams(layoutParams);//设置四条数据图片数目为2个每行
                        rvData.setLayoutManager(new GridLayoutManager(MyCollectsActivity.this, 2));
                        PalaceFourAdapter palaceOtherAdapter = new PalaceFourAdapter(MyCollectsActivity.this, R.layout.item_palace_other, gallery);
                        rvData.setAdapter(palaceOtherAdapter);
                        palaceOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                            arrayList.clear();
                            for (int i = 0; i < gallery.size(); i++) {
                                arrayList.add(gallery.get(i).getImg_original());
                            }
                            String[] imageUrls = arrayList.toArray(new String[arrayList.size()]);
                            new Diooto(MyCollectsActivity.this)
                                    .indicatorVisibility(View.VISIBLE)
                                    .urls(imageUrls)
                                    .type(DiootoConfig.PHOTO)
                                    //是否开启沉浸式,默认false
                                    .immersive(false)
                                    //设置起始页,默认从0开始
                                    .position(position, 0)
                                    //设置大图浏览特效支持的view(内部基于transitionName实现)
                                    .views(rvData, R.id.iv_img)
                                    //自定义大图加载前的View,
                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(MyCollectsActivity.this))
                                    .start();
                        });
                    } else {
                        // Every other count, including 0 and 2, uses a 3-column grid at width 840.
                        // Example: 5 images fill one row of 3 and one row of 2.
                        layoutParams.width = 840;
                        rvData.setLayoutParams(layoutParams);//其他数量的图片每行3个
                        rvData.setLayoutManager(new GridLayoutManager(MyCollectsActivity.this, 3));
                        PalaceOtherAdapter palaceOtherAdapter = new PalaceOtherAdapter(MyCollectsActivity.this, R.layout.item_palace_other, gallery);
                        rvData.setAdapter(palaceOtherAdapter);
                        palaceOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                            arrayList.clear();
                            for (int i = 0; i < gallery.size(); i++) {
                                arrayList.add(gallery.get(i).getImg_original());
                            }
                            String[] imageUrls = arrayList.toArray(new String[arrayList.size()]);
                            new Diooto(MyCollectsActivity.this)
                                    .indicatorVisibility(View.VISIBLE)
                                    .urls(imageUrls)
                                    .type(DiootoConfig.PHOTO)
                                    //是否开启沉浸式,默认false
                                    .immersive(false)
                                    //设置起始页,默认从0开始
                                    .position(position, 0)
                                    //设置大图浏览特效支持的view(内部基于transitionName实现)
                                    .views(rvData, R.id.iv_img)
                                    //自定义大图加载前的View,
                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(MyCollectsActivity.this))
                                    .start();
                        });
                    }
                }
            }
        }
    }

    /**
     * Tag put on the Alipay result Message by the payment thread.
     */
    private final static int SDK_PAY_FLAG = 1;

    /**
     * Bottom popup that offers membership for purchase. It shows the user's name and avatar, asks
     * for WeChat or Alipay, requests a buy_vip order, and hands the returned payment info to the
     * matching SDK.
     */
    class ShowBuyVipPopupView extends BottomPopupView {
        private ImageView    ivClose       = null;
        private ImageView    ivUserHead    = null;
        private TextView     tvPay         = null;
        private TextView     tvUserName    = null;
        private RadioGroup   radioGroup    = null;
        private LinearLayout llAgree        = null;
        private CheckBox     cbAgree     = null;
        /**
         * Empty until a payment option is picked, which blocks the pay button; it is also cleared
         * each time the popup is created.
         */
        private String pay_name = "";

        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }

        /**
         * Binds the popup's views, fills in the user's name and avatar from login preferences, and
         * attaches the payment choice, pay and close listeners.
         */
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
            pay_name = "";
            String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            // When no WeChat nickname is stored, the stored phone number is shown instead.
            if (TextUtils.isEmpty(weixin_nickname)) {
                weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            }
            tvUserName.setText(weixin_nickname);
            String user_img = PrefLoginUtils.getString(MyCollectsActivity.this, "user_img", "");
            Glide.with(MyCollectsActivity.this).load(user_img).circleCrop().into(ivUserHead);
            // Maps the checked radio button to the pay_name sent to the server; any other id
            // leaves the previous value.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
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
                    // No request is made until a payment option has been chosen.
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
                            .subscribe(new ResultObserver(MyCollectsActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject rootJson = new JSONObject(result);
                                        int error = rootJson.getInt("error");
                                        if (error == 0) {
                                            // The popup closes before the SDK is launched, so it
                                            // is gone when the payment screen appears.
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean pay2Bean = gson.fromJson(result, Pay2Bean.class);
                                            Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
                                            // pay_info is read in two ways: for WeChat it is a
                                            // JSON string parsed into WxPayBean, and for Alipay
                                            // the raw string is passed to the SDK as the order
                                            // info.
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                alipay(payment.getPay_info());
                                            }
                                        } else {
                                            String message = rootJson.getString("message");
                                            MyCollectsActivity.this.showToast(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);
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

        /**
         * Runs the Alipay payment on a new thread, because payV2 blocks until the Alipay screen
         * returns. The result map is posted to mHandler to be shown.
         */
        private void alipay(String payment) {// 【调起支付宝支付】
            // Passing true as the second argument asks the SDK to show its loading indicator while
            // it works.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(MyCollectsActivity.this);
                Map<String, String> result = alipay.payV2(payment, true);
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
         * Receives the result map posted by the payment thread and shows a success or failure
         * toast based on the status code.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    MyCollectsActivity.this.showToast("支付成功");
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    MyCollectsActivity.this.showToast("支付失败");
                }
            }
        };

        /**
         * Builds a WeChat PayReq from the server's prepay fields, registers the app id and sends
         * the request. This method does not receive the payment result.
         */
        public void wxPay(WxPayBean wxPayBean) {
            IWXAPI api = WXAPIFactory.createWXAPI(MyCollectsActivity.this, null);
            PayReq payRequest = new PayReq();
            payRequest.appId = "YOUR_WECHAT_APP_ID";
            payRequest.nonceStr = wxPayBean.getNoncestr();
            payRequest.packageValue = wxPayBean.getPackageX();
            payRequest.sign = wxPayBean.getSign();
            payRequest.partnerId = wxPayBean.getPartnerid();
            payRequest.prepayId = wxPayBean.getPrepayid();
            payRequest.timeStamp = wxPayBean.getTimestamp();
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(payRequest);
        }

        // 返回自定义弹窗的布局
        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }
    }
}
