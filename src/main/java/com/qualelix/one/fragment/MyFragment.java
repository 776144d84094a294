/*
 * Runs the account tab. Each time the tab resumes or is shown again, it sends four separate
 * network requests: order status counts, request and sale counts, the unread notice count and the
 * member profile. It writes their results into badges, labels and login preferences. The profile
 * reply also sets service, allow_invite and face_verify, and later click handlers read these, so
 * until it arrives those handlers act on their defaults. Tapping the avatar opens a picker; the
 * chosen picture goes through the picture manager's callback, is compressed on an io thread,
 * Base64-encoded and uploaded, and the new URL is saved and broadcast. All popups share the one
 * mCustomPopWindow field, which each new popup replaces.
 */
package com.qualelix.one.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.R;
import com.qualelix.one.activity.AttentionActivity;
import com.qualelix.one.activity.BalanceActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.CouponActivity;
import com.qualelix.one.activity.FavoriteActivity;
import com.qualelix.one.activity.HistoryActivity;
import com.qualelix.one.activity.InviteActivity;
import com.qualelix.one.activity.MsgActivity;
import com.qualelix.one.activity.MyAllOrderActivity;
import com.qualelix.one.activity.SettingActivity;
import com.qualelix.one.activity.ShippingAllAddressActivity;
import com.qualelix.one.activity.ShoperActivity;
import com.qualelix.one.activity.ShoperAuthActivity;
import com.qualelix.one.activity.ShoperOrderActivity;
import com.qualelix.one.activity.askgoods.MyAskGoodsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.adapter.MyServerAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.KeFuBean;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.bean.MyServiceBean;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.TakePictureManager;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.blurimageviewlib.BlurImageView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class MyFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_proxy)
    TextView tvProxy;
    @BindView(R.id.iv_avatar_bg)
    BlurImageView ivAvatarBg;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tvstatus_6)
    TextView tvstatus_6;
    @BindView(R.id.tvstatus_in)
    TextView tvstatus_in;
    @BindView(R.id.tvstatus_2)
    TextView tvstatus_2;
    @BindView(R.id.tvstatus_5)
    TextView tvstatus_5;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tvShoper)
    TextView tvShoper;
    @BindView(R.id.tvRequestGoods)
    TextView tvRequestGoods;
    @BindView(R.id.tvMySold)
    TextView tvMySold;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_sale_count)
    TextView tv_sale_count;
    @BindView(R.id.tv_daifukuan_num)
    TextView tvDaifukuanNum;
    @BindView(R.id.tv_daiqueren_num)
    TextView tvDaiquerenNum;
    @BindView(R.id.tv_daifahuo_num)
    TextView tvDaifahuoNum;
    @BindView(R.id.tv_daishouhuo_num)
    TextView tvDaishouhuoNum;
    @BindView(R.id.tv_yiquxiao_num)
    TextView tvYiquxiaoNum;

    /**
     * Built in initDate and reused by getData and setAllUnNnm to refresh badge numbers, so
     * initDate must run before either of them.
     */
    MyServerAdapter adapter;
    /**
     * Stays 0 until the member_info reply sets it. Only the value 1 opens the invite screen; any
     * other value shows the share popup instead.
     */
    int allow_invite = 0;
    /**
     * Comes from the member_info reply. It picks both the label of tvShoper and the screen that
     * tvShoper opens, so the label and the click stay in step.
     */
    int face_verify = 0;
    /**
     * Its order is fixed by initDate, and the item click switch and the unread badge at index 5
     * both rely on that order; inserting or reordering entries moves the badge and changes which
     * screen each position opens.
     */
    ArrayList<MyServiceBean> myServiceLists = new ArrayList<>();
    /**
     * Must be created before onActivityResult can run, because that method forwards every result
     * to it without a null check.
     */
    private TakePictureManager takePictureManager;


    @Override
    public void initImmersionBar() {
        // vLine acts as the status bar spacer so content starts below the bar; the navigation bar
        // is made transparent and the status bar icons stay light.
        ImmersionBar.with(this).statusBarView(vLine).navigationBarColor(android.R.color.transparent).statusBarDarkFont(false).init();
    }

    /**
     * Null until member_info succeeds. The customer manager item and the popup's handlers read it,
     * which is why case 0 returns early while it is null.
     */
    KeFuBean.ServiceBean service;

    @Override
    protected void initDate() {
        // Four columns, so the seven service entries fill one full row and three cells of a
        // second.
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //创建并设置Adapter
        adapter = new MyServerAdapter(getActivity(), R.layout.item_my_server, null);
        rvData.setAdapter(adapter);
        myServiceLists.add(new MyServiceBean(R.drawable.ic_customer_mana, "客户经理"));
        myServiceLists.add(new MyServiceBean(R.drawable.wodeqianbao_my, "我的钱包"));
        myServiceLists.add(new MyServiceBean(R.drawable.youhuiquan_my, "优惠券"));
        myServiceLists.add(new MyServiceBean(R.drawable.yaoqingyouli_my, "邀请好友"));
        myServiceLists.add(new MyServiceBean(R.drawable.dizhixinxi_my, "地址信息"));
        myServiceLists.add(new MyServiceBean(R.drawable.lianxikefu_my, "客服中心"));
        myServiceLists.add(new MyServiceBean(R.drawable.ic_purchasing_ring, "我的代购圈"));
        adapter.setList(myServiceLists);
        // The position is the index in myServiceLists, so each case number must match the order of
        // the add calls above.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0: //客户经理
                    // handleLogicKf dereferences service directly, so without this guard a tap
                    // made before the profile loads would throw.
                    if (service == null) return;
                    showKfPop();
                    break;
                case 1://我的钱包
                    // Passes the balance that getData last stored under "money"; before the first
                    // profile reply this is the empty default.
                    bundle.putString("balance", PrefLoginUtils.getString(getActivity(), "money", ""));
                    startActivity(BalanceActivity.class, bundle);
                    break;
                case 2: //优惠券
                    startActivity(CouponActivity.class);
                    break;
                case 3: //邀请好友
                    if (allow_invite == 1) {
                        startActivity(InviteActivity.class);
                    } else {
                        showPop();
                    }
                    break;
                case 4: //地址信息
                    startActivity(ShippingAllAddressActivity.class);
                    break;
                case 5: //客服中心
                    // Updates the message-center count before opening the chat screen; the badge
                    // on this item is refreshed by getData or setAllUnNnm, not here.
                    MessageCenterBeanOperate.getInstance().updateMessageCenterNum();
                    startActivity(CommunicationActivity.class);
                    break;
                case 6: //我的代购圈
                    // Uses the logged-in user's own id, so the home page opens on the current
                    // user's circle.
                    bundle.putString("sale_user_id", PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", ""));
                    startActivity(PersonHomePageActivity.class, bundle);
                    break;
            }
        });


        // The picture manager needs this fragment to start the camera or album, and it receives
        // results only through the forwarding in onActivityResult.
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean selectBooleanIsCrop, File outPutFile, Uri uri) {
                // The progress dialog goes up before compression starts. It is dismissed from the
                // upload callbacks in upDataImg, or here if compression fails.
                commonDialogUtils.showProgress(getActivity(), false, false);
                // compress off the main thread, then upload
                Flowable.just(outPutFile.getPath()).subscribeOn(Schedulers.io())
                        .map(s -> Luban.with(getActivity()).load(s).get(s)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            // Runs on the main thread because of observeOn, so upDataImg can touch
                            // views in its callbacks.
                            upDataImg(file.getPath());
                        }, throwable -> {
                            // If compression fails, no upload is made, so the dialog is closed
                            // here to keep it from staying up.
                            throwable.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        });
            }

            @Override
            public void failed(int state, List<String> deniedPermissionList) {
                // State 0 means the picked image file does not exist; any other state is read as a
                // permission failure.
                showToast(state == 0 ? "图片不存在" : "获取权限失败");
            }
        });
    }

    /**
     * Converts the compressed image at path to Base64 and posts it with action update_face. Every
     * outcome, whether success, server error, parse failure or network error, closes the progress
     * dialog that was opened before compression.
     */
    private void upDataImg(String path) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "update_face");
        // Strips the line breaks some Base64 encoders insert and escapes '+' as %2B, because a raw
        // plus in form-encoded data is decoded as a space and would corrupt the image data.
        String base64 = Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+", "%2B");
        parameters.put("file", base64);
        RequestManager.getInstance().mServiceStore.member_v3(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.e(success);
                try {
                    JSONObject job = new JSONObject(success);
                    int error = job.getInt("error");
                    if (error == 0) {
                        // The server's img_url becomes the new avatar. It is saved first so that a
                        // later getData that reads "user_img" sees the same value.
                        String img_url = job.getString("img_url");
                        PrefLoginUtils.putString(getActivity(), "user_img", img_url);
                        GlideUtils.loadImg(getActivity(), img_url, ivAvatar);
                        ivAvatarBg.setBlurImageByUrl(img_url);
                        commonDialogUtils.dismissProgress();
                        // Tells other subscribers on the app-wide bus that the avatar changed,
                        // sending the new URL as the payload.
                        RxBus.getInstance().send(new EventEntity("changeHead", img_url));
                    } else {
                        commonDialogUtils.dismissProgress();
                        showToast(job.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonDialogUtils.dismissProgress();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
                showToast(error);
                commonDialogUtils.dismissProgress();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, camera and album results would never reach the successful or
        // failed callbacks set up in initDate.
        takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes everything the tab shows. The three count requests run on their own and can finish
     * in any order. The local chat unread count is written at once, and member_info runs last,
     * filling the fields and preferences that other handlers depend on.
     */
    private void getData() {
        getDataNum();
        getMsgNum();
        getOrder();
        long allStatusCount = ChatRecordBeanOperate.getInstance().getAllStatusCount();
        // Index 5 is the customer service centre entry in the list built by initDate. The long
        // count is narrowed to int, which only matters above Integer.MAX_VALUE.
        myServiceLists.get(5).setNum((int) allStatusCount);
        adapter.notifyDataSetChanged();
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "member_info");
        RequestManager.getInstance().mServiceStore.member(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.e(success);
                try {
                    JSONObject job = new JSONObject(success);
                    int error = job.getInt("error");
                    if (error == 0) {
                        RegistBean bean = new Gson().fromJson(success, RegistBean.class);
                        RegistBean.MemberInfoBean member_info = bean.getMember_info();
                        RegistBean.WeixinInfoBean weixin_info = bean.getWeixin_info();
                        // From here on, click handlers see the live customer manager, invite flag
                        // and verification flag instead of their defaults.
                        service = member_info.getService();
                        // These chat identity values are kept in preferences so chat screens can
                        // read them without fetching the profile again.
                        PrefLoginUtils.putString(getActivity(), "my_im_id", member_info.im_id);
                        PrefLoginUtils.putString(getActivity(), "kefu_im_id", member_info.kefu_im_id);
                        PrefLoginUtils.putString(getActivity(), "my_avatar", member_info.im_avatar);
                        PrefLoginUtils.putString(getActivity(), "my_username", member_info.im_username);
                        String face = member_info.getFace();
                        // Prefers the profile face; only when it is null or empty does the avatar
                        // fall back to the linked account's avatar URL.
                        if (TextUtils.isEmpty(face)) {
                            PrefLoginUtils.putString(getActivity(), "user_img", weixin_info.getWeixin_avatarurl());
                        } else {
                            PrefLoginUtils.putString(getActivity(), "user_img", face);
                        }
                        // Reads back what was just stored. If both the face and the fallback
                        // avatar were empty, the app logo is shown and the blurred background uses
                        // the logo too.
                        String imgUrl = PrefLoginUtils.getString(getActivity(), "user_img", "");
                        if (TextUtils.isEmpty(imgUrl)) {
                            ivAvatar.setImageDrawable(Utils.getDrawable(R.drawable.app_logo));
                            ivAvatarBg.setOriginImageByRes(R.drawable.app_logo);
                        } else {
                            Glide.with(getActivity()).load(imgUrl).into(ivAvatar);
                            ivAvatarBg.setBlurImageByUrl(imgUrl);
                        }

                        allow_invite = member_info.getAllow_invite();
                        face_verify = member_info.getFace_verify();
                        // Any non-zero value counts as verified; onViewClicked uses the same test
                        // to choose the authentication screen or the merchant screen.
                        if (face_verify == 0) {
                            tvShoper.setText("商家入驻");
                        } else {
                            tvShoper.setText("商家中心");

                        }

                        String weixin_nickname = weixin_info.getWeixin_nickname();
                        // When the nickname is empty, the user name is shown and also stored as
                        // "phone".
                        if (!TextUtils.isEmpty(weixin_nickname)) {
                            tvName.setText(weixin_nickname);
                        } else {
                            String user_name = member_info.getUser_name();
                            tvName.setText(user_name);
                            PrefLoginUtils.putString(getActivity(), "phone", user_name);
                        }


                        // Masks the middle four of eleven digits, for example 12345678901 becomes
                        // 123****8901. Strings that do not hold three, four and four consecutive
                        // digits pass through unchanged.
                        String mobile_phone = member_info.getMobile_phone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        tvProxy.setText(mobile_phone);
                        tvName.setText(member_info.getSale_name());
                        tvAttention.setText(member_info.getLike_brand_count());   //我的关注
                        tvHistory.setText(member_info.getHistory_goods_count());  //我的足迹
                        tvFavorite.setText(member_info.getFavorite_count());    //我的收藏

                        //用户余额提现账号
                        PrefLoginUtils.putString(getActivity(), "cashout_number", member_info.getCashout_number());
                        PrefLoginUtils.putString(getActivity(), "cashout_name", member_info.getCashout_name());
                        PrefLoginUtils.putString(getActivity(), "cashout_image", member_info.getCashout_image());
                        PrefLoginUtils.putInt(getActivity(), "cashout_min", member_info.getCashout_min());
                        PrefLoginUtils.putString(getActivity(), "hk_stock", member_info.getBuyer_hk_stock());
                        // "money" is what the wallet item passes on as the balance, and the
                        // share_* keys below are what thirdShare reads, so sharing before this
                        // reply arrives sends empty strings.
                        PrefLoginUtils.putString(getActivity(), "money", member_info.getUser_money());
                        PrefLoginUtils.putString(getActivity(), "share_title", member_info.getShare_info().getTitle());
                        PrefLoginUtils.putString(getActivity(), "share_desc", member_info.getShare_info().getDesc());
                        PrefLoginUtils.putString(getActivity(), "share_url", member_info.getShare_info().getUrl());

                    } else
                        showToast(job.getString("message"));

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

    private void getMsgNum() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "count");
        RequestManager.getInstance().mServiceStore.notice(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.e(success);
                try {
                    JSONObject job = new JSONObject(success);
                    int error = job.getInt("error");
                    if (error == 0) {
                        // The count is compared as text. An empty value or "0" hides the badge,
                        // and any other text is shown as it is.
                        String notice_count = job.getString("notice_count");
                        if (!TextUtils.isEmpty(notice_count)) {
                            if (!notice_count.equals("0")) {
                                tvNum.setText(notice_count);
                                tvNum.setVisibility(View.VISIBLE);
                            } else {
                                tvNum.setVisibility(View.GONE);
                            }
                        } else {
                            tvNum.setVisibility(View.GONE);

                        }
                    } else
                        showToast(job.getString("message"));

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
     * Requests page 1 with page_size 1 because only the order_count block of the reply is read,
     * not the order list.
     */
    private void getDataNum() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_list");
        parameters.put("view_type", "2");
        parameters.put("page", "1");
        parameters.put("page_size", "1");

        RequestManager.getInstance().mServiceStore.order(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.e(success);
                try {
                    JSONObject job = new JSONObject(success);
                    int error = job.getInt("error");
                    if (error == 0) {
                        MyOrderBean myOrderBean = new Gson().fromJson(success, MyOrderBean.class);
                        // Each type_N count drives one badge and the text "0" hides it. A null
                        // count makes equals throw; the catch swallows the exception, and badges
                        // already set in this pass keep their new values.
                        MyOrderBean.OrderCountBean count = myOrderBean.getOrder_count();
                        tvDaifukuanNum.setText(count.getType_1());
                        if (count.getType_1().equals("0")) {
                            tvDaifukuanNum.setVisibility(View.GONE);
                        } else {
                            tvDaifukuanNum.setVisibility(View.VISIBLE);
                        }
                        tvDaiquerenNum.setText(count.getType_2());
                        if (count.getType_2().equals("0")) {
                            tvDaiquerenNum.setVisibility(View.GONE);
                        } else {
                            tvDaiquerenNum.setVisibility(View.VISIBLE);
                        }
                        tvDaifahuoNum.setText(count.getType_4());
                        if (count.getType_4().equals("0")) {
                            tvDaifahuoNum.setVisibility(View.GONE);
                        } else {
                            tvDaifahuoNum.setVisibility(View.VISIBLE);
                        }

                        tvDaishouhuoNum.setText(count.getType_6());
                        if (count.getType_6().equals("0")) {
                            tvDaishouhuoNum.setVisibility(View.GONE);
                        } else {
                            tvDaishouhuoNum.setVisibility(View.VISIBLE);
                        }
                        tvYiquxiaoNum.setText(count.getType_5());
                        if (count.getType_5().equals("0")) {
                            tvYiquxiaoNum.setVisibility(View.GONE);
                        } else {
                            tvYiquxiaoNum.setVisibility(View.VISIBLE);
                        }

                    } else
                        showToast(job.getString("message"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored here, so the badges keep whatever values they had before.
            @Override
            public void onError(String error) {

            }
        }));
    }

    /**
     * Reads the order_numbers counts. The three rfq_count statuses fill the request labels and
     * sale_count.type_2 fills the sales badge.
     */
    private void getOrder() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "order_numbers");
        RequestManager.getInstance().mServiceStore.order(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String success) {
                LogUtils.e(success);
                try {
                    JSONObject job = new JSONObject(success);
                    int error = job.getInt("error");
                    if (error == 0) {
                        MyOrderBean orderBean = new Gson().fromJson(success, MyOrderBean.class);
                        tvstatus_6.setText(orderBean.rfq_count.status_6);
                        tvstatus_2.setText(orderBean.rfq_count.status_2);
                        tvstatus_5.setText(orderBean.rfq_count.status_5);
                        // tvstatus_in is always blanked; no count from this reply is written to
                        // it.
                        tvstatus_in.setText("");
                        // As with the other badges, "0" hides it and any other value is shown. The
                        // text is only set when the badge is shown, so a hidden badge keeps its
                        // old text.
                        if (orderBean.sale_count.type_2.equals("0")) {
                            tv_sale_count.setVisibility(View.GONE);
                        } else {
                            tv_sale_count.setText(orderBean.sale_count.type_2);
                            tv_sale_count.setVisibility(View.VISIBLE);

                        }
                    } else
                        showToast(job.getString("message"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }


    @OnClick({R.id.iv_msg, R.id.iv_setting, R.id.ll_attention, R.id.ll_history, R.id.ll_favorite, R.id.iv_avatar, R.id.tvRequestGoods, R.id.tvShoper,
            R.id.tv_daifukuan, R.id.tv_daiqueren, R.id.tv_daifahuo, R.id.tv_daishouhuo, R.id.tv_yiquxiao, R.id.tv_all_order, R.id.tvMySold,
            R.id.llstatus_6, R.id.llstatus_2, R.id.llstatus_5, R.id.rlAskGoods
    })
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_avatar:
                showbottomPop();
                break;
            case R.id.iv_msg:
                startActivity(MsgActivity.class);
                break;
            case R.id.iv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_attention:
                startActivity(AttentionActivity.class);
                break;
            case R.id.ll_history:
                startActivity(HistoryActivity.class);
                break;
            case R.id.ll_favorite:
                startActivity(FavoriteActivity.class);

                break;
            case R.id.llstatus_2:
            // The status_2 row and the whole request area both open the first tab, so they share
            // this branch.
            case R.id.rlAskGoods:
                bundle.putInt("position", 0);
                startActivity(MyAskGoodsActivity.class, bundle);
                break;
            case R.id.llstatus_5:
                bundle.putInt("position", 1);
                startActivity(MyAskGoodsActivity.class, bundle);
                break;
            case R.id.llstatus_6:
                bundle.putInt("position", 2);
                startActivity(MyAskGoodsActivity.class, bundle);
                break;
            case R.id.tvMySold:
                bundle.putInt("position", 0);
                startActivity(ShoperOrderActivity.class, bundle);
                break;
            case R.id.tvRequestGoods:
                //我的求购 用户发布的问题
                bundle.putString("sale_user_id", user_id);
                bundle.putInt("position", 1);
                startActivity(PersonHomePageActivity.class, bundle);

                break;
            case R.id.tvShoper:
                // Reads the face_verify value last set by getData; before any profile reply it is
                // 0 and the authentication screen opens.
                if (face_verify == 0) {
                    startActivity(ShoperAuthActivity.class);
                } else {
                    startActivity(ShoperActivity.class);

                }
                break;
            case R.id.tv_daifukuan:
            // The pending-payment shortcut and the all-orders entry both open with flag 0. The
            // other shortcuts use 1 to 4 in the order they appear below.
            case R.id.tv_all_order:
                bundle.putInt("flag", 0);
                startActivity(MyAllOrderActivity.class, bundle);
                break;
            case R.id.tv_daiqueren:
                bundle.putInt("flag", 1);
                startActivity(MyAllOrderActivity.class, bundle);
                break;
            case R.id.tv_daifahuo:
                bundle.putInt("flag", 2);
                startActivity(MyAllOrderActivity.class, bundle);
                break;
            case R.id.tv_daishouhuo:
                bundle.putInt("flag", 3);
                startActivity(MyAllOrderActivity.class, bundle);
                break;
            case R.id.tv_yiquxiao:
                bundle.putInt("flag", 4);
                startActivity(MyAllOrderActivity.class, bundle);
                break;
        }
    }

    /**
     * Only reached when service is non-null. Outside taps do not dismiss this popup, so only its
     * close, copy or save buttons close it.
     */
    private void showKfPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_account_manager, null);
        handleLogicKf(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Fills the customer manager popup from service. The name, QR code, round avatar and the "微信号"
     * label all come from that object, and copy and save act on the same values.
     */
    private void handleLogicKf(View contentView) {
        TextView tv_name = contentView.findViewById(R.id.tv_name);
        tv_name.setText(service.getNickname());
        ImageView iv_img = contentView.findViewById(R.id.iv_img);
        GlideUtils.loadImg(getActivity(), service.getQrcode(), iv_img);
        ImageView iv_avatar = contentView.findViewById(R.id.iv_avatar);
        Glide.with(this).load(service.getFace()).circleCrop().into(iv_avatar);
        TextView tv_num = contentView.findViewById(R.id.tv_num);
        tv_num.setText("微信号: " + service.getWechat());
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> mCustomPopWindow.dissmiss());
        contentView.findViewById(R.id.tv_copy).setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip holds only the account id, without the "微信号: " prefix shown in the label.
            ClipData clip = ClipData.newPlainText("Label", service.getWechat());
            clipboard.setPrimaryClip(clip);
            showToast("复制成功");
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_down).setOnClickListener(view -> {
            // When storage permission is not granted the popup stays open and nothing is
            // downloaded; after a download starts the popup closes without waiting for the save.
            if (!reqStorage("存储权限:保存二维码"))
                return;
            downloadImage(service.getQrcode());
            mCustomPopWindow.dissmiss();
        });


    }

    /**
     * Loads the image as a Bitmap and saves it to the gallery from the ready callback. Both
     * listener methods return false, so Glide carries on with its normal handling.
     */
    public void downloadImage(String url) {
        Glide.with(this).asBitmap().load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Tools.saveImageToGallery3(getActivity(), resource);
                return false;
            }
        }).into(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Bottom sheet that offers camera, album or cancel. Either pick closes the sheet, and the
     * result comes back through onActivityResult.
     */
    private void showbottomPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_img, null);
        handleLogicbottom(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void handleLogicbottom(View contentView) {
        contentView.findViewById(R.id.tv_carema).setOnClickListener(view -> {
            takePictureManager.startTakeWayByCarema();
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_img).setOnClickListener(view -> {
            takePictureManager.startTakeWayByAlbum();
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> mCustomPopWindow.dissmiss());

    }

    @Override
    public void onResume() {
        super.onResume();
        // mHidden starts false, so the first resume fetches data. Resuming while the tab is hidden
        // skips the fetch, and onHiddenChanged fetches once the tab is shown.
        if (!mHidden)
            getData();
    }

    private boolean mHidden;

    /**
     * Showing or hiding a fragment does not resume it, so this is where data is reloaded when the
     * user switches back to this tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!hidden)
            getData();
    }

    /**
     * Shown when invites are not allowed. It offers sharing to the two WEIXIN targets, using the
     * share text and link that getData stored.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView) {
        TextView tv_wx = contentView.findViewById(R.id.tv_wx);
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> mCustomPopWindow.dissmiss());
        TextView tv_wx_friend = contentView.findViewById(R.id.tv_wx_friend);
        tv_wx.setOnClickListener(view -> {
            thirdShare(SHARE_MEDIA.WEIXIN);
        });

        tv_wx_friend.setOnClickListener(view -> {
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });

    }

    /**
     * The parameter is the target platform, either chat or circle. The logo is the thumbnail and
     * the stored share_url, share_title and share_desc form the card. The popup is closed right
     * after the share starts, before the listener reports.
     */
    private void thirdShare(SHARE_MEDIA weixin) {
        String share_url = PrefLoginUtils.getString(getActivity(), "share_url", "");
        String share_title = PrefLoginUtils.getString(getActivity(), "share_title", "");
        String share_desc = PrefLoginUtils.getString(getActivity(), "share_desc", "");
        UMImage image = new UMImage(getActivity(), R.drawable.app_logo);
        UMWeb web = new UMWeb(share_url, share_title, share_desc, image);
        new ShareAction(getActivity())
                .setPlatform(weixin)
                .withText(share_title)
                .withMedia(web)
                .setCallback(shareListener).share();
        mCustomPopWindow.dissmiss();
    }

    /**
     * Each share outcome only shows a toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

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
     * Lets outside code set the unread count on the customer service centre entry at index 5, the
     * same slot that getData fills. adapter must already exist, so initDate has to have run.
     */
    public void setAllUnNnm(int coun) {
        myServiceLists.get(5).setNum(coun);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
