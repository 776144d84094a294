/*
 * Shows a paged list of purchase requests in a pull-to-refresh list and lets the user edit, share,
 * cancel, republish, delete or open each entry. initDate wires the list, the sub-type radio group
 * and the refresh layout, then starts an auto refresh. Every load goes through getData, which uses
 * the shared fields view_type, sub_type and mPage. Cancel, republish and delete first show a
 * ShowPopupView confirmation; its confirm button makes the request, and a successful request
 * reloads page 1. Sharing opens a bottom popup whose buttons hand the item to thirdShare.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.AskGoodsDetailActivity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishActivity;
import com.qualelix.one.adapter.AskGoodsAdapter;
import com.qualelix.one.bean.AskGoodsInfo;
import com.qualelix.one.bean.AskGoodsModel;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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

/**
 * 求购Fragment
 */
public class AskGoodsFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    /**
     * Created in initDate. onDestroy checks it for null because it stays null until initDate has
     * run.
     */
    private AskGoodsAdapter mAskGoodsAdapter;

    /**
     * When this is "1", the radio group is shown and getData also sends sub_type.
     */
    private String view_type="1";
    /**
     * mPage is the page that getData requests next. It is reset to 1 on every refresh and raised
     * by onLoadMore.
     */
    private int mPage=1,type=0;
    /**
     * Changed only by the radio group, and sent only when view_type is "1".
     */
    private String sub_type="1";
    /**
     * toUserVisible keeps the last value passed to setUserVisibleHint; onResume reads it. In this
     * class, isFirst is assigned only here.
     */
    private boolean isFirst=false,toUserVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_goods;
    }

    public AskGoodsFragment(){}

    /**
     * The value is also put in the arguments so that initDate can read it back after the system
     * recreates the fragment through the empty constructor.
     */
    public AskGoodsFragment(String view_type) {
        this.view_type=view_type;
        Bundle args = new Bundle();
        args.putString("view_type", view_type);
        setArguments(args);
    }

    /**
     * The field is static, so every instance reads and writes the same flag. initDate sets it and
     * onResume reads it.
     */
    public static boolean isOrderRefre=false;

    /**
     * Besides recording visibility, this reloads page 1 only when isFirst is also true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        toUserVisible=isVisibleToUser;
        if (toUserVisible&&isFirst){
            onRefresh(srlSrl);
            isOrderRefre=false;
        }
    }

    /**
     * Reloads page 1 on each resume while the last visibility hint was true and the shared flag is
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible&&isOrderRefre){
            onRefresh(srlSrl);
        }
    }

    @Override
    protected void initDate() {
        // A fragment the system recreates comes back through the empty constructor, with its
        // arguments.
        if (getArguments() != null) view_type = getArguments().getString("view_type");
        if (view_type.equals("1")) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        // Checking either button stores its sub_type and reloads from page 1. Any other checked id
        // changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        sub_type = "1";
                        onRefresh(srlSrl);
                        break;
                    case R.id.radioButton2:
                        sub_type = "2";
                        onRefresh(srlSrl);
                        break;
                }
            }
        });

        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The listener is set before autoRefresh so that the automatic refresh reaches onRefresh
        // and then getData.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre=true;

        mAskGoodsAdapter = new AskGoodsAdapter();
        rvData.setAdapter(mAskGoodsAdapter);

        // Only these ids are delivered to the listener below, which receives the adapter position
        // i and reads the item at that position.
        mAskGoodsAdapter.addChildClickViewIds(R.id.tvEdit, R.id.tvForward, R.id.tvCancel, R.id.tvRepublish,R.id.tvDel,R.id.llDetail);
        mAskGoodsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.tvEdit:
                    Intent intent = new Intent(getActivity(), AskGoodsPublishActivity.class);
                    intent.putExtra("rfq_id", mAskGoodsAdapter.getData().get(i).rfq_id);
                    startActivity(intent);
                    break;
                case R.id.tvForward:
                    showPop(mAskGoodsAdapter.getData().get(i));
                    break;
                // Cancel, republish and delete send nothing here. They open a confirmation with
                // from set to 1, 2 or 3, and the request starts only when the user confirms.
                case R.id.tvCancel:
                    new XPopup.Builder(getActivity())
                            .asCustom(new ShowPopupView(getActivity(), mAskGoodsAdapter.getData().get(i), 1)).show();
                    break;
                case R.id.tvRepublish:
                    new XPopup.Builder(getActivity())
                            .asCustom(new ShowPopupView(getActivity(), mAskGoodsAdapter.getData().get(i), 2)).show();
                    break;
                case R.id.tvDel:
                    new XPopup.Builder(getActivity())
                            .asCustom(new ShowPopupView(getActivity(), mAskGoodsAdapter.getData().get(i), 3)).show();
                    break;
                // The detail screen opens only when the status is exactly "2". A null, empty or
                // other status makes the tap do nothing.
                case R.id.llDetail:
                    if (!TextUtils.isEmpty(mAskGoodsAdapter.getData().get(i).status)&& mAskGoodsAdapter.getData().get(i).status.equals("2")) {
                        Intent intent1 = new Intent(getActivity(), AskGoodsDetailActivity.class);
                        intent1.putExtra("rfq_id", mAskGoodsAdapter.getData().get(i).rfq_id);
                        startActivity(intent1);
                    }
                    break;
            }
        });
    }

    /**
     * 取消发布
     */
    private void cancelAskGoods(String rfq_id){
        // Sends action rfq_status with status "7" for one id. When error is 0, the list reloads
        // from page 1 so it shows the new state. Otherwise the server message is shown as a toast.
        // A response that cannot be parsed is only printed.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_status");
        parameters.put("status", "7");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.e(jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.getInt("error") == 0) {
                                mPage=1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String jsonString) {
                        setError(jsonString, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * 删除发布
     */
    private void delAskGoods(String rfq_id){
        // Has the same flow as cancelAskGoods but sends status "10".
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_status");
        parameters.put("status", "10");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.e(jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.getInt("error") == 0) {
                                mPage=1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String jsonString) {
                        setError(jsonString, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * 重新发布
     */
    private void republish(String rfq_id){
        // Sends action rfq_reset with only the id and no status. Success reloads from page 1, the
        // same as the other actions.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_reset");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.e(jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.getInt("error") == 0) {
                                mPage=1;
                                getData();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String jsonString) {
                        setError(jsonString, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Builds the list request from view_type, from sub_type when view_type is "1", and from
        // mPage and mPageSize. The same code serves refresh and load-more; mPage tells them apart.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_list");
        parameters.put("view_type", view_type);
        if (view_type.equals("1")) {
            parameters.put("sub_type", sub_type);
        }
        parameters.put("page", "" + mPage);
        parameters.put("page_size", "" + mPageSize);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.e(jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.getInt("error") == 0) {
                                // The whole response is parsed again with Gson only after error is
                                // 0. maxPage comes from pager.max_page and limits onLoadMore.
                                AskGoodsModel askGoodsModel = new Gson().fromJson(jsonString, AskGoodsModel.class);
                                List<AskGoodsInfo> item_list = askGoodsModel.item_list;
                                PagerModel pager = askGoodsModel.pager;
                                maxPage = pager.max_page;
                                // Page 1 replaces the adapter data and later pages are appended.
                                // For example, a refresh that returns 10 items shows 10, and page
                                // 2 with 10 more shows 20.
                                if (mPage == 1) {
                                    mAskGoodsAdapter.setList(item_list);
                                } else {
                                    mAskGoodsAdapter.addData(item_list);
                                }
                                /*空布局*/
                                if (mAskGoodsAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_msg);
                                    tvEmpty.setText("暂无数据");
                                    tvEmpty.setVisibility(View.VISIBLE);
                                } else llEmpty.setVisibility(View.GONE);
                                // The current and last page numbers go to the inherited helper
                                // that ends the refresh or load-more state.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);

                            } else {
                                showToast(jsonObject.getString("message"));
                                // A server error still ends the refresh or load-more animation,
                                // but leaves the shown data unchanged.
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String jsonString) {
                        setError(jsonString, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    /**
     * Requests the next page only while more pages exist. For example, with maxPage 3 and mPage 2,
     * mPage becomes 3 and a request is sent. On the next call 3 > 3 is false, so the layout is
     * marked as having no more data.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            mPage+=1;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Resetting to page 1 makes getData replace the list instead of appending to it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage=1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timers the adapter holds once the fragment is destroyed.
        if (mAskGoodsAdapter!=null)mAskGoodsAdapter.cancelAllTimers();
    }

    //显示popupwindow
    private void showPop(AskGoodsInfo askGoodsInfo) {
        View contentView = LayoutInflater.from(
                getActivity()).inflate(R.layout.pop_share, null, false);
        handleLogic(contentView,askGoodsInfo);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)//显示自定义的大小
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 显示PopupWindow
    }

    //点击事件
    private void handleLogic(View view,AskGoodsInfo askGoodsInfo) {
        // The close button dismisses the popup. The two share buttons call thirdShare with a
        // different SHARE_MEDIA each, for the same item.
        TextView iv_wx =  view.findViewById(R.id.tv_wx);
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> mCustomPopWindow.dissmiss());
        TextView iv_wx_friend =  view.findViewById(R.id.tv_wx_friend);
        iv_wx.setOnClickListener((v) -> {
            thirdShare(SHARE_MEDIA.WEIXIN,askGoodsInfo);
        });

        iv_wx_friend.setOnClickListener((v) -> {
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE,askGoodsInfo);
        });

    }

    //第三方分享
    private void thirdShare(SHARE_MEDIA share_media,AskGoodsInfo askGoodsInfo) {
        // Builds a web share whose link ends with the item's rfq_id, with share_title as the
        // description and rfq_image_thumb as the thumbnail. It dismisses the popup right after
        // starting the share, and the outcome arrives later through shareListener.
        String title=askGoodsInfo.share_title;
        String url ="http://web.share-host.example/rfq.php?id="+ askGoodsInfo.rfq_id;
        UMImage thumb=new UMImage(getActivity(), askGoodsInfo.rfq_image_thumb);
        UMWeb web = new UMWeb(url);
        web.setTitle("DaiGo-奢侈品交易平台");//标题
        web.setDescription(title);//描述
        web.setThumb(thumb);  //缩略图
        new ShareAction(getActivity())
                .setPlatform(share_media)
                .withText("DaiGo-奢侈品交易平台")
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
        mCustomPopWindow.dissmiss();
    }

    //友盟分享监听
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

    /**
     * Confirmation dialog for one item. from picks both the question text and the request that
     * confirm sends.
     */
    class ShowPopupView extends CenterPopupView {
        private TextView tv_description = null;
        private TextView tv_sure = null;
        private TextView tv_cancel = null;
        private AskGoodsInfo good = null;
        /*  from = 1 -- 取消发布
            from = 2 -- 重新发布
            from = 3 -- 删除
        * */
        private int from = 0;

        /**
         * from should be 1 (cancel), 2 (republish) or 3 (delete). Any other value shows the
         * layout's default text, and confirm only closes the dialog.
         */
        public ShowPopupView(@NonNull Context context,AskGoodsInfo good, int from) {
            super(context);
            this.good = good;
            this.from = from;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_description = findViewById(R.id.tv_description);
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);

            if (this.from == 1)
                tv_description.setText("是否取消求货？");
            else if (this.from == 2)
                tv_description.setText("是否重新发布该商品？");
            else if (this.from == 3)
                tv_description.setText("是否要删除订单？");

            // Confirm starts the matching request and closes the dialog at once. The list reloads
            // later, when the request succeeds.
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShowPopupView.this.from == 1)
                        cancelAskGoods(good.rfq_id);
                    else if (ShowPopupView.this.from == 2)
                        republish(good.rfq_id);
                    else if (ShowPopupView.this.from == 3)
                        delAskGoods(good.rfq_id);
                    ShowPopupView.this.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Both tv_description and the two buttons looked up in onCreate come from this layout.
         */
        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }
    }
}
