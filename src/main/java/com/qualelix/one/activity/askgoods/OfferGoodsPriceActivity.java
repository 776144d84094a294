/*
 * Lets a seller enter or edit a price offer on a requested item, choose spot or futures delivery,
 * and submit it. On start it fires three independent requests: the item detail (header, lowest
 * spot and futures offers, deposit status, and prefill in edit mode), the futures delivery times
 * that fill the two-level picker, and the account balance shown in the payment sheet. A text
 * watcher recomputes a capped 2% fee, a 1% charge and the net earnings as the price is typed.
 * Submitting calls price_edit when an rfq_price_id was passed in, and calls price_add directly
 * when deposit_status is "1". Otherwise it goes through the payment bottom sheet and a
 * pay-password keypad, and a passed password check calls price_add. The fields price, price_type,
 * price_desc, use_surplus and pay_name carry the user's choices from the views into the request
 * maps.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.ChongZhiOneActivity;
import com.qualelix.one.activity.ChongZhiSuccessActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.DepositDescBean;
import com.qualelix.one.bean.FuturesTimeModel;
import com.qualelix.one.bean.GoodsFeeModel;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.bean.SendTimeModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.Keyboard;
import com.qualelix.one.widget.PayEditText;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OfferGoodsPriceActivity extends BaseActivity {
    /**
     * Labels for the password keypad in grid order; handleLogic treats index 9 (the empty label)
     * as a blank key and index 11 ("<<") as delete, so reordering this array changes which keys
     * act.
     */
    private static final String[] KEY = {"1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", "<<"
    };
    @BindView(R.id.ivGoodsHead)
    ImageView ivGoodsHead;
    @BindView(R.id.tvGoodName)
    TextView tvGoodName;
    @BindView(R.id.tvAskGoodsInfo)
    TextView tvAskGoodsInfo;
    @BindView(R.id.tvGoodMinPrice)
    TextView tvGoodMinPrice;
    @BindView(R.id.tvMinPriceDesc)
    TextView tvMinPriceDesc;
    @BindView(R.id.tvLimitPrice)
    TextView tvLimitPrice;
    @BindView(R.id.etGoodsPrice)
    EditText etGoodsPrice;
    @BindView(R.id.tvChooseTime)
    TextView tvChooseTime;
    @BindView(R.id.tvEarn)
    TextView tvEarn;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvServiceMoney)
    TextView tvServiceMoney;
    @BindView(R.id.tvServiceCharge)
    TextView tvServiceCharge;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    /**
     * First picker column: one label per SendTimeModel, filled by loadData in the same order as
     * sendTimeModelList, so one index picks the same entry in both lists.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Second picker column: for each first-column index, the names of that entry's sub-options;
     * index 0 holds the single spot entry and index 1 the futures times from the server.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Delivery types built in loadData; the id of the picked entry ("1" spot, "2" futures) becomes
     * price_type.
     */
    private List<SendTimeModel> sendTimeModelList = new ArrayList<>();
    /**
     * Price text taken from the input at submit time and sent by price_add and price_edit.
     */
    private String price = "";
    /**
     * Request identifier from the launching intent, sent with info_number, price_add and
     * price_edit.
     */
    private String rfq_number_id = "";
    /**
     * Non-empty only when an existing offer is being edited; it switches getData to prefill mode
     * and routes submit to price_edit.
     */
    private String rfq_price_id = "";
    /**
     * Delivery type, "1" for spot or any other id for futures; set from the intent or the picker,
     * and submit stops while it is empty.
     */
    private String price_type = "";
    /**
     * Second-level picker text (the futures time name or the spot label), shown beside the type
     * and sent with price_add.
     */
    private String price_desc = "";
    private String min = "";
    private String min_price_1 = "";//现货最低出价
    private String min_price_2 = "";//期货最低出价
    /**
     * 1 while the balance row in the payment sheet is toggled on, 0 otherwise; sent as
     * use_surplus.
     */
    private int use_surplus =0;
    /**
     * Chosen payment channel: empty, "weixin" or "alipay"; the two channel rows in the payment
     * sheet keep at most one of them set.
     */
    private String pay_name = "";
    /**
     * Deposit flag from the item detail; "1" lets a new offer skip the payment sheet and password
     * keypad.
     */
    private String deposit_status = "";
    /**
     * Account money stored by getBalance and shown in the payment sheet; it stays empty until that
     * request succeeds.
     */
    private String balance = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_goods_detail;
    }

    @Override
    protected void initData() {
        rfq_number_id = getIntent().getExtras().getString("rfq_number_id","");

        if (getIntent()!=null&&getIntent().getExtras()!=null){
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("rfq_price_id", "")))
                rfq_price_id = getIntent().getExtras().getString("rfq_price_id", "");//是否从修改报价进入的
            // Because the default here is "1", an intent with extras but no price_type leaves
            // price_type as spot, so a new offer can be submitted without opening the picker.
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("price_type", "1")))
                price_type = getIntent().getExtras().getString("price_type", "1");
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("price_desc", "")))
                price_desc = getIntent().getExtras().getString("price_desc", "");
        }
        // Colours the last 13 characters of the description dark grey with no underline; the
        // span's onClick does nothing, so it only changes appearance.
        String text = tvDesc.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan, text.length()-13, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(style);
        tvTitle.setText("出价");
        // Recomputes the three amounts on every change to the price field, including the text that
        // getData sets when prefilling an edit.
        etGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets all three amounts to zero instead of parsing an empty
                // string. Any non-empty text is parsed with Float.valueOf, and text that is not
                // yet a number also shows zeros.
                if (TextUtils.isEmpty(s)) {
                    tvServiceMoney.setText(("-¥0.00"));
                    tvServiceCharge.setText(("-¥0.00"));
                    tvEarn.setText(("¥0.00"));
                } else {
                    try {
                    //服务费按2%计算，最高199
                    float max = Float.valueOf(s.toString()) * Float.parseFloat("0.02");
                    if (max >= 199) {
                        max = 199.0F;
                    }

                    tvServiceMoney.setText(("-¥" + Utils.saveString("" + max)));
                    // The shown charge is 1% of the price, e.g. 1 for 100; it is not subtracted on
                    // its own line, because the 0.99 factor below already removes it.
                    String anInt = "" + Float.valueOf(s.toString()) * Float.valueOf("0.01");
                    tvServiceCharge.setText(("-¥" + Utils.saveString(anInt)));
                    // Earnings are price × 0.99 minus the capped fee: 100 gives 99 − 2 = 97, and
                    // 20000 gives 19800 − 199 = 19601.
                    String earn = "" + (Float.valueOf(s.toString()) * Float.valueOf("0.99") - max);
                    tvEarn.setText(("¥" + Utils.saveString(earn)));
                    } catch (NumberFormatException e) {
                        tvServiceMoney.setText(("-¥0.00"));
                        tvServiceCharge.setText(("-¥0.00"));
                        tvEarn.setText(("¥0.00"));
                    }
                }
            }
        });
        // The three requests run independently and may finish in any order; the picker and the
        // payment sheet read whatever lists and balance have arrived by the time they open.
        getData();
        loadData();
        getBalance();
    }

    /**
     * Loads the item detail for rfq_number_id and fills the header, the lowest current offers and
     * the submit label; in edit mode it also prefills the price, limit hint and delivery text from
     * price_type and price_desc.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "info_number");
        map.put("rfq_number_id", rfq_number_id);
        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A non-zero error code only shows the server message and leaves the
                            // views unchanged; parse failures are only printed.
                            if (jsonObject.getInt("error") == 0) {
                                Gson gson = new Gson();
                                AskGoodsDetailInfo askGoodsDetailInfo = gson.fromJson(result, AskGoodsDetailInfo.class);
                                Glide.with(OfferGoodsPriceActivity.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).centerCrop().into(ivGoodsHead);

                                // The name is empty whenever brand_name is empty, even if rfq_name
                                // is set; otherwise brand and the optional rfq_name are joined
                                // with no separator.
                                tvGoodName.setText(TextUtils.isEmpty(askGoodsDetailInfo.rfq.brand_name)?"":(askGoodsDetailInfo.rfq.brand_name+(TextUtils.isEmpty(askGoodsDetailInfo.rfq.rfq_name)?"":askGoodsDetailInfo.rfq.rfq_name)));
                                tvAskGoodsInfo.setText("颜色："+(TextUtils.isEmpty(askGoodsDetailInfo.rfq.color)?"":askGoodsDetailInfo.rfq.color)+"   尺码："+(TextUtils.isEmpty(askGoodsDetailInfo.rfq.rfq_attrs)?"":askGoodsDetailInfo.rfq.rfq_attrs));
                                if (null != askGoodsDetailInfo.size) {
                                    // Each lowest price is stored with a leading ¥, or as "- -"
                                    // when the server sends none; the same strings are reused for
                                    // tvLimitPrice and the edit prefill.
                                    min_price_1 =TextUtils.isEmpty(askGoodsDetailInfo.size.min_price_1)?"- -" : "¥"+askGoodsDetailInfo.size.min_price_1;
                                    min_price_2 = TextUtils.isEmpty(askGoodsDetailInfo.size.min_price_2) ? "- -" : "¥"+askGoodsDetailInfo.size.min_price_2;
                                    String cur_price = "现货最低" + min_price_1+"      "  + "期货最低" + min_price_2;
                                    tvGoodMinPrice.setText((cur_price));
                                    deposit_status = askGoodsDetailInfo.size.deposit_status;
                                    // The label depends on the mode: a new offer reads "continue
                                    // bidding" when deposit_status is "1" and asks for the 50.00
                                    // deposit otherwise, while an edit always reads "modify bid".
                                    if (TextUtils.isEmpty(rfq_price_id)){
                                        if (!TextUtils.isEmpty(deposit_status)&&deposit_status.equals("1")){
                                            tvSubmit.setText("继续出价");
                                        }else{
                                            tvSubmit.setText("支付保证金" + "¥50.00");
                                        }
                                    }else{
                                        tvSubmit.setText("修改出价");
                                        if(price_type.equals("1")){
                                            // substring(1) drops the leading ¥ so the field holds
                                            // only the number, e.g. "¥320" becomes "320"; setting
                                            // the text also fires the fee watcher.
                                            etGoodsPrice.setText(min_price_1.substring(1,min_price_1.length()));
                                            tvMinPriceDesc.setText("当前出价不得高于目前现货最低出价");
                                            tvLimitPrice.setText(askGoodsDetailInfo.size.min_price_1);
                                            tvChooseTime.setText("现货" + "  " + "现货");
                                        }else{
                                            tvMinPriceDesc.setText("当前出价不得高于目前期货最低出价");
                                            tvLimitPrice.setText(min_price_2);
                                            etGoodsPrice.setText(min_price_2.substring(1,min_price_2.length()));
                                            tvChooseTime.setText("期货" + "  " + price_desc);
                                        }
                                    }
                                }

                            }else{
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

    @OnClick({R.id.iv_back, R.id.tvChooseTime, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvChooseTime://时效选择
                // A new picker is built on each tap from the current option lists, which stay
                // empty until loadData succeeds.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Returns without changes when the index falls outside either list, such
                        // as while the lists are still empty.
                        if (options1 < 0 || options1 >= sendTimeModelList.size() || options1 >= options1Items.size()) {
                            return;
                        }
                        // Index 0 yields price_type "1" and index 1 yields "2", matching the order
                        // in which loadData adds the entries.
                        price_type = sendTimeModelList.get(options1).id;
                        String s = options1Items.get(options1);
                        // For spot the second column holds one entry, so price_desc becomes the
                        // spot label; for futures it becomes the chosen time name.
                        price_desc = (options2Items.size() > 0 && options2Items.get(options1).size() > 0) ? options2Items.get(options1).get(options2) : "";//通过获取的options2Items 获取当前二级选项的数据
                        tvChooseTime.setText(s + "  " + price_desc);
                        // Only "1" counts as spot here; any other id shows the futures hint and
                        // the lowest futures price.
                        if (price_type.equals("1")){
                            tvMinPriceDesc.setText("当前出价不得高于目前现货最低出价");
                            tvLimitPrice.setText(min_price_1);
                        }else{
                            tvMinPriceDesc.setText("当前出价不得高于目前期货最低出价");
                            tvLimitPrice.setText(min_price_2);
                        }
                    }
                }).setTitleText("发货时效").setCancelText("取消").setCancelColor(ContextCompat.getColor(this,R.color.color_333333)).setSubmitText("确定").setSubmitColor(ContextCompat.getColor(this,R.color.color_333333))
                        .build();
                pvOptions.setPicker(options1Items, options2Items);//二级选择器
                pvOptions.show();
                break;
            case R.id.tvSubmit:
                // Submit checks run in order: the price must be non-empty, then a delivery type
                // must be set, then the route depends on edit mode and deposit status.
                price = etGoodsPrice.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入价格");
                    return;
                }
                if (TextUtils.isEmpty(price_type)) {
                    showToast("请选择发货时效");
                    return;
                }
                // Edit mode skips the deposit, payment sheet and password steps entirely.
                if(!TextUtils.isEmpty(rfq_price_id)){
                    price_edit();
                }else{
                    //是否已经交过保证金
                    if(!TextUtils.isEmpty(deposit_status)&&deposit_status.equals("1")){
                        //已经交过保证金
                        price_add();
                    }else{
                        // Without a paid deposit, a new offer goes through the payment sheet, then
                        // the password keypad, and reaches price_add only after the password is
                        // accepted.
                        new XPopup.Builder(this)
                                .asCustom(new ShowPayPopupView(this))
                                .show();
                    }
                }
                break;
        }
    }
    /**
     * Bottom sheet for the deposit payment: it writes use_surplus and pay_name on the activity,
     * links to recharge, and on pay opens the password keypad.
     */
    class ShowPayPopupView extends BottomPopupView {
        private TextView tvPay = null;
        private TextView tv_balance = null;
        private ImageView ivCancel = null;
        private ImageView iv_balance = null;
        private ImageView iv_wx = null;
        private ImageView iv_alipay = null;
        private LinearLayout ll_balance_pay = null;
        private LinearLayout ll_wx_pay = null;
        private LinearLayout ll_alipay = null;

        public ShowPayPopupView(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            tvPay = (TextView) findViewById(R.id.tvPay);
            tv_balance = (TextView) findViewById(R.id.tv_balance);
            ivCancel = (ImageView) findViewById(R.id.ivCancel);
            iv_balance = (ImageView) findViewById(R.id.iv_balance);
            iv_wx = (ImageView) findViewById(R.id.iv_wx);
            iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
            ll_balance_pay = (LinearLayout) findViewById(R.id.ll_balance_pay);
            ll_wx_pay = (LinearLayout) findViewById(R.id.ll_wx_pay);
            ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);

            // The balance is read once, when the sheet is created; a later change to balance does
            // not update this text.
            tv_balance.setText("¥"+balance);


            // The recharge link asks the server for deposit info and opens one of two recharge
            // screens.
            findViewById(R.id.tv_chongzhi).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRechargeData();
                }
            });
            // Balance use is an independent on/off toggle and can be combined with one payment
            // channel.
            ll_balance_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (use_surplus == 0) {
                        use_surplus =1;
                        iv_balance.setImageResource(R.drawable.submit_order_btn_sel);
                    } else {
                        use_surplus = 0;
                        iv_balance.setImageResource(R.drawable.submit_order_btn_nor);
                    }
                }
            });
            // When the stored user_id equals "10004", the weixin row is hidden, leaving the
            // balance and alipay rows.
            if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals("10004")) {
                ll_wx_pay.setVisibility(View.GONE);
            }
            // Tapping weixin selects it and clears alipay, or deselects it if it is already
            // chosen; the alipay row below mirrors this, so at most one channel is set.
            ll_wx_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(pay_name)) {
                        pay_name = "weixin";
                        iv_wx.setImageResource(R.drawable.submit_order_btn_sel);
                        iv_alipay.setImageResource(R.drawable.submit_order_btn_nor);
                    } else {
                        if (pay_name.equals("weixin")) {
                            pay_name = "";
                            iv_wx.setImageResource(R.drawable.submit_order_btn_nor);
                            iv_alipay.setImageResource(R.drawable.submit_order_btn_nor);
                        } else if (pay_name.equals("alipay")) {
                            pay_name = "weixin";
                            iv_wx.setImageResource(R.drawable.submit_order_btn_sel);
                            iv_alipay.setImageResource(R.drawable.submit_order_btn_nor);
                        }
                    }
                }
            });
            ll_alipay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(pay_name)) {
                        pay_name = "alipay";
                        iv_alipay.setImageResource(R.drawable.submit_order_btn_sel);
                        iv_wx.setImageResource(R.drawable.submit_order_btn_nor);
                    } else {
                        if (pay_name.equals("weixin")) {
                            pay_name = "alipay";
                            iv_wx.setImageResource(R.drawable.submit_order_btn_nor);
                            iv_alipay.setImageResource(R.drawable.submit_order_btn_sel);
                        } else if (pay_name.equals("alipay")) {
                            pay_name = "";
                            iv_wx.setImageResource(R.drawable.submit_order_btn_nor);
                            iv_alipay.setImageResource(R.drawable.submit_order_btn_nor);
                        }
                    }
                }
            });
            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paying needs the balance toggle or one channel; the keypad is opened before
                    // this sheet is dismissed.
                    if (use_surplus == 0&&TextUtils.isEmpty(pay_name)){
                        ToastUtils.show("请选择支付方式");
                    }else{
                        showPop();
                        ShowPayPopupView.this.dismiss();
                    }
                }
            });
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPayPopupView.this.dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_pay_ask_goods;
        }
    }
    /**
     * Fetches the futures delivery times and builds the picker data: spot first with a single
     * entry, futures second with the server list. It appends to the lists and is called once, from
     * initData.
     */
    private void loadData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_sup");
        RequestManager.getInstance().mServiceStore.sup(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                Gson gson = new Gson();
                                GoodsFeeModel goodsFeeModel = gson.fromJson(result, GoodsFeeModel.class);

                                SendTimeModel sendTimeModel1 = new SendTimeModel();
                                sendTimeModel1.name = "现货";
                                sendTimeModel1.id = "1";
                                // Clearing first ensures spot ends up with exactly the one
                                // sub-entry added next.
                                sendTimeModel1.futuresTimeModelList.clear();
                                FuturesTimeModel futuresTimeModel1 = new FuturesTimeModel();
                                futuresTimeModel1.id = "";
                                futuresTimeModel1.name = "现货";
                                sendTimeModel1.futuresTimeModelList.add(futuresTimeModel1);

                                SendTimeModel sendTimeModel2 = new SendTimeModel();
                                sendTimeModel2.name = "期货";
                                sendTimeModel2.id = "2";
                                sendTimeModel2.futuresTimeModelList.clear();
                                // Futures sub-entries come straight from filter.futures_time, in
                                // server order.
                                sendTimeModel2.futuresTimeModelList.addAll(goodsFeeModel.filter.futures_time);

                                sendTimeModelList.add(sendTimeModel1);
                                sendTimeModelList.add(sendTimeModel2);
                                // Keeps options1Items and options2Items index-aligned with
                                // sendTimeModelList, which the picker callback relies on when it
                                // maps an index back to an id.
                                for (int i = 0; i < sendTimeModelList.size(); i++) {
                                    options1Items.add(sendTimeModelList.get(i).name);
                                    ArrayList<String> listOption2Items = new ArrayList<>();
                                    List<FuturesTimeModel> futuresTimeModelList = sendTimeModelList.get(i).futuresTimeModelList;
                                    for (int j = 0; j < futuresTimeModelList.size(); j++) {
                                        listOption2Items.add(futuresTimeModelList.get(j).name);
                                    }
                                    options2Items.add(listOption2Items);
                                }
                            }else{
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                }));
    }

    /**
     * 保证金支付
     */
    final void price_add() {
        // Submits a new offer with the payment choices; use_surplus and pay_name are sent as set
        // in the payment sheet, or at their defaults 0 and empty when the deposit was already
        // paid.
        Map<String, String> map = Api.getParameters();
        map.put("action", "price_add");
        map.put("price_desc", price_desc);
        map.put("price_type", price_type);
        map.put("rfq_number_id", rfq_number_id);
        map.put("price", price);
        map.put("use_surplus", use_surplus+"");
        map.put("pay_name", pay_name);
        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                ToastUtils.show("保证金支付成功");
                                // RESULT_OK tells the launching screen that the offer changed,
                                // just before this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            }else{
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
     * 修改报价
     */
    private void price_edit() {
        // Edits an existing offer; unlike price_add it sends rfq_price_id and no price_desc or
        // payment fields.
        Map<String, String> map = Api.getParameters();
        map.put("action", "price_edit");
        map.put("rfq_price_id", rfq_price_id);
        map.put("price_type", price_type);
        map.put("rfq_number_id", rfq_number_id);
        map.put("price", price);
        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                ToastUtils.show("修改成功");
                                setResult(RESULT_OK);
                                finish();
                            }else{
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
     * 密码键盘
     */
    private void showPop() {
        // handleLogic wires the keypad before the window is created, which works because its
        // listeners read mCustomPopWindow only later, after the assignment below; outside taps do
        // not close the window, only the close icon or an accepted password does.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_psd, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(false)//是否点击外部消失
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView) {
        PayEditText payEditText = (PayEditText) contentView.findViewById(R.id.pet_pwd);
        Keyboard keyboard = (Keyboard) contentView.findViewById(R.id.kbd_key);
        //关闭
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });
        // Key example: position 3 adds "4", position 10 adds "0", position 11 removes the last
        // digit, and position 9 does nothing.
        keyboard.setKeyboardKeys(KEY);//设置键盘key
        keyboard.setOnClickKeyboardListener((position, value) -> {
            if (position != 9) {//空白区域不操作
                if (position < KEY.length && position != 11) {//输入数字
                    payEditText.add(value);
                } else if (position == 11) {//删除一个数字
                    payEditText.remove();
                }
            }
        });

        // When PayEditText reports a complete entry, the password is checked on the server: status
        // 1 closes the keypad and sends price_add, and any other status clears the field for a
        // retry.
        payEditText.setOnInputFinishedListener(password -> {
            //输入完成
            Map<String, String> map2 = Api.getParameters();
            map2.put("action", "check_pay_pass");
            map2.put("pay_pass", password);
            //判断密码是否正确
            RequestManager.getInstance().mServiceStore.account(map2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(OfferGoodsPriceActivity.this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            LogUtils.e(t);
                            try {
                                JSONObject jsonObject1 = new JSONObject(t);
                                if (jsonObject1.getInt("error") == 0) {
                                    if (jsonObject1.getInt("status") == 1) {
                                        mCustomPopWindow.dissmiss();
                                        price_add();
                                    }else{
                                        showToast("密码错误.重新输入");
                                        payEditText.clearPsd();
                                    }
                                }else{
                                    showToast(jsonObject1.getString("message"));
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
        });
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        // Stores the member's user_money in balance for the payment sheet; on a server error the
        // message is shown and balance keeps its previous value.
        Map<String, String> map = Api.getParameters();
        map.put("action", "member_info");
        RequestManager.getInstance().mServiceStore.member(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") == 0) {
                        Gson gson = new Gson();
                        RegistBean registBean = gson.fromJson(result, RegistBean.class);
                        RegistBean.MemberInfoBean memberInfo = registBean.getMember_info();
                        balance = memberInfo.getUser_money();
                    }else{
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
     * 充值接口
     */
    private void getRechargeData() {
        // Asks for the deposit description and passes the raw response on as "msg": is_deposit 0
        // opens the first recharge screen, and any other value opens the success screen with flag
        // 1.
        Map<String, String> map = Api.getParameters();
        map.put("action", "deposit_desc");
        RequestManager.getInstance().mServiceStore.deposit(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") == 0) {
                        Gson gson = new Gson();
                        DepositDescBean depositDescBean = gson.fromJson(result, DepositDescBean.class);
                        Bundle bundle = new Bundle();
                        if (depositDescBean.getIs_deposit() == 0) {//未充值准备充值
                            bundle.putString("msg", result);
                            startActivity(ChongZhiOneActivity.class, bundle, false);
                        } else {//已充值
                            bundle.putString("msg", result);
                            bundle.putInt("flag", 1);
                            startActivity(ChongZhiSuccessActivity.class, bundle, false);
                        }
                    }else{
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
}
