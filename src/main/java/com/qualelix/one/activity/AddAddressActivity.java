/*
 * Screen for adding a shipping address or editing the one passed in the launch intent. It collects
 * name, phone, country code, ID number, region and detailed address, then sends them as an add,
 * edit or delete action through RequestManager's member call. Region is picked in a bottom popup
 * with three tabs: two three-level wheel pickers fed from the city2.json and city3.json assets,
 * and a one-item list for overseas. The assets are parsed on the first tap of the area field, and
 * later taps reuse them. Confirming the picker also sets the country-code prefix and phone length
 * limit from the chosen province.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.contrarywind.view.WheelView;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.CityJsonBean;
import com.qualelix.one.bean.ShippingAddressBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.WheelOptions2;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared state between the lifecycle callbacks, the region popup listeners and the
 * network callbacks, which all run on the main thread.
 */
public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.s_def)
    Switch sDef;
    @BindView(R.id.et_id)
    EditText etID;
    @BindView(R.id.ll_id)
    LinearLayout llID;
    /**
     * Holds whichever popup was shown last, either the delete confirmation or the region picker,
     * so each dissmiss call acts on the most recent one.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Province, city and district names. They are seeded from the edited item, replaced when the
     * picker is confirmed, and sent by saveAddress.
     */
    private String opt1tx, opt2tx, opt3tx;
    /**
     * Drives the wheels of the first tab over options1Items to options3Items. The field is rebuilt
     * each time a picker popup is inflated.
     */
    private WheelOptions wheelOptions;
    /**
     * Drives the wheels of the second tab over options4Items to options6Items.
     */
    private WheelOptions2 wheelOptions2;
    /**
     * Parallel lists from city2.json. Entry i of options2Items holds the city names of province i,
     * and options3Items[i][c] holds the district names of city c in that province.
     */
    private List<CityJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Set once city2.json has been parsed into the lists above.
     */
    private boolean isLoad = false;


    /**
     * Same parallel structure as options1Items to options3Items, but built from city3.json for the
     * second tab.
     */
    private List<CityJsonBean> options4Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options5Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options6Items = new ArrayList<>();
    /**
     * Set at the end of initJsonData2. With isLoad it decides whether a tap on the area field can
     * open the popup directly.
     */
    private boolean isLoad2 = false;
    /**
     * Sole entries of the third tab's single wheel. initData adds "海外" each time it runs.
     */
    private List<String> options7Items = new ArrayList<>();

    /**
     * Assigned only in edit mode. It is sent with both the edit and delete actions.
     */
    private String address_id;
    /**
     * Mirrors the default switch as 1 or 0. For a new address it starts at 1 until the switch is
     * toggled.
     */
    private int isDef = 1;
    //0新增，1修改
    private int flag = 0;
    /**
     * Built only by showPickerView. Its finish and cancel handlers refer back to this field.
     */
    private OptionsPickerView pvOptionsGangAo;
    /**
     * Tab header, label, indicator and content views, rebound by handleLogic(View) from each newly
     * inflated picker popup.
     */
    private LinearLayout llGangAo;
    private TextView tvGangAo;
    private View vGangAo;
    private View layoutGangAo;
    private LinearLayout llChina;
    private TextView tvChina;
    private View vChina;
    private View layoutChina;
    private LinearLayout llHaiwai;
    private TextView tvHaiwai;
    private View vHaiwai;
    private View layoutHaiwai;
    /**
     * Active picker tab. 1 reads wheelOptions, 2 reads wheelOptions2, and any other value reads
     * options7. The finish handler relies on it to pick the data source.
     */
    private int popNum = 1;
    /**
     * Province of the last confirmed choice. The finish handler compares against it to decide
     * whether to clear the phone field.
     */
    private String tempOpt1tx = "";
    /**
     * Single wheel of the third tab, bound to options7Items.
     */
    private WheelView options7;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    /**
     * Edit mode is chosen by the presence of an "item" extra, which sets flag to 1 and fills every
     * field. Otherwise flag stays 0 and the delete button is hidden.
     */
    @Override
    protected void initData() {
        options7Items.add("海外");
        if (getIntent().hasExtra("item")) {
            flag = 1;
            // The extra must be a Serializable ShippingAddressBean.AddressListBean, or the cast
            // fails.
            ShippingAddressBean.AddressListBean item = (ShippingAddressBean.AddressListBean) getIntent().getExtras().getSerializable("item");
            tvTitle.setText("编辑收货地址");
            etName.setText(item.getConsignee());
            etPhone.setText(item.getMobile());
            // The country code is stored without a plus sign. It is prefixed here because
            // saveAddress strips the first character again: "86" becomes "+86" here and then "86"
            // when sent.
            tvCountryCode.setText("+"+item.getCountry_code());
            etAddress.setText(item.getAddress());
            opt1tx = item.getProvince();
            // Seeding the previous province means confirming the same province unchanged keeps the
            // loaded phone number.
            tempOpt1tx = opt1tx;
            opt2tx = item.getCity();
            opt3tx = item.getDistrict();
            // Joined with four spaces here, while the picker joins with newlines. isEmpty only
            // checks that the text is non-empty, so either form passes.
            tvArea.setText(opt1tx+"    "+opt2tx+"    "+opt3tx);
            if (opt1tx.equals("中国香港") || opt1tx.equals("中国澳门")) {
                llID.setVisibility(View.VISIBLE);
            } else if (opt1tx.equals("海外")){
                llID.setVisibility(View.VISIBLE);
            } else {
                llID.setVisibility(View.VISIBLE);
            }
            etID.setText(item.getCardno());
            // Only the exact string "1" counts as default. Any other value leaves the switch off
            // and isDef at 0.
            if (item.getIs_default().equals("1")) {
                sDef.setChecked(true);
                isDef = 1;
            } else {
                isDef = 0;
                sDef.setChecked(false);
            }
            address_id = item.getAddress_id();
            tvDel.setVisibility(View.VISIBLE);
        } else {
            flag = 0;
            tvTitle.setText("添加收货地址");
            tvDel.setVisibility(View.GONE);
        }
        tvRight.setText("保存");
        // Registered after setChecked above, so loading an item does not fire the listener; each
        // branch sets isDef itself.
        sDef.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                isDef = 1;
            } else {
                isDef = 0;
            }
        });
    }

    /**
     * Single handler for back, area, country code, delete and save taps, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_area, R.id.tv_country_code, R.id.tv_del, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area:
                // The keyboard is closed first so the bottom popup is not drawn behind it.
                if (isSoftShowing()) {
                    Utils.closeKeyboardCommAct(this);
                }

                // The first tap goes through initJsonData, which parses both assets and then opens
                // the popup from initJsonData2. Later taps open it directly.
                if (isLoad2 && isLoad) {
                    showPop();
                } else {
                    initJsonData();
                }
                break;
            case R.id.tv_country_code:
                Intent intent2 = new Intent(getApplicationContext(), CountryCodeActivity.class);
                // The chosen code is handled in onActivityResult.
                startActivityForResult(intent2, 100);
                break;
            case R.id.tv_del:
                // Only asks for confirmation. Deletion starts from the popup's confirm button.
                showPop(0);
                break;
            case R.id.tv_right:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String addr = etAddress.getText().toString().trim();
                String area = tvArea.getText().toString().trim();
                String code = tvCountryCode.getText().toString().trim();
                String ID = etID.getText().toString().trim();
                // isEmpty returns "SUCCESS" or the message for the first missing field. The code
                // is passed with its leading sign and stripped in saveAddress.
                String empty = isEmpty(name, phone, addr, area, ID);
                if (empty.equals("SUCCESS")) {
                    saveAddress(name, phone, addr, code,ID);
                } else {
                    showToast(empty);
                }
                break;
        }
    }

    /**
     * Centered confirmation popup with the background dimmed to 0.5 alpha. The int argument is
     * passed on to handleLogic.
     */
    private void showPop(int a) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tips, null);
        handleLogic(contentView, a);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic(View contentView, int a) {

        TextView desc = contentView.findViewById(R.id.tv_description);
        desc.setText("确认删除?");

        // The popup is dismissed before the request starts. The response decides whether the
        // screen closes.
        contentView.findViewById(R.id.tv_sure).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
            del();
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> mCustomPopWindow.dissmiss());

    }

    /**
     * Treats any gap between the decor view height and the bottom of the visible frame, after
     * removing the soft button bar height, as the keyboard. For example, height 2000, visible
     * bottom 1200 and bar 0 give 800, so the result is true.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom - Utils.getSoftButtonsBarHeight(this) != 0;
    }

    /**
     * Posts the address_delete action with address_id. The request runs on the io scheduler and
     * the result arrives on the main thread.
     */
    private void del() {
        Map<String, String> param = Api.getParameters();
        param.put("action", "address_delete");
        param.put("address_id", address_id);
        RequestManager.getInstance().mServiceStore.member(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // An "error" value of 0 means success, which shows a toast and closes
                            // the screen. Any other value shows the server's "message". Parse
                            // failures are only printed, so the screen stays open.
                            int isSuccess = object.getInt("error");
                            if (isSuccess == 0) {
                                showToast("删除成功");
                                finish();
                            } else {
                                String message = object.getString("message");
                                showToast(message);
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
     * flag selects address_add or address_edit, and only the edit action carries address_id. The
     * other values come from the fields and from the opt*tx names set by initData or the picker.
     */
    private void saveAddress(String name, String phone, String addr, String country_code,String ID) {
        Map<String, String> param = Api.getParameters();
        if (flag == 0) {
            param.put("action", "address_add");
        } else {
            param.put("action", "address_edit");
            param.put("address_id", address_id);
        }
        // Drops the first character of the code text: "+852" becomes "852".
        param.put("country_code", removeCharAt(country_code, 0));
        param.put("mobile", phone);
        param.put("consignee", name);
        param.put("cardno", ID);
        // Region is "海外" only when the province is exactly "海外". Every other province, including
        // Hong Kong, Macau and Taiwan, is sent as "中国大陆".
        param.put("region",opt1tx.equals("海外")?"海外":"中国大陆");
        param.put("province", opt1tx);
        param.put("city", opt2tx);
        param.put("district", opt3tx);
        param.put("address", addr);
        // Concatenation turns isDef into "1" or "0".
        param.put("is_default", isDef + "");
        RequestManager.getInstance().mServiceStore.member(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int isSuccess = object.getInt("error");
                            if (isSuccess == 0) {
                                // Same response convention as del. flag only selects which success
                                // toast appears.
                                showToast(flag == 0 ? "添加成功" : "修改成功");

                                finish();
                            } else {
                                String message = object.getString("message");
                                showToast(message);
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
     * Checks name, phone, detailed address and area in that order and returns at the first empty
     * one, so only one message is shown at a time.
     */
    private String isEmpty(String name, String phone, String address, String area,String ID) {

        if (TextUtils.isEmpty(name)) {
            return "请输入姓名";
        }
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }
        if (TextUtils.isEmpty(address)) {
            return "请输入详细地址";
        }
        if (TextUtils.isEmpty(area)) {
            return "请选择地区";
        }
        return "SUCCESS";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned "result" text replaces the code label unchanged. saveAddress later removes
        // its first character, so the text is expected to start with the sign.
        if (resultCode == 100) {
            if (data != null) {
                String result = data.getStringExtra("result");
                tvCountryCode.setText(result);
            }

        }
    }

    /**
     * Removes the character at pos, for example ("+1", 0) gives "1". pos must be inside the
     * string: on "" with pos 0, substring(1) throws.
     */
    public String removeCharAt(String s, int pos) {
        return s.substring(0, pos) + s.substring(pos + 1);
    }

    /**
     * 选择地区
     */
    private void showPickerView() {// 弹出筛选
        // Builds the library's OptionsPickerView over the first data set with a custom layout.
        // Selection writes the three names and a newline-joined area label.
        pvOptionsGangAo = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getAreaName() : "";
                // The city is empty when there are no provinces or the chosen province has no
                // cities. The checks prevent index errors on those lists.
                opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";

                // The district is empty when the chosen city's district list is empty, which
                // initJsonData produces for cities without districts.
                opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3)
                        : "";

                String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
                tvArea.setText(tx);
            }
        }).setTitleText("请选择地区")
                .isRestoreItem(true)
                .setLayoutRes(R.layout.pickerview_custom_options2, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvChina = v.findViewById(R.id.tv_china);
                        TextView tvHaiwai = v.findViewById(R.id.tv_haiwai);
                        TextView tvName = v.findViewById(R.id.tv_name);
                        LinearLayout optionspicker = v.findViewById(R.id.optionspicker);
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        // returnData reports the current wheel positions to onOptionsSelect before
                        // the dialog closes.
                        tvFinish.setOnClickListener(view -> {
                            pvOptionsGangAo.returnData();
                            pvOptionsGangAo.dismiss();
                        });
                        ivCancel.setOnClickListener(view -> pvOptionsGangAo.dismiss());
                        // The two tabs in this layout only toggle between the wheel block and the
                        // name label.
                        tvChina.setOnClickListener(view -> {
                            optionspicker.setVisibility(View.VISIBLE);
                            tvName.setVisibility(View.GONE);
                        });
                        tvHaiwai.setOnClickListener(view -> {
                            optionspicker.setVisibility(View.GONE);
                            tvName.setVisibility(View.VISIBLE);
                        });
                    }
                })
                .build();

        // The three lists must stay index-aligned, since the inner wheels are filled from the
        // entries at the outer wheel's position.
        pvOptionsGangAo.setPicker(options1Items, options2Items, options3Items);//三级选择器

        pvOptionsGangAo.show();
    }

    /**
     * Reads the city2.json asset and flattens the nested beans into index-aligned name lists. For
     * a province with city X (districts d1, d2) and city Y (no district list), options2Items gets
     * [X, Y] and options3Items gets [[d1, d2], []].
     */
    private void initJsonData() {//解析数据

        ArrayList<CityJsonBean> jsonBean = parseData(MyApplication.getJson(this, "city2.json"));//用Gson 转成实体

        /**
         * 添加省份数据
         */
        this.options1Items = jsonBean;

        // The lists are appended to, not cleared. They are filled once because onViewClicked only
        // calls this while a load flag is unset.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCities().get(c).getAreaName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // A null district list still adds an empty entry, so district lists stay aligned
                // with city positions.
                if (jsonBean.get(i).getCities().get(c).getCities() != null) {
                    for (int d = 0; d < jsonBean.get(i).getCities().get(c).getCities().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCities().get(c).getCities().get(d).getAreaName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // isLoad is set before initJsonData2 runs, so that method's check sees both flags and
        // opens the popup on the first tap.
        isLoad = true;

        initJsonData2();


    }

    /**
     * Same flattening as initJsonData, applied to city3.json and stored in options4Items to
     * options6Items for the second tab.
     */
    private void initJsonData2() {//解析数据

        ArrayList<CityJsonBean> jsonBean = parseData(MyApplication.getJson(this, "city3.json"));//用Gson 转成实体

        /**
         * 添加省份数据
         */
        this.options4Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCities().get(c).getAreaName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                if (jsonBean.get(i).getCities().get(c).getCities() != null) {
                    for (int d = 0; d < jsonBean.get(i).getCities().get(c).getCities().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCities().get(c).getCities().get(d).getAreaName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options5Items.add(CityList);

            /**
             * 添加地区数据
             */
            options6Items.add(Province_AreaList);
        }
        isLoad2 = true;
        // Called from initJsonData after isLoad is set, so this opens the region popup.
        if (isLoad && isLoad2)
            showPop();
    }

    /**
     * Parses a JSON array and maps each element to CityJsonBean with Gson. On any exception, such
     * as bad JSON or a non-object element, parsing stops and the entries read so far are returned,
     * so a missing asset gives an empty list.
     */
    public ArrayList<CityJsonBean> parseData(String result) {//Gson 解析
        ArrayList<CityJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }


    /**
     * Full-width popup anchored at the bottom of the window with the region picker layout. Every
     * call inflates new views, and handleLogic rebinds the tab fields to them.
     */
    public void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pickerview_custom_options2, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the freshly inflated popup: tab fields, finish and cancel handlers, and all three
     * pickers. It then restores the previous selection. popNum is reset to 1 so the first tab is
     * the default until a tab is chosen.
     */
    private void handleLogic(View contentView) {
        popNum = 1;
        llGangAo = contentView.findViewById(R.id.ll_gangao);
        tvGangAo = contentView.findViewById(R.id.tv_gangao);
        vGangAo = contentView.findViewById(R.id.v_gangao);
        layoutGangAo = contentView.findViewById(R.id.layout_gangao);

        llChina = contentView.findViewById(R.id.ll_china);
        tvChina = contentView.findViewById(R.id.tv_china);
        vChina = contentView.findViewById(R.id.v_china);
        layoutChina = contentView.findViewById(R.id.layout_china);

        llHaiwai = contentView.findViewById(R.id.ll_haiwai);
        tvHaiwai = contentView.findViewById(R.id.tv_haiwai);
        vHaiwai = contentView.findViewById(R.id.v_haiwai);
        layoutHaiwai = contentView.findViewById(R.id.layout_haiwai);

        TextView finish = contentView.findViewById(R.id.tv_finish);
        ImageView cancel = contentView.findViewById(R.id.iv_cancel);
        // Clears the old names, then reads the names from the active tab's wheels.
        finish.setOnClickListener(view -> {
            opt1tx = "";
            opt2tx = "";
            opt3tx = "";
            if (popNum == 1) {
                // getCurrentItems returns the three wheel positions that onOptionsSelectChanged
                // turns into names.
                int[] options1Indexes = wheelOptions.getCurrentItems();
                onOptionsSelectChanged(options1Indexes[0], options1Indexes[1], options1Indexes[2]);
            } else if (popNum == 2) {
                int[] options1Indexes = wheelOptions2.getCurrentItems();
                onOptionsSelectChanged2(options1Indexes[0], options1Indexes[1], options1Indexes[2]);
            } else {
                // The overseas tab sets only the province, leaving city and district empty, so the
                // label reads "海外" followed by two empty lines.
                int currentItem = options7.getCurrentItem();
                opt1tx = options7Items.get(currentItem);
                String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
                tvArea.setText(tx);
            }
            if (opt1tx.contains("中国")) {
                llID.setVisibility(View.VISIBLE);
            } else if (opt1tx.equals("海外")) {
                llID.setVisibility(View.VISIBLE);
            } else {
                llID.setVisibility(View.VISIBLE);
            }
            // The country code and phone length limit are chosen by matching a substring of the
            // province. Hong Kong gives +852, Macau +853 and Taiwan +886, each with 8 digits.
            // Overseas gives +1 with 40 characters, and anything else gives +86 with 11. The phone
            // is cleared when the province differs from the previous confirmed one.
            if (opt1tx.contains("香港")) {
                tvCountryCode.setText("+852");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx)) {
                    etPhone.setText("");
                }
            } else if (opt1tx.contains("澳门")) {
                tvCountryCode.setText("+853");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx)) {
                    etPhone.setText("");
                }
            } else if (opt1tx.contains("台湾")) {
                tvCountryCode.setText("+886");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx)) {
                    etPhone.setText("");
                }
            } else if (opt1tx.contains("海外")) {
                tvCountryCode.setText("+1");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                if (!opt1tx.equals(tempOpt1tx)) {
                    etPhone.setText("");
                }
            } else {
                // On this branch the phone is cleared only when coming from one of the other four
                // regions, so switching between two mainland provinces keeps the number. For
                // example, going from "中国香港" to a mainland province gives +86 and an empty phone
                // field.
                tvCountryCode.setText("+86");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (tempOpt1tx.contains("香港") || tempOpt1tx.contains("澳门")
                        || tempOpt1tx.contains("台湾") || tempOpt1tx.contains("海外")) {
                    etPhone.setText("");
                }

            }
            // popNum is reset and the province is remembered for the next comparison.
            popNum = 1;
            tempOpt1tx = opt1tx;
            mCustomPopWindow.dissmiss();
        });
        cancel.setOnClickListener(view -> mCustomPopWindow.dissmiss());

        // Each tab header switches visible content and sets popNum, which tells finish which
        // wheels to read.
        llGangAo.setOnClickListener(view -> selsectGangAo());
        llChina.setOnClickListener(view -> selsectChina());
        llHaiwai.setOnClickListener(view -> selsectHaiWai());

        //选项选择器
        LinearLayout optionspicker = contentView.findViewById(R.id.optionspicker);

        // 初始化时显示的数据
        WheelView options1 = contentView.findViewById(R.id.options1);
        WheelView options2 = contentView.findViewById(R.id.options2);
        WheelView options3 = contentView.findViewById(R.id.options3);
        // The wheels are set non-cyclic so scrolling stops at the ends of each list.
        options1.setCyclic(false);
        options2.setCyclic(false);
        options3.setCyclic(false);
        // WheelOptions drives the options1 to options3 wheels inside the optionspicker container.
        wheelOptions = new WheelOptions(optionspicker, false);

        wheelOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器


        LinearLayout optionspicker2 = contentView.findViewById(R.id.optionspicker2);
        WheelView options4 = contentView.findViewById(R.id.options4);
        WheelView options5 = contentView.findViewById(R.id.options5);
        WheelView options6 = contentView.findViewById(R.id.options6);
        options4.setCyclic(false);
        options5.setCyclic(false);
        options6.setCyclic(false);

        // The second tab uses the custom WheelOptions2 over the optionspicker2 container and the
        // city3.json lists.
        wheelOptions2 = new WheelOptions2(optionspicker2, false);

        wheelOptions2.setPicker(options4Items, options5Items, options6Items);//三级选择器
        options7 = contentView.findViewById(R.id.options7);
        options7.setCyclic(false);
        options7.setAdapter(new ArrayWheelAdapter(options7Items));
        //-----------------------------------------加载初始值-----
        if (!TextUtils.isEmpty(opt1tx)) {
            if (opt1tx.equals("中国香港") || opt1tx.equals("中国澳门")) {
                selsectGangAo();
                // Matching uses indexOf on a bean built from the name, so a hit depends on
                // CityJsonBean's equals. A province not in the list gives -1, and the get(-1) that
                // follows throws.
                int index1 = options1Items.indexOf(new CityJsonBean(opt1tx));
                int index2 = options1Items.get(index1).getCities().indexOf(new CityJsonBean.CitiesBeanX(opt2tx));
                // An unknown city falls back to the first entry. On this tab the district always
                // starts at position 0.
                if (index2 == -1) {
                    index2 = 0;
                }
                wheelOptions.setCurrentItems(index1, index2, 0);

            } else if (opt1tx.equals("海外")) {
                selsectHaiWai();
                options7.setCurrentItem(0);
            } else {
                selsectChina();
                int index1 = options4Items.indexOf(new CityJsonBean(opt1tx));
                int index2 = options4Items.get(index1).getCities().indexOf(new CityJsonBean.CitiesBeanX(opt2tx));
                if (index2 == -1) {
                    index2 = 0;
                }
                // The district position is looked up by name in the second data set and passed on
                // as found, which is -1 if it is absent.
                int index3 = options6Items.get(index1).get(index2).indexOf(opt3tx);
                wheelOptions2.setCurrentItems(index1, index2, index3);
            }
        }

    }

    /**
     * Selects the first tab: popNum 1, darker label color, its indicator shown and content
     * visible. The other indicators turn INVISIBLE, keeping their space, and their content turns
     * GONE.
     */
    private void selsectGangAo() {
        popNum = 1;
        tvGangAo.setTextColor(Utils.getColor(R.color.color_333333));
        tvChina.setTextColor(Utils.getColor(R.color.color_666666));
        tvHaiwai.setTextColor(Utils.getColor(R.color.color_666666));
        vGangAo.setVisibility(View.VISIBLE);
        layoutGangAo.setVisibility(View.VISIBLE);
        vHaiwai.setVisibility(View.INVISIBLE);
        layoutHaiwai.setVisibility(View.GONE);
        vChina.setVisibility(View.INVISIBLE);
        layoutChina.setVisibility(View.GONE);
    }

    /**
     * Selects the second tab, setting popNum to 2 and toggling the same views as selsectGangAo.
     */
    private void selsectChina() {
        popNum = 2;
        tvGangAo.setTextColor(Utils.getColor(R.color.color_666666));
        tvChina.setTextColor(Utils.getColor(R.color.color_333333));
        tvHaiwai.setTextColor(Utils.getColor(R.color.color_666666));
        vGangAo.setVisibility(View.INVISIBLE);
        layoutGangAo.setVisibility(View.GONE);
        vHaiwai.setVisibility(View.INVISIBLE);
        layoutHaiwai.setVisibility(View.GONE);
        vChina.setVisibility(View.VISIBLE);
        layoutChina.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the overseas tab, setting popNum to 3 so finish reads options7.
     */
    private void selsectHaiWai() {
        popNum = 3;
        tvGangAo.setTextColor(Utils.getColor(R.color.color_666666));
        tvChina.setTextColor(Utils.getColor(R.color.color_666666));
        tvHaiwai.setTextColor(Utils.getColor(R.color.color_333333));
        vGangAo.setVisibility(View.INVISIBLE);
        layoutGangAo.setVisibility(View.GONE);
        vHaiwai.setVisibility(View.VISIBLE);
        layoutHaiwai.setVisibility(View.VISIBLE);
        vChina.setVisibility(View.INVISIBLE);
        layoutChina.setVisibility(View.GONE);
    }


    /**
     * 切换省份
     */
    public void onOptionsSelectChanged(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getAreaName() : "";
        // Maps wheel positions to names in the first data set. For positions (2, 0, 1) the names
        // are options1Items[2], options2Items[2][0] and options3Items[2][0][1], joined with
        // newlines into the area label. An empty list at any level gives an empty name instead of
        // an index error.
        opt2tx = options2Items.size() > 0
                && options2Items.get(options1).size() > 0 ?
                options2Items.get(options1).get(option2) : "";

        opt3tx = options2Items.size() > 0
                && options3Items.get(options1).size() > 0
                && options3Items.get(options1).get(option2).size() > 0 ?
                options3Items.get(options1).get(option2).get(options3)
                : "";

        String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
        tvArea.setText(tx);
        LogUtils.e(tx);

    }

    public void onOptionsSelectChanged2(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        opt1tx = options4Items.size() > 0 ? options4Items.get(options1).getAreaName() : "";
        // Same mapping as onOptionsSelectChanged, applied to options4Items to options6Items for
        // the second tab.
        opt2tx = options5Items.size() > 0
                && options5Items.get(options1).size() > 0 ?
                options5Items.get(options1).get(option2) : "";

        opt3tx = options5Items.size() > 0
                && options6Items.get(options1).size() > 0
                && options6Items.get(options1).get(option2).size() > 0 ?
                options6Items.get(options1).get(option2).get(options3)
                : "";

        String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
        tvArea.setText(tx);
        LogUtils.e(tx);

    }


}
