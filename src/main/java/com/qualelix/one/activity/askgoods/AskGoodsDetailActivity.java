/*
 * Shows one request-for-goods entry. getData fetches it by the rfq_id passed in the starting
 * Intent, fills the header views and two lists, and starts a countdown to its expiry. The size
 * list opens the offer screen for result, and a successful result makes getData reload the page.
 * The similar-goods grid either opens another copy of this page or, through getDetailData, shows
 * an offer popup for that entry. askGoodsDetailInfo, which the share and customer-service actions
 * read, stays null until the first load succeeds, and each countdown timer is cancelled on reload
 * and on destroy.
 */
package com.qualelix.one.activity.askgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.adapter.AskGoodsSizeAdapter;
import com.qualelix.one.adapter.AskSameGoodsAdapter;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.AskGoodsSizeInfo;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**求货详情页面
 */
public class AskGoodsDetailActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife from the layout that getLayoutId names; tvTime here shows the
     * page countdown.
     */
    @BindView(R.id.ivAskGoodsHead)
    ImageView ivAskGoodsHead;
    @BindView(R.id.tvBrandName)
    TextView tvBrandName;
    @BindView(R.id.tvSendDesc)
    TextView tvSendDesc;
    @BindView(R.id.tvAskGoodsName)
    TextView tvAskGoodsName;
    @BindView(R.id.tvAskGoodsInfo)
    TextView tvAskGoodsInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sameRrecyclerView)
    RecyclerView sameRrecyclerView;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tv_search)
    TextView tv_search;

    /**
     * Id of the entry shown, read once in initData; getData and the share link both use it.
     */
    private String rfq_id = "";
    private AskGoodsSizeAdapter askGoodsSizeAdapter = null;
    private AskSameGoodsAdapter askSameGoodsAdapter = null;
    //倒计时定时器
    private MyCountdownTimer myCountdownTimer = null;
    /**
     * Last successful getData response; it stays null until then, which is what gates the share
     * and customer-service buttons.
     */
    private AskGoodsDetailInfo askGoodsDetailInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_goods_detail;
    }

    @Override
    protected void initData() {
        // The search button opens SearchAskGoodsActivity with no extras.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AskGoodsDetailActivity.this,SearchAskGoodsActivity.class));
            }
        });
        // getExtras() must be non-null, so callers must start this page with at least one extra; a
        // missing "rfq_id" key gives "" and the request then carries an empty id.
        rfq_id = getIntent().getExtras().getString("rfq_id","");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        askGoodsSizeAdapter = new AskGoodsSizeAdapter();
        recyclerView.setAdapter(askGoodsSizeAdapter);
        //设置子view的点击事件
        askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
        // The offer button on a size row opens OfferGoodsPriceActivity with request code 100,
        // which onActivityResult watches in order to reload the page.
        askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.tvOffer){
                    // A row whose order_sn is non-empty already has an order, so the tap is
                    // ignored.
                    if(!TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)){
                        return;
                    }
                    Intent intent = new Intent(AskGoodsDetailActivity.this,OfferGoodsPriceActivity.class);
                    intent.putExtra("rfq_number_id",askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                    startActivityForResult(intent,100);
                }
            }
        });

        // Similar goods are laid out two per row.
        sameRrecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        askSameGoodsAdapter = new AskSameGoodsAdapter();
        sameRrecyclerView.setAdapter(askSameGoodsAdapter);
        //设置子view的点击事件
        askSameGoodsAdapter.addChildClickViewIds(R.id.tvHaggle);
        // Tapping a similar item opens a fresh instance of this page for that item's rfq_id, on
        // top of the current one.
        askSameGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(AskGoodsDetailActivity.this,AskGoodsDetailActivity.class);
                intent.putExtra("rfq_id",askSameGoodsAdapter.getData().get(position).rfq_id);
                startActivity(intent);
            }
        });
        // The haggle button stays on this page: it fetches the similar item's detail and shows it
        // in a popup instead of replacing the page state.
        askSameGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.tvHaggle){
                getDetailData(askSameGoodsAdapter.getData().get(position).rfq_id);
            }
        });
        // First load; the adapters must be set up before this so the response can fill them.
        getData();
    }

    /**
     * 还价
     * @param rfq_id
     */
    private void getDetailData(String rfq_id){
        // Same "info" request as getData, but for a given id; the parsed result goes into a local
        // that shadows the field, so the page's own askGoodsDetailInfo is left as it was.
        Map<String,Object> map = Api.getParameters();
        map.put("action","info");
        map.put("rfq_id",rfq_id);
        // The request runs on the io scheduler and delivers on the main thread, so the callback
        // can create and show the popup directly.
        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int error = object.getInt("error");
                            // error 0 means success; any other value shows the server's message.
                            // Parse failures are only printed, and a network failure reaches
                            // onError, which leaves the screen as it is.
                            if (error == 0) {
                                //数据返回成功,解析数据
                                Gson gson = new Gson();
                                AskGoodsDetailInfo askGoodsDetailInfo = gson.fromJson(result, AskGoodsDetailInfo.class);
                                // The popup gets its own copy of the detail and runs its own
                                // countdown.
                                ShowPayPopupView showPayPopupView = new ShowPayPopupView(AskGoodsDetailActivity.this, askGoodsDetailInfo);
                                new XPopup.Builder(AskGoodsDetailActivity.this).asCustom(showPayPopupView).show();
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String e) {

                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both offer paths use request code 100; only RESULT_OK triggers a reload, which replaces
        // both lists and restarts the countdown.
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_OK){
                getData();
            }
        }
    }

    /**
     * 获取详情数据
     */
    private  void getData(){
        Map<String,Object> map = Api.getParameters();
        map.put("action","info");
        map.put("rfq_id",rfq_id);

        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int error = object.getInt("error");
                            if(error == 0){
                                //数据返回成功,解析数据
                                Gson gson = new Gson();
                                // Stored in the field so the share and customer-service buttons
                                // can use it later.
                                askGoodsDetailInfo = gson.fromJson(result,AskGoodsDetailInfo.class);
                                List<AskGoodsSizeInfo> size_list = askGoodsDetailInfo.size_list;
                                askGoodsSizeAdapter.setList(size_list);
                                askSameGoodsAdapter.setList(askGoodsDetailInfo.like_list);
                                Glide.with(AskGoodsDetailActivity.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).centerCrop().into(ivAskGoodsHead);
                                // TextUtils.isEmpty also covers null, so missing text fields show
                                // as blank rather than as "null".
                                tvBrandName.setText(TextUtils.isEmpty(askGoodsDetailInfo.rfq.brand_name) ? "" : askGoodsDetailInfo.rfq.brand_name);
                                tvAskGoodsName.setText(TextUtils.isEmpty(askGoodsDetailInfo.rfq.rfq_name) ? "" : askGoodsDetailInfo.rfq.rfq_name);
                                tvAskGoodsInfo.setText(TextUtils.isEmpty(askGoodsDetailInfo.rfq.rfq_attrs) ? "" : askGoodsDetailInfo.rfq.rfq_attrs);
                                // expire_time is in seconds; the cast comes before the multiply,
                                // so the product is computed in long. For example, an expiry 90061
                                // seconds from now gives 90061000 ms, which the timer shows as
                                // 1天1小时1分钟1秒.
                                long time = (long) askGoodsDetailInfo.rfq.expire_time * 1000L - System.currentTimeMillis();
                                // 重新加载时先停掉旧的倒计时
                                if(myCountdownTimer != null){
                                    myCountdownTimer.cancel();
                                }
                                // An expired entry closes the page right after marking it ended,
                                // and no timer is started.
                                if(time <= 0){
                                    tvTime.setText("已结束");
                                    finish();
                                }else{
                                    // Ticks once a second for the remaining time.
                                    myCountdownTimer = new MyCountdownTimer(time,1000);
                                    myCountdownTimer.start();
                                }

                            }else{
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {

                    }
                }));
    }

    /**
     * One handler for the share, back, send-description and customer-service buttons.
     */
    @OnClick({R.id.ivForward, R.id.iv_back,R.id.tvSendDesc,R.id.ivCustomService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivForward:
                //分享
                if(askGoodsDetailInfo == null){
                    break;
                }
                // Reached only once the detail has loaded, so thirdShare can read
                // askGoodsDetailInfo.
                showPop();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSendDesc:
                //寄晒图说明
                BottomDescPopupView sendDescPopupView = new BottomDescPopupView(AskGoodsDetailActivity.this);
                new XPopup.Builder(AskGoodsDetailActivity.this).asCustom(sendDescPopupView).show();
                break;
            case R.id.ivCustomService:
                //客服
                ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                // askGoodsDetailInfo is set only after getData succeeds. This branch does
                // nothing until that load has finished.
                if(askGoodsDetailInfo == null){
                    break;
                }
                // Builds a goods card from the loaded entry, serialises it with Gson and passes it
                // as the "content" extra to the chat screen.
                chatGoodsBean.setGoods_id(askGoodsDetailInfo.rfq.rfq_id);
                chatGoodsBean.setGoods_thumb(askGoodsDetailInfo.rfq.rfq_image_thumb);
                chatGoodsBean.setGoods_name(askGoodsDetailInfo.rfq.rfq_name);
                chatGoodsBean.setGoods_price(askGoodsDetailInfo.rfq.min_price);
                String json = new Gson().toJson(chatGoodsBean);
                Bundle bundle = new Bundle();
                bundle.putString("content",json);
                startActivity(CommunicationActivity.class,bundle,false);
                // Called right after the chat screen is started.
                MessageCenterBeanOperate.getInstance().updateMessageCenterNum();
                break;
        }
    }

    /**
     * Inflates the share sheet, wires its buttons, then shows it full width along the bottom of
     * the window with the background dimmed to half.
     */
    private void showPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        // Wiring happens before mCustomPopWindow is assigned; the listeners read that field only
        // when tapped, by which time the assignment below has run.
        handleLogic(inflate);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(inflate)//显示的布局，还可以通过设置一个View
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置显示的大小，不设置就默认包裹内容
                .setClippingEnable(false)
                .enableBackgroundDark(true)//弹出popWindow时，是否让背景变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()//创建PopupWindow
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Close dismisses the sheet; the two share rows pick WeChat chat or WeChat moments as the
     * target.
     */
    private void handleLogic(View view) {
        TextView tvWx = view.findViewById(R.id.tv_wx);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
        TextView tvWxFriend = view.findViewById(R.id.tv_wx_friend);
        tvWx.setOnClickListener(v -> {
            thirdShare(SHARE_MEDIA.WEIXIN);
        });
        tvWxFriend.setOnClickListener(v -> {
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });

    }

    private void thirdShare(SHARE_MEDIA media) {
        // This reads the loaded detail; the share popup is only offered once getData has
        // succeeded.
        String share_title = askGoodsDetailInfo.rfq.share_title;
        // The shared link points at this entry by rfq_id; the description comes from share_title
        // and the thumbnail from rfq_image_thumb.
        String url = "http://web.shop.example/rfq.php?id=" + rfq_id;
        UMImage umImage = new UMImage(this, askGoodsDetailInfo.rfq.rfq_image_thumb);
        //链接、标题、描述、缩略图
        UMWeb web = new UMWeb(url, "DaiGo-奢侈品交易平台", share_title, umImage);
        // The share outcome comes back through shareListener; the sheet is dismissed as soon as
        // the share is launched, not when it completes.
        new ShareAction(this)
                .setPlatform(media)
                .withText("DaiGo-奢侈品交易平台")
                .withMedia(web)
                .setCallback(shareListener)
                .share();
        mCustomPopWindow.dissmiss();
    }

    /**
     * Turns each share outcome into a toast; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the page countdown so it stops updating tvTime once the page is gone.
        if(myCountdownTimer != null){
            myCountdownTimer.cancel();
        }
    }

    //自定义报价弹框
    class ShowPayPopupView extends BottomPopupView {
        /**
         * Views looked up in onCreate from pop_ask_goods_price; tvTime, recyclerView,
         * askGoodsDetailInfo and myCountdownTimer here hide the activity fields of the same names,
         * so the popup's texts and timer stay separate from the page's.
         */
        private TextView tvBrand = null;
        private TextView tvTime = null;
        private TextView tvContent = null;
        private ImageView ivCancel = null;
        private ImageView ivHead = null;
        private RecyclerView recyclerView = null;

        /**
         * Detail passed in by getDetailData; the popup reads only this copy.
         */
        private AskGoodsDetailInfo askGoodsDetailInfo = null;

        //倒计时定时器
        private ShowPayPopupView.MyCountdownTimer myCountdownTimer = null;

        public ShowPayPopupView(@NonNull Context context, AskGoodsDetailInfo askGoodsDetailInfo) {
            super(context);
            this.askGoodsDetailInfo = askGoodsDetailInfo;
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
            recyclerView.setLayoutManager(new LinearLayoutManager(AskGoodsDetailActivity.this));
            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);
            // The popup's size list mirrors the page list, but its offer handler has no order_sn
            // check.
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);
            //设置子view的点击事件
            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if(view.getId()==R.id.tvOffer){
                        Intent intent = new Intent(AskGoodsDetailActivity.this,OfferGoodsPriceActivity.class);
                        intent.putExtra("rfq_number_id",askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                        // Started on the activity with request code 100, so a successful offer
                        // reloads the outer page through onActivityResult.
                        AskGoodsDetailActivity.this.startActivityForResult(intent,100);
                        // Closes the popup once the offer screen has been started.
                        dismiss();
                    }
                }
            });

            Glide.with(AskGoodsDetailActivity.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).centerCrop().into(ivHead);
            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);
            // Same seconds-to-milliseconds rule as getData; when expired the popup only shows the
            // ended text and stays open.
            long time = (long) askGoodsDetailInfo.rfq.expire_time * 1000L - System.currentTimeMillis();
            if(time <= 0){
                tvTime.setText("已结束");
            }else{
                myCountdownTimer = new ShowPayPopupView.MyCountdownTimer(time,1000);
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
         * Stops the popup's countdown, and also calls cancelAllTimers on the page's similar-goods
         * adapter when that adapter exists.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if(myCountdownTimer != null){
                myCountdownTimer.cancel();
            }
            if (askSameGoodsAdapter != null) {
                askSameGoodsAdapter.cancelAllTimers();
            }
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }

        //倒计时定时器
        protected class MyCountdownTimer extends CountDownTimer {
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {

                //毫秒换成天
                long leave1 = l%(24*60*60*1000);    //计算天数后剩余的毫秒数
                long days = l/(24*60*60*1000);
                //毫秒换成时
                long leave2 = leave1%(60*60*1000);  //计算小时后剩余的毫秒数
                long hours = leave1/(60*60*1000);
                //毫秒转成分
                long leave3 = leave2%(60*1000);   //计算分钟数后剩余的毫秒数
                long minutes = leave2/(60*1000);

                //毫秒转成秒
                long seconds = leave3/1000;
                // The write is guarded so a tick does nothing when the view is absent.
                if(tvTime!=null){
                    tvTime.setText("距求货结束时间："+days+"天"+hours+"小时"+minutes+"分钟"+seconds +"秒");
                }
            }
            @Override
            public void onFinish() {
                // On expiry the popup stays open and only the text changes.
                if(tvTime!=null){
                    tvTime.setText("已结束");
                }

            }
        }
    }

    //自定义送晒图说明弹框
    class BottomDescPopupView extends BottomPopupView {
        /**
         * Bottom sheet with the send description; the close icon is its only control.
         */
        private ImageView ivClose = null;

        public BottomDescPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_bottom_send_desc;
        }
    }

    //自定义出价弹框
    class BiddingPopupView extends CenterPopupView {
        /**
         * Centered dialog whose confirm button only dismisses it.
         */
        private TextView tvSure = null;

        public BiddingPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = findViewById(R.id.tvSure);
            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_bidding;
        }
    }

    //倒计时定时器
    protected class MyCountdownTimer extends CountDownTimer {

        public MyCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Same day, hour, minute and second split as the popup's timer, but writing to the
         * activity's tvTime. Each part is rounded down, so with 1999 ms left the text ends in 1秒.
         */
        @Override
        public void onTick(long l) {

            //毫秒换成天
            long leave1 = l%(24*60*60*1000);    //计算天数后剩余的毫秒数
            long days = l/(24*60*60*1000);
            //毫秒换成时
            long leave2 = leave1%(60*60*1000);  //计算小时后剩余的毫秒数
            long hours = leave1/(60*60*1000);
            //毫秒转成分
            long leave3 = leave2%(60*1000);   //计算分钟数后剩余的毫秒数
            long minutes = leave2/(60*1000);

            //毫秒转成秒
            long seconds = leave3/1000;
            if(tvTime!=null){
                tvTime.setText("距求货结束时间："+days+"天"+hours+"小时"+minutes+"分钟"+seconds +"秒");
            }
        }
        @Override
        public void onFinish() {
            // When the time runs out here the page stays open and only the text changes; the
            // expired-on-load case in getData closes the page instead.
            if(tvTime!=null){
                tvTime.setText("已结束");
            }

        }
    }
}
