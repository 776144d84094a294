/*
 * Shows an order-confirmation screen with three delivery pages in a tabbed pager and turns the
 * visible page's form into a checkout request. initData must run first. It builds the pager and
 * reads the order JSON and flag from the intent extras, which fills goods_id and product_list.
 * Tapping submit fetches the fragment for the visible page, sets shipping_type from the page
 * index, checks the fields with an isEmpty overload and calls submit. submit builds and posts the
 * parameter map; on success it adjusts the stored cart count, opens the checkout counter and sets
 * a preference flag.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.fragment.DeliveryFragment;
import com.qualelix.one.fragment.Hk_MacauFragmnet;
import com.qualelix.one.fragment.SelfLiftingFragment;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyFragmentPagerAapter;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HKActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    /**
     * Holds three pages in a fixed order: position 0 casts to Hk_MacauFragmnet, 1 to
     * DeliveryFragment and 2 to SelfLiftingFragment. Reordering them would make the casts in
     * onViewClicked throw ClassCastException.
     */
    private MyFragmentPagerAapter adapter;
    private BuyBean.OrderAlertBean order_alert;
    private String goods_id="";
    /**
     * Sent as shipping_type. The default is replaced before every submit: "3" for page 0, "1" for
     * page 1 and "2" for page 2.
     */
    private String shipping_type="2";
    private boolean isShowSelf;
    private boolean isShowDelivery;
    private boolean isShowHK;

    private boolean selfShow=true;
    private boolean deliveryShow=true;
    private boolean hkShow=true;
    private boolean isSelectSelf;
    private boolean isSelectDelivery;
    private boolean isSelectHk;
    private CustomPopWindow mCustomPopWindow;
    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hk;
    }


    @Override
    protected void initData() {
        tvTitle.setText("确认订单");
        isShowSelf = PrefDataUtils.getBoolean(getApplicationContext(), "isShowSelf", false);
        isShowDelivery = PrefDataUtils.getBoolean(getApplicationContext(), "isShowDelivery", false);
        isShowHK = PrefDataUtils.getBoolean(getApplicationContext(), "isShowHK", false);
        extras = getIntent().getExtras();
        adapter = new MyFragmentPagerAapter(getSupportFragmentManager(),this,3,null,extras);
        // With three pages, a limit of 2 keeps every page alive from any position, so a form
        // filled in on another tab is still there when submit reads it.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(adapter);
        tab.setupWithViewPager(vpHome);
        String msg = extras.getString("msg","");
        // A missing "msg" extra gives an empty string, for which Gson returns null, and the
        // buyBean calls below would then throw.
        BuyBean buyBean = new Gson().fromJson(msg, BuyBean.class);
        flag = extras.getInt("flag", 0);
        if(flag==0){
            // Only flag 0 needs goods_id; for other flags it stays empty but is still sent.
            goods_id=buyBean.getGoods().getGoods_id();
        }
        product_list = buyBean.getProduct_list();
    }





    /**
     * Read from the "flag" extra. 0 selects the single-goods action; 1 also adds rec_id keys and
     * cart counting in submit.
     */
    private int flag ;
    /**
     * Products to buy, taken from the order JSON. submit walks this list, and it is passed as JSON
     * to the checkout screen.
     */
    private List<BuyBean.ProductListBean> product_list ;

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.ll_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_tips:
                if (order_alert == null) return;
                String model_key = order_alert.getModel_key();
                Bundle bundle = new Bundle();
                // Only model_key "activity" is handled; it opens WebActivity with model_param as
                // the "url" extra. Any other key does nothing.
                switch (model_key) {
                    case "activity":
                        Intent intent = new Intent(this, WebActivity.class);
                        bundle.putString("url", order_alert.getModel_param());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.tv_submit: //提交订单
                int currentItem = vpHome.getCurrentItem();
                if(currentItem==0){
                    shipping_type = "3" ;
                    // Asks the adapter for the fragment at this position, so the getters read what
                    // was typed on that tab.
                    Hk_MacauFragmnet  frag = (Hk_MacauFragmnet) adapter.instantiateItem(vpHome, currentItem);
                    String name = frag.getName();
                    String name2 = frag.getName2();
                    String phone = frag.getPhone();
                    String phone2 = frag.getPhone2();
                    String address = frag.getAddress();
                    String opt1tx = frag.getOpt1tx();
                    String opt2tx = frag.getOpt2tx();
                    String opt3tx = frag.getOpt3tx();
                    String payMode = frag.getPayMode();
                    String cardno = frag.getCardno();
                    String area = frag.getArea();
                    String shippingFee = frag.getShippingFee();
                    boolean useIntegral = frag.isUseIntegral();
                    List<BuyBean.BonusListBean> bonus_list = frag.getBonus_list();
                    List<BuyBean.BonusListBean> cash_list = frag.getCash_list();
                    // Only name, phone and address are checked, in that order, and the first empty
                    // one's prompt is toasted. area, name2, phone2 and payMode are passed but not
                    // checked.
                    String s = isEmpty(name, phone, address, area, name2, phone2, payMode);
                    if(s.equals("SUCCESS")){
                        // The three opt texts reach submit as province, city and district, and
                        // name2/phone2 as the shipper's name and mobile.
                        submit(name, phone, address, opt1tx, opt2tx, opt3tx,name2, phone2, payMode, shippingFee, useIntegral,bonus_list,cash_list,cardno);
                    }else {
                        showToast(s);
                    }
                }else if(currentItem==1){
                    // This page uses the same fields and checks as page 0; only shipping_type
                    // differs.
                    shipping_type  = "1" ;
                    DeliveryFragment  frag = (DeliveryFragment) adapter.instantiateItem(vpHome, currentItem);
                    String name = frag.getName();
                    String name2 = frag.getName2();
                    String phone = frag.getPhone();
                    String phone2 = frag.getPhone2();
                    String address = frag.getAddress();
                    String opt1tx = frag.getOpt1tx();
                    String opt2tx = frag.getOpt2tx();
                    String opt3tx = frag.getOpt3tx();
                    String payMode = frag.getPayMode();
                    String cardno = frag.getCardno();
                    String area = frag.getArea();
                    String shippingFee = frag.getShippingFee();
                    boolean useIntegral = frag.isUseIntegral();
                    List<BuyBean.BonusListBean> bonus_list = frag.getBonus_list();
                    List<BuyBean.BonusListBean> cash_list = frag.getCash_list();
                    String s = isEmpty(name, phone, address, area, name2, phone2, payMode);
                    if(s.equals("SUCCESS")){
                        submit(name, phone, address, opt1tx, opt2tx, opt3tx,name2, phone2, payMode, shippingFee, useIntegral,bonus_list,cash_list,cardno);
                    }else {
                        showToast(s);
                    }
                }else if(currentItem==2){

                   SelfLiftingFragment  frag1 = (SelfLiftingFragment) adapter.instantiateItem(vpHome, currentItem);
                    shipping_type = "2" ;
                    String name = frag1.getName();
                    String phone = frag1.getPhone();
                    String payMode = frag1.getPayMode();
                    String shippingFee = frag1.getShippingFee();
                    boolean useIntegral = frag1.isUseIntegral();
                    List<BuyBean.BonusListBean> bonus_list = frag1.getBonus_list();
                    List<BuyBean.BonusListBean> cash_list = frag1.getCash_list();
                    String s = isEmpty(name, phone, payMode);
                    if(s.equals("SUCCESS")){
                        // Self-pickup has no address, so address, region parts, shipper fields and
                        // cardno go as empty strings. The region then keeps its default.
                        submit(name, phone,"", "", "", "", "", "", payMode, shippingFee, useIntegral,bonus_list,cash_list,"");
                    }else {
                        showToast(s);
                    }
                }
                break;
        }
    }

    /**
     * mMum is reset here and then counts the cart units being bought, so the success callback can
     * subtract them from the stored cart count.
     */
    private void submit(String name, String phone, String address,String province,String city,String district,String shipper_name,String shipper_mobile, String payMode, String shippingFee, boolean useIntegral,List<BuyBean.BonusListBean> bonus_list,List<BuyBean.BonusListBean> cash_list,String cardno) {
        mMum = 0;
        Map<String, String> parameters = Api.getParameterss();
        parameters.put("action",flag==0? "buy_one_checkout_15": "buy_one_checkout_new_15");
        parameters.put("goods_id",goods_id);
        // Keys are indexed by product_id; for example, id 42 gives pro_list[42][product_id] and
        // pro_list[42][product_number]. Two entries with the same id share keys, so the later one
        // wins.
        for (int i = 0 ; i<product_list.size() ; i++){
            BuyBean.ProductListBean productListBean = product_list.get(i);
            if(flag ==1){
                parameters.put("pro_list[" + productListBean.getProduct_id() + "][rec_id]", productListBean.getRec_id() );
                // product_number must be a decimal integer string, or NumberFormatException is
                // thrown before anything is sent. For example, numbers "2" and "1" give mMum 3.
                int Ints = Integer.valueOf(productListBean.getProduct_number()).intValue();
                mMum += Ints;
            }
            parameters.put("pro_list[" + productListBean.getProduct_id() + "][product_id]", productListBean.getProduct_id());
            parameters.put("pro_list[" + productListBean.getProduct_id() + "][product_number]", productListBean.getProduct_number());
        }
        parameters.put("pay_name",payMode);
        parameters.put("consignee",name);
        parameters.put("mobile",phone);
        // The region keeps its default unless province exactly equals the overseas string; an
        // empty province also keeps the default.
        String s1 = "中国大陆";
        if(!TextUtils.isEmpty(province)){
            if(province.equals("海外")){
                s1  = "海外" ;
            }
        }
        parameters.put("region",s1);
        parameters.put("province",province);
        parameters.put("city",city);
        parameters.put("district",district);
        parameters.put("address",address);
        parameters.put("cardno",cardno);
        parameters.put("shipper_name",shipper_name);
        parameters.put("shipper_mobile",shipper_mobile);
        parameters.put("shipping_type",shipping_type);
        parameters.put("shipping_fee",shippingFee);
        parameters.put("use_points",useIntegral?"1":"0");
        // Each selected coupon overwrites bonus_id, so when several are selected the last one in
        // list order is sent. With none selected, no bonus_id key is sent.
        for (int i = 0 ; i<bonus_list.size() ; i++){
            if(bonus_list.get(i).isSelect()){
                parameters.put("bonus_id",bonus_list.get(i).getBonus_id());
            }
        }
        // cash_id follows the same last-selected-wins rule, using getBonus_id of the cash entries.
        for (int i = 0 ; i<cash_list.size() ; i++){
            if(cash_list.get(i).isSelect()){
                parameters.put("cash_id",cash_list.get(i).getBonus_id());
            }
        }
        // The request runs on the IO scheduler and the callback on the main thread, which lets the
        // callback start activities and show toasts.
        RequestManager.getInstance().mServiceStore.cart(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing "error" or "order_id" key, or bad JSON, lands in the catch
                            // below. There it is only printed, and the screen stays as it is.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                //从购物车进入
                                if(flag==1){
                                    int shopNum = PrefLoginUtils.getInt(HKActivity.this, "shopNum",0);
                                    // Subtracts the units counted in submit; for example, shopNum
                                    // 10 with mMum 3 leaves 7. Nothing clamps the result at zero.
                                    PrefLoginUtils.putInt(HKActivity.this,"shopNum",shopNum-mMum);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("id",jsonObject.getString("order_id"));
                                bundle.putString("list",new Gson().toJson(product_list));
                                startActivity(CheckoutCounterActivity.class,bundle,false);
                                PrefDataUtils.putBoolean(HKActivity.this,"isRe",true);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Request failures are only logged; no message is shown to the user.
                        LogUtils.e(msg);
                    }
                }));
    }
    /**
     * Returns the sentinel "SUCCESS" when valid, otherwise the first failing prompt, so callers
     * compare with equals.
     */
    private String isEmpty(String name, String phone, String address, String area,String name2, String phone2, String payMode) {
        if (TextUtils.isEmpty(name)) {
            return "请输入收货人姓名";
        } else if (TextUtils.isEmpty(phone)) {
            return "请输入收货人手机号";
        } else if (TextUtils.isEmpty(address)) {
            return "请输入详细地址";
        }
        return "SUCCESS";
    }
    private String isEmpty(String name, String phone, String payMode) {
        if (TextUtils.isEmpty(name)) {
            return "请输入提货人姓名";
        } else if (TextUtils.isEmpty(phone)) {
            return "请输入提货人手机号";
        }
        return "SUCCESS";
    }

    private void startOrderActivity(int flag) {
        Bundle bundle = new Bundle();
        // Shifts the flag down by one before passing it on; for example, 1 becomes 0.
        bundle.putInt("flag", flag - 1);
        startActivity(MyAllOrderActivity.class, bundle, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Cart units in the current submit. Written by submit and read by its success callback.
     */
    int mMum=0;

}
