/*
 * Shows the details of a single order and the actions allowed on it. On start it reads the order
 * id from the launching intent, builds a goods list with a header and a footer, and asks the
 * server for that order's info. The reply fills the goods rows and the summary fields, and its
 * order type decides which action buttons and which time lines appear. The remind,
 * confirm-receipt, cancel and delete actions reuse the same order endpoint, each with a different
 * "action" value, while pay and logistics open other screens. All requests are made on the io
 * scheduler and delivered on the main thread, and a reply with a non-zero error shows the server's
 * message as a toast.
 */
package com.qualelix.one.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.OrderDetailAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.MyOrderBean;
import com.qualelix.one.bean.OrderDetailbean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private OrderDetailAdapter adapter;

    /**
     * Holds null until the first successful getData reply. The item click handler indexes into it,
     * and the pay button serializes it to JSON.
     */
    private List<OrderDetailbean.OrderInfoBean.GoodsListBean> goods_list;
    /**
     * Order section of the latest successful order_info reply; setData reads its fields to fill
     * the views.
     */
    private OrderDetailbean.OrderInfoBean order_info;
    /**
     * Read once in initData and sent as the order_id parameter of every request this screen makes.
     */
    private String order_id;
    /**
     * Written by setData from the reply; the footer copy button reads it at click time, so it
     * copies the number shown most recently.
     */
    private String order_sn;
    private List<String> list = new ArrayList<>();
    /**
     * Holds the popup that showPop creates; both popup buttons close it through this field.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Raw JSON text of the latest order_info reply, passed whole to the split-logistics screen
     * when the order does not have exactly one picking.
     */
    private String msgCopy;
    /**
     * Its size chooses between the single-logistics screen and the split-logistics screen in
     * onViewClicked.
     */
    private List<MyOrderBean.OrderListBean.PickingListBean> picking_list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initData() {
        // Cleared on entry; cancelOrder and delOrder set it to true after a successful request.
        MyApplication.isOrderRefre = false;
        order_id = getIntent().getExtras().getString("order_id", "");
        tvTitle.setText("订单详情");

        //创建适配器
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // goods_list is still null at this point, so the list starts empty; rows arrive later
        // through setNewData in getData.
        adapter = new OrderDetailAdapter(this, R.layout.item_order_detail, goods_list);

        View headView = LayoutInflater.from(this).inflate(R.layout.header_order_detail, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.footer_order_detail, null);
        // Must run before any setData call, because setData writes into the header and footer
        // views looked up here.
        initView(headView, footView);

        // Adding the header and footer to the adapter makes them scroll together with the goods
        // rows instead of staying fixed.
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);

        rvData.setAdapter(adapter);
        //跳转同段购物
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle b = new Bundle();
            b.putSerializable("id", goods_list.get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, b, false);
        });
        // Starts the first load; cancelOrder calls this again after a successful cancel so the
        // screen redraws with the new state.
        getData();
    }

    /**
     * Header and footer views found by initView and filled by setData; they stay null until
     * initView has run.
     */
    private TextView tvStatusDesc;
    private TextView tvStatusTitle;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvMoney;
    private TextView tvFreight;
    private TextView tvAllTips;
    private TextView tvAllMoney;
    private TextView tvBalanceMoney;
    private TextView tvCouponMoney;
    private TextView tvCashCouponMoney;
    private TextView tvOrderCoding;
    private TextView tvTime;
    private TextView tvIntegralMoney;
    private TextView tvYsf;

    private void initView(View headView, View footView) {
        tvStatusDesc = headView.findViewById(R.id.tv_status_desc);
        tvStatusTitle = headView.findViewById(R.id.tv_status_title);
        tvName = headView.findViewById(R.id.tv_name);
        tvPhone = headView.findViewById(R.id.tv_phone);
        tvAddress = headView.findViewById(R.id.tv_address);
        tvMoney = footView.findViewById(R.id.tv_money);
        tvFreight = footView.findViewById(R.id.tv_freight);
        tvAllMoney = footView.findViewById(R.id.tv_all_money);
        tvAllTips = footView.findViewById(R.id.tv_all_tips);
        tvBalanceMoney = footView.findViewById(R.id.tv_balance_money);
        tvOrderCoding = footView.findViewById(R.id.tv_order_coding);
        tvCouponMoney = footView.findViewById(R.id.tv_coupon_money);
        tvCashCouponMoney = footView.findViewById(R.id.tv_cash_coupon_money);
        tvIntegralMoney = footView.findViewById(R.id.tv_integral_money);
        tvYsf = footView.findViewById(R.id.tv_ysf);
        // The clipboard text is read from order_sn when the button is clicked, not when the
        // listener is set.
        footView.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", order_sn));
            showToast("复制成功");
        });
        tvTime = footView.findViewById(R.id.tv_time);
    }

    /**
     * Sends action=order_info for order_id. On error 0 it stores order_info, picking_list and
     * goods_list, swaps the adapter data, then calls setData; otherwise it toasts the message.
     */
    private void getData() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "order_info");
        params.put("order_id", order_id);
        RequestManager
                .getInstance()
                .mServiceStore
                .order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            // Stored before the error check, so a failed reply also replaces the
                            // text later handed to the split-logistics screen.
                            msgCopy = msg;
                            //1.初始化
                            JSONObject json = new JSONObject(msg);

                            //2.获取节点error
                            int error = json.getInt("error");
                            if (error == 0) {//请求成功

                                //4.Android解析json方式二：通过Gson
                                Gson gson = new Gson();
                                // The whole reply is parsed a second time, this time into the
                                // bean; JSONObject above is used only to read error and message.
                                OrderDetailbean bean = gson.fromJson(msg, OrderDetailbean.class);
                                order_info = bean.getOrder_info();
                                picking_list = bean.getPicking_list();

                                goods_list = order_info.getGoods_list();
                                // Replaces the adapter rows with the new goods list; the header
                                // and footer stay in place.
                                adapter.setNewData(goods_list);


                                setData(order_info);
                            } else {//请求失败
                                //3.1获取请求失败message节点
                                String toast = json.getString("message");
                                showToast(toast);
                            }
                        } catch (Exception e) {
                            // Parse or field errors, such as a missing error key or a missing
                            // order section, only print a stack trace, and the screen keeps its
                            // previous content.
                            e.printStackTrace();
                        }
                    }

                    // Transport failures are left to ResultObserver; this callback adds no
                    // handling of its own.
                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    /**
     * Copies the order fields into the header and footer, then chooses buttons and time lines by
     * order type. Needs initView to have run and the bound views to exist.
     */
    private void setData(OrderDetailbean.OrderInfoBean bean) {
        //订单状态标题
        tvStatusTitle.setText(bean.getStatus_title());
        //订单状态描述
        tvStatusDesc.setText(bean.getStatus_desc());
        //收货人姓名
        tvName.setText(bean.getConsignee());
        //收货人电话
        tvPhone.setText(bean.getMobile());
        //地址
        tvAddress.setText(bean.getAddress());
        //商品总金额
        tvMoney.setText(bean.getFormated_goods_amount());
        //运费
        tvFreight.setText(bean.getFormated_shipping_fee());
        //合计
        tvAllTips.setText("实付款");
        // Default label and amount for the total; order type "1" replaces both with the amount
        // still to be paid.
        tvAllMoney.setText(bean.getFormated_total_fee());
        //余额
        tvBalanceMoney.setText(bean.getFormated_surplus());
        //红包
        tvCouponMoney.setText(bean.getFormated_bonus());
        //优惠券
        tvCashCouponMoney.setText(bean.getFormated_cash());
        //积分
        tvIntegralMoney.setText(bean.getFormated_integral_money());
        //订单编号

        order_sn = bean.getOrder_sn();
        // The same order_sn value is used both for this label and for the copy button.
        tvOrderCoding.setText("订单编号: " + order_sn);
        //时间显示判断
        String time = "下单时间: " + bean.getFormated_add_time();

        //设置底部订单文案
        tvCancel.setVisibility(View.GONE);
        // Only tvCancel, tvFukuan and tvCancelTuikuan are hidden before the switch; the cases
        // below only ever make views visible.
        tvFukuan.setVisibility(View.GONE);
        tvCancelTuikuan.setVisibility(View.GONE);
        // Order type is compared as a string, and any value without a case leaves only the
        // order-time line. Example: for "3", time becomes three lines (order, pay, shipping) and
        // the logistics and confirm-receipt buttons appear.
        switch (bean.getOrder_type()) {
            case "1":
                //已下单
                tvCancel.setVisibility(View.VISIBLE);
                tvFukuan.setVisibility(View.VISIBLE);
                // Reassigns the same single line that time already holds; this case only changes
                // the buttons and the total shown.
                time = "下单时间: " + bean.getFormated_add_time();
                tvAllTips.setText("代付款");
                tvAllMoney.setText(bean.getFormated_payment_total());
                //可以支付  可取消
                break;
            case "6":
                //已取消
                tvDel.setVisibility(View.VISIBLE);
                // Cancelled orders show the cancel time as the second line.
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "成交时间: " + bean.getFormated_cancel_time();
                break;
            case "8":
                //已关闭
                tvDel.setVisibility(View.VISIBLE);
                // Closed orders show the close time as the second line.
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "成交时间: " + bean.getFormated_close_time();
                break;
            case "2"://已支付
                tvTixing.setVisibility(View.VISIBLE);
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "支付时间: " + bean.getFormated_pay_time();
                break;
            case "3"://配送中
                // 查看物流
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "支付时间: " + bean.getFormated_pay_time() + "\n" +
                        "发货时间: " + bean.getFormated_shipping_time();
                tvSee.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.VISIBLE);
                break;
            case "4"://已完成
                //已完成  //可删除
                tvDel.setVisibility(View.VISIBLE);
                tvSee.setVisibility(View.VISIBLE);
                tvAgain.setVisibility(View.VISIBLE);
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "支付时间: " + bean.getFormated_pay_time() + "\n" +
                        "发货时间: " + bean.getFormated_shipping_time() + "\n" +
                        "成交时间: " + bean.getFormated_finish_time();
                break;
            case "5"://已退款
                // The shipping-time line is included only when shipping_status is not "0".
                // Example: "0" gives order, pay and refund lines, and any other value adds the
                // shipping line between pay and refund.
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "支付时间: " + bean.getFormated_pay_time() +
                        (bean.getShipping_status().equals("0") ? "" : ("\n发货时间: " + bean.getFormated_shipping_time())) +
                        "\n退款时间: " + bean.getFormated_refund_time();
                break;
            case "7"://已删除
                time = "下单时间: " + bean.getFormated_add_time() + "\n" +
                        "删除时间: " + bean.getFormated_delete_time();
                break;
        }
        tvTime.setText(time);
        // Shipping status "11" shows the logistics button no matter which order type case ran
        // above.
        switch (bean.getShipping_status()) {
            case "11":
                tvSee.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The ids listed here must stay in step with the cases handled below; a click on a view
     * whose id is not listed here never reaches this method, and a listed id with no case does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_right, R.id.tv_sale, R.id.tv_see, R.id.tv_cancel, R.id.tv_del, R.id.tv_tixing, R.id.tv_tuikuan_detail,
            R.id.tv_contact, R.id.tv_fukuan, R.id.tv_sure})
    public void onViewClicked(View view) {
        // A new Bundle is made for each click; only the branches that open another screen fill it.
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_contact://联系卖家
                showToast("联系卖家");
                break;
            case R.id.tv_del://删除订单
                showPop("del");
                break;
            case R.id.tv_cancel://取消订单
                showPop("cancel");
                break;
            case R.id.tv_fukuan://付款
                // Passes the order id, flag 1 and the goods list as JSON text to the payment
                // screen.
                b.putString("id", order_id);
                b.putInt("flag", 1);
                b.putString("list", new Gson().toJson(goods_list));
                startActivity(CheckoutCounterActivity.class, b, false);
                break;
            case R.id.tv_sale://售后
                showToast("售后");
                break;
            case R.id.tv_see://查看物流
                // With exactly one picking, the single-logistics screen gets that picking's id.
                // With zero or several, the split screen gets the raw reply from msgCopy. Example:
                // size 2 goes to LogisticsSplitActivity.
                if(picking_list.size()==1){
                    b.putString("id", order_id);
                    b.putString("picking_id", picking_list.get(0).getPicking_id());
                    b.putInt("from", 0);
                    startActivity(LogisticsActivity.class, b, false);
                }else {
                    b.putString("id", order_id);
                    b.putString("msg", msgCopy);
                    b.putInt("flag", 1);
                    startActivity(LogisticsSplitActivity.class, b, false);
                }
                break;
            case R.id.tv_tixing://提醒发货
                // Sends a remind request; the outcome shows only through the toast on failure.
                tixing();
                break;
            case R.id.tv_sure://确认收货
                // Passes the field order_id and 0 as the second argument.
                sureOrder(order_id, 0);
                break;
            case R.id.tv_tuikuan_detail://退款详情
                showToast("退款详情");
                break;
        }
    }

    /**
     * Sends action=remind for this order. A success reply is only logged, with nothing shown on
     * screen; a failure toasts the server message.
     */
    private void tixing() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "remind");
        params.put("order_id", order_id);
        RequestManager
                .getInstance()
                .mServiceStore
                .order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            //1.初始化
                            JSONObject json = new JSONObject(msg);

                            //2.获取节点error
                            int error = json.getInt("error");
                            if (error == 0) {//请求成功
                                Gson gson = new Gson();

                            } else {//请求失败
                                //3.1获取请求失败message节点
                                String toast = json.getString("message");
                                showToast(toast);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    /**
     * The flag picks the prompt text and the request that runs on confirm. Only "del" and "cancel"
     * are handled; any other value shows the layout's own text, and confirm only closes the popup.
     */
    private void showPop(String flag) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tips, null);
        //处理popWindow 显示内容
        handleLogic(contentView, flag);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the prompt text and wires the confirm and cancel buttons of the popup layout, which is
     * not the activity's own tv_sure and tv_cancel views.
     */
    private void handleLogic(View contentView, final String flag) {
        TextView tv_description = contentView.findViewById(R.id.tv_description);
        if (flag.equals("del")) {
            tv_description.setText("确定删除?");
        } else if (flag.equals("cancel")) {
            tv_description.setText("确定取消订单?");
        }
        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Closes the popup before the request starts, so it is gone whether the request then
            // succeeds or fails.
            mCustomPopWindow.dissmiss();
            if (flag.equals("del")) {
                delOrder();
            } else if (flag.equals("cancel")) {
                cancelOrder();
            }
        });
        // The popup's cancel button only closes it, and no request is sent.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mCustomPopWindow.dissmiss());
    }

    /**
     * Sends action=order_confirm for the given order id. The second parameter is not read in this
     * method.
     */
    private void sureOrder(String order_id, int who) {
        Map<String, String> params = Api.getParameters();
        params.put("action", "order_confirm");
        params.put("order_id", order_id);
        RequestManager
                .getInstance()
                .mServiceStore
                .order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            //1.初始化
                            JSONObject json = new JSONObject(msg);

                            //2.获取节点error
                            int error = json.getInt("error");
                            if (error == 0) {//请求成功
                                // A success reply only shows a toast. Unlike cancelOrder, the
                                // order is not reloaded, so the buttons keep their current state.
                                showToast("收货成功");
                            } else {//请求失败
                                //3.1获取请求失败message节点
                                String toast = json.getString("message");
                                showToast(toast);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    /**
     * Sends action=order_cancel for this order, after the user has confirmed in the popup.
     */
    private void cancelOrder() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "order_cancel");
        params.put("order_id", order_id);
        RequestManager
                .getInstance()
                .mServiceStore
                .order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            //1.初始化
                            JSONObject json = new JSONObject(msg);

                            //2.获取节点error
                            int error = json.getInt("error");
                            if (error == 0) {//请求成功
                                showToast("取消成功");
                                // Sets the shared flag and then reloads with getData so that
                                // setData shows the cancelled state.
                                MyApplication.isOrderRefre = true;
                                getData();


                            } else {//请求失败
                                //3.1获取请求失败message节点
                                String toast = json.getString("message");
                                showToast(toast);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    /**
     * Sends action=order_delete for this order, after the user has confirmed in the popup.
     */
    private void delOrder() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "order_delete");
        params.put("order_id", order_id);
        RequestManager
                .getInstance()
                .mServiceStore
                .order(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.e(msg);
                        try {
                            //1.初始化
                            JSONObject json = new JSONObject(msg);

                            //2.获取节点error
                            int error = json.getInt("error");
                            if (error == 0) {//请求成功
                                showToast("删除成功");
                                // Sets the shared flag and closes this screen, because a deleted
                                // order has nothing left to show.
                                MyApplication.isOrderRefre = true;
                                finish();
                            } else {//请求失败
                                //3.1获取请求失败message节点
                                String toast = json.getString("message");
                                showToast(toast);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_cancel_tuikuan)
    TextView tvCancelTuikuan;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_fukuan)
    TextView tvFukuan;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_tuikuan_detail)
    TextView tvTuikuanDetail;

    @BindView(R.id.tv_tixing)
    TextView tvTixing;
}
