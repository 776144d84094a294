/*
 * Lets the user add or edit a return shipping address and submit it to the server. initData sets
 * the mode: an "item" extra means edit mode (flag 1), which fills the form and keeps address_id;
 * otherwise flag stays 0 for a new address. The first tap on the area field loads two assets,
 * city2.json and city3.json, into parallel three-level name lists. It then opens a bottom popup
 * with three tabs (popNum 1, 2, 3), served by WheelOptions, WheelOptions2 and a single wheel.
 * Confirming the popup writes opt1tx to opt3tx and picks the country code and phone length. Submit
 * validates the form and posts address_add or address_edit, and delete posts address_delete after
 * a confirmation popup.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

public class ShoperAddAddressActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tvSubmitAddress)
    TextView tvSubmitAddress;
    @BindView(R.id.s_def)
    Switch sDef;
    @BindView(R.id.tv_del)
    TextView tvDel;
    /**
     * Holds whichever popup is showing, either the delete confirmation or the area picker. Their
     * button listeners dismiss through this field, so it must be assigned by showPop before any
     * button is tapped.
     */
    private CustomPopWindow mCustomPopWindow;
    @BindView(R.id.et_id)
    EditText etID;
    @BindView(R.id.ll_id)
    LinearLayout llID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_add_address;
    }

    @Override
    protected void initData() {
        // options7Items gets its single entry here, so the third tab's wheel offers exactly one
        // choice.
        options7Items.add("海外");
        if (getIntent().hasExtra("item")) {
            // flag 1 makes saveAddress send address_edit together with the address_id stored
            // below.
            flag = 1;
            Bundle bundle = getIntent().getExtras();
            ShippingAddressBean.AddressListBean item = (ShippingAddressBean.AddressListBean) bundle.getSerializable("item");
            tvTitle.setText("编辑回寄地址");
            etName.setText(item.getConsignee());
            etPhone.setText(item.getMobile());
            // The server value is kept without a plus sign; it is prefixed here for display and
            // stripped again by removeCharAt in saveAddress.
            tvCountryCode.setText("+" + item.getCountry_code());
            etAddress.setText(item.getAddress());
            opt1tx = item.getProvince();
            opt2tx = item.getCity();
            opt3tx = item.getDistrict();
            // Edit mode joins the parts with four spaces, while picker confirmations join them
            // with newlines. Only opt1tx to opt3tx are sent; tvArea's text serves the non-empty
            // check in isEmpty.
            tvArea.setText(opt1tx + "    " + opt2tx + "    " + opt3tx);
            // Records which region the loaded phone number belongs to, so the picker's finish
            // handler can clear the phone only when the region really changes.
            tempOpt1tx = opt1tx;
            if (opt1tx.equals("中国香港") || opt1tx.equals("中国澳门")) {
                llID.setVisibility(View.GONE);
            } else if (opt1tx.equals("海外")) {
                llID.setVisibility(View.GONE);
            } else {
                llID.setVisibility(View.GONE);
            }
            etID.setText(item.getCardno());

            // Only the exact string "1" marks the address as default; any other value leaves the
            // switch off and isDef at 0.
            if (item.getIs_default().equals("1")) {
                sDef.setChecked(true);
                isDef = 1;
            } else {
                isDef = 0;
                sDef.setChecked(false);
            }
            address_id = item.getAddress_id();
        } else {
            flag = 0;
            tvTitle.setText("添加回寄地址");
        }
        // The listener is attached after the switch state is set above, so that initial setChecked
        // does not pass through it; isDef was already set directly to match.
        sDef.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isDef = 1;
            } else {
                isDef = 0;
            }
        });
    }

    /**
     * Set only in edit mode; used by del and by the address_edit request, and stays null for a new
     * address.
     */
    private String address_id;

    @OnClick({R.id.iv_back, R.id.tvSubmitAddress, R.id.tv_area, R.id.tv_country_code, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmitAddress:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String area = tvArea.getText().toString().trim();
                String countryCode = tvCountryCode.getText().toString().trim();
                String id = etID.getText().toString().trim();
                // This local flag shadows the add/edit field and holds either "SUCCESS" or the
                // message for the first missing field.
                String flag = isEmpty(name, phone, address, area, id);
                if (flag.equals("SUCCESS")) {
                    // countryCode is passed as displayed, for example "+852"; saveAddress drops
                    // the leading character.
                    saveAddress(name, phone, address, countryCode, id);
                } else {
                    showToast(flag);
                }
                break;
            case R.id.tv_area:
                // Closes the soft keyboard first so it does not cover the popup anchored at the
                // bottom of the window.
                if (isSoftShowing()) {
                    Utils.closeKeyboardCommAct(this);
                }
                // When both assets are parsed the popup opens at once. Otherwise initJsonData
                // parses both files on this thread, and initJsonData2 opens the popup when it
                // finishes.
                if (isLoad2 && isLoad) {
                    showPop();
                } else {
                    initJsonData();
                }
                break;
            case R.id.tv_country_code:
                Intent it = new Intent(getApplicationContext(), CountryCodeActivity.class);
                // The chosen code comes back through onActivityResult as the "result" extra.
                startActivityForResult(it, 100);
                break;
            case R.id.tv_del:
                showPop(0);
                break;
        }
    }

    /**
     * Inflates the tips layout, wires its buttons, and shows it centred over the decor view with
     * the background dimmed to half alpha.
     */
    private void showPop(int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tips, null);
        handleLogic(contentView, type);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).setClippingEnable(false).enableBackgroundDark(true).setBgDarkAlpha(.5f).create().showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Confirming dismisses the popup before del() starts the request; cancelling only dismisses
     * it.
     */
    private void handleLogic(View contentView, int type) {
        TextView tvDescription = contentView.findViewById(R.id.tv_description);
        tvDescription.setText("确认删除?");

        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
            del();
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mCustomPopWindow.dissmiss());
    }

    /**
     * Compares the decor view's height with the bottom of its visible frame, less the navigation
     * bar. For example, height 2000, visible bottom 1880 and bar 120 give 0, so no keyboard. A
     * visible bottom of 1200 gives 680, which is non-zero and reads as showing.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom - Utils.getSoftButtonsBarHeight(this) != 0;
    }

    private void del() {
        // Uses the shared base parameters from Api.getParameters with the delete action and this
        // address's id added.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "address_delete");
        parameters.put("address_id", address_id);
        RequestManager.getInstance().mServiceStore.sup(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            int error = obj.getInt("error");
                            // The server reports success as error 0; the screen then closes. Any
                            // other code shows the server's message, and JSON parse failures are
                            // only printed.
                            if (error == 0) {
                                // 成功
                                showToast("删除成功");
                                finish();
                            } else {
                                showToast(obj.getString("message"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * 新增(flag == 0)或编辑地址
     */
    private void saveAddress(String name, String phone, String address, String countryCode, String id) {
        Map<String, String> parameters = Api.getParameters();
        // flag 0 posts address_add without an id; flag 1 posts address_edit with the address_id
        // loaded in initData.
        if (flag == 0) {
            parameters.put("action", "address_add");
        } else {
            parameters.put("action", "address_edit");
            parameters.put("address_id", address_id);
        }
        // Drops the first character of the displayed code, so "+852" becomes "852".
        parameters.put("country_code", removeCharAt(countryCode, 0));
        parameters.put("mobile", phone);
        parameters.put("consignee", name);
        parameters.put("cardno", id);
        // Sends "海外" only when opt1tx is exactly that entry; every other choice, including
        // selections from the first tab, is sent as "中国大陆".
        parameters.put("region", opt1tx.equals("海外") ? "海外" : "中国大陆");
        parameters.put("province", opt1tx);
        parameters.put("city", opt2tx);
        parameters.put("district", opt3tx);
        parameters.put("address", address);
        // isDef is 0 or 1, sent as "0" or "1".
        parameters.put("is_default", isDef + "");

        RequestManager.getInstance().mServiceStore.sup(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            int error = obj.getInt("error");
                            if (error == 0) {
                                // 成功
                                showToast(flag == 0 ? "添加成功" : "修改成功");
                                finish();
                            } else {
                                showToast(obj.getString("message"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * Checks name, phone, address and area in that order and returns the message for the first
     * empty one. It returns "SUCCESS" only when all four have text.
     */
    private String isEmpty(String name, String phone, String address, String area, String id) {
        String flag = "SUCCESS";
        if (TextUtils.isEmpty(name)) {
            flag = "请输入姓名";
        } else if (TextUtils.isEmpty(phone)) {
            flag = "请输入手机号";
        } else if (TextUtils.isEmpty(address)) {
            flag = "请输入详细地址";
        } else if (TextUtils.isEmpty(area)) {
            flag = "请选择地区";
        }
        return flag;

    }

    /**
     * Starts at 1 and changes only through initData or the switch listener.
     */
    private int isDef = 1;
    /**
     * 0 means adding a new address, 1 means editing the one passed in the "item" extra.
     */
    private int flag = 0; //0新增
    /**
     * Tracks the active popup tab, and the finish handler reads it to choose a wheel. 1 is
     * selsectGangAo, backed by the city2.json lists; 2 is selsectChina, backed by the city3.json
     * lists; 3 is selsectHaiWai, backed by the single wheel.
     */
    private int popNum = 1;
    /**
     * Starts empty in add mode, so the first confirmation of any region other than the one in the
     * else branch clears the phone field.
     */
    private String tempOpt1tx = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country code screen replies with result code 100; a null intent is ignored and
        // leaves the code unchanged.
        if (resultCode == 100) {
            if (data == null) return;
            String result = data.getStringExtra("result");
            tvCountryCode.setText(result);
        }
    }


    /**
     * s must have at least pos + 1 characters, or the second substring throws. For example,
     * removeCharAt("+86", 0) returns "" + "86" = "86".
     */
    public String removeCharAt(String s, int pos) {
        return s.substring(0, pos) + s.substring(pos + 1);
    }

    /**
     * Assigned only by showPickerView; its listeners read it to return data and dismiss.
     */
    private OptionsPickerView pvOptionsGangAo;

    private WheelOptions wheelOptions;
    private WheelOptions2 wheelOptions2;

    /**
     * Builds the library's options picker on the custom layout. The finish button calls
     * returnData, which delivers the wheels' positions to onOptionsSelect, and then dismisses the
     * picker. The two tab texts switch between the wheel container and the name text.
     */
    private void showPickerView() {// 弹出选择器

        pvOptionsGangAo = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                // Each level falls back to "" when its list is empty, so a province with no cities
                // yields empty city and district names instead of an index error.
                opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getAreaName() : "";
                opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "";
                opt3tx = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0
                        ? options3Items.get(options1).get(option2).get(options3) : "";
                tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
                tvArea.setText(tx);
            }
        })
                .setTitleText("请选择地区")
                .isRestoreItem(true)
                .setLayoutRes(R.layout.pickerview_custom_options2, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvChina = v.findViewById(R.id.tv_china);
                        TextView tvHaiwai = v.findViewById(R.id.tv_haiwai);
                        TextView tvName = v.findViewById(R.id.tv_name);
                        LinearLayout llPicker = v.findViewById(R.id.optionspicker);
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);

                        // 自定义布局中的控件初始化及事件处理
                        tvFinish.setOnClickListener(v12 -> {
                            //返回当前选中数据
                            pvOptionsGangAo.returnData();
                            pvOptionsGangAo.dismiss();
                        });
                        ivCancel.setOnClickListener(v1 -> pvOptionsGangAo.dismiss());
                        tvChina.setOnClickListener(v2 -> {
                            llPicker.setVisibility(View.VISIBLE);
                            tvName.setVisibility(View.GONE);
                        });
                        tvHaiwai.setOnClickListener(v3 -> {
                            llPicker.setVisibility(View.GONE);
                            tvName.setVisibility(View.VISIBLE);
                        });

                    }
                })
                .build();

        // The three lists must be filled before setPicker, since the wheels take their items from
        // them.
        pvOptionsGangAo.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptionsGangAo.show();
    }

    /**
     * Parallel lists, with index i being one province: options2Items.get(i) holds its city names
     * and options3Items.get(i).get(c) holds the district names of city c.
     */
    private List<CityJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Set after city2.json has been parsed, even when parsing yielded no entries.
     */
    private boolean isLoad = false;

    /**
     * Reads city2.json from assets, turns it into beans, and flattens the city and district names
     * into the index-aligned lists. It then chains to initJsonData2. options1Items is replaced,
     * but the other two lists are appended to, so they stay aligned only because the load guard in
     * onViewClicked stops a second run once both flags are set.
     */
    private void initJsonData() {//解析数据

        String JsonData = MyApplication.getJson(this, "city2.json");//获取assets目录下的json文件数据

        ArrayList<CityJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        this.options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            List<CityJsonBean.CitiesBeanX> cities = this.options1Items.get(i).getCities();//遍历该省份的所有城市
            for (int c = 0; c < cities.size(); c++) {
                ArrayList<String> AreaList = new ArrayList<>();//该城市的所有地区列表
                CityList.add(cities.get(c).getAreaName());//添加城市
                List<CityJsonBean.CitiesBeanX.CitiesBean> arrValue = cities.get(c).getCities();
                // A city with no district list still gets an empty AreaList, so district indexes
                // keep lining up with city indexes.
                if (arrValue != null) {
                    for (int d = 0; d < arrValue.size(); d++) {//该城市对应地区所有数据
                        AreaList.add(arrValue.get(d).getAreaName());//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(AreaList);//添加该省所有地区数据
            }

            /*添加城市数据*/
            options2Items.add(CityList);

            /*添加地区数据*/
            options3Items.add(Province_AreaList);
        }

        // The flag is set before the second file is loaded, so both flags are true when
        // initJsonData2 checks them.
        this.isLoad = true;
        this.initJsonData2();
    }

    private List<CityJsonBean> options4Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options5Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options6Items = new ArrayList<>();
    private boolean isLoad2 = false;

    /**
     * Does the same flattening for city3.json into options4Items to options6Items. On the first
     * area tap, this is the step that finally opens the popup.
     */
    private void initJsonData2() {//解析数据

        String JsonData = MyApplication.getJson(this, "city3.json");//获取assets目录下的json文件数据

        ArrayList<CityJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        this.options4Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            List<CityJsonBean.CitiesBeanX> cities = this.options4Items.get(i).getCities();//遍历该省份的所有城市
            for (int c = 0; c < cities.size(); c++) {
                ArrayList<String> AreaList = new ArrayList<>();//该城市的所有地区列表
                CityList.add(cities.get(c).getAreaName());//添加城市
                List<CityJsonBean.CitiesBeanX.CitiesBean> arrValue = cities.get(c).getCities();
                if (arrValue != null) {
                    for (int d = 0; d < arrValue.size(); d++) {//该城市对应地区所有数据
                        AreaList.add(arrValue.get(d).getAreaName());//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(AreaList);//添加该省所有地区数据
            }

            /*添加城市数据*/
            options5Items.add(CityList);

            /*添加地区数据*/
            options6Items.add(Province_AreaList);
        }
        this.isLoad2 = true;
        if (isLoad && isLoad2) {
            showPop();
        }
    }

    /**
     * Parses a JSON array and converts each element with Gson. Any exception, such as a non-object
     * element whose optJSONObject returns null, stops the loop, and the entries parsed so far are
     * returned. A bad file therefore gives a shorter or empty list rather than an error.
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
     * These are re-bound from the freshly inflated view each time showPop runs, so they always
     * point at the popup currently shown.
     */
    private LinearLayout llGangAo, llChina, llHaiwai;
    private TextView tvGangAo, tvChina, tvHaiwai;
    private View vGangAo, vChina, vHaiwai;
    private View layoutGangAo, layoutChina, layoutHaiwai;
    private WheelView options7;

    /**
     * Inflates a new picker view on every call, full width and content height, anchored to the
     * bottom of the window with the background dimmed.
     */
    public void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pickerview_custom_options2, null);
        handleLogic(view);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setClippingEnable(false).enableBackgroundDark(true).setBgDarkAlpha(.5f).create().showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View view) {
        // Each opening starts on tab 1; restoring a saved region below may switch it through a
        // selsect method.
        popNum = 1;
        llGangAo = view.findViewById(R.id.ll_gangao);
        tvGangAo = view.findViewById(R.id.tv_gangao);
        vGangAo = view.findViewById(R.id.v_gangao);
        layoutGangAo = view.findViewById(R.id.layout_gangao);
        llChina = view.findViewById(R.id.ll_china);
        tvChina = view.findViewById(R.id.tv_china);
        vChina = view.findViewById(R.id.v_china);
        layoutChina = view.findViewById(R.id.layout_china);
        llHaiwai = view.findViewById(R.id.ll_haiwai);
        tvHaiwai = view.findViewById(R.id.tv_haiwai);
        vHaiwai = view.findViewById(R.id.v_haiwai);
        layoutHaiwai = view.findViewById(R.id.layout_haiwai);

        TextView tvFinish = view.findViewById(R.id.tv_finish);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        tvFinish.setOnClickListener(v -> {
            //返回当前选中数据
            String tx = "";
            // The three names are cleared first, so the overseas tab leaves the city and district
            // empty. Its area text becomes "海外" followed by two empty lines.
            opt1tx = "";
            opt2tx = "";
            opt3tx = "";
            if (popNum == 1) {
                // getCurrentItems yields the three wheel positions, which onOptionsSelectChanged
                // maps to names and writes to tvArea.
                int[] options = wheelOptions.getCurrentItems();
                onOptionsSelectChanged(options[0], options[1], options[2]);
            } else if (popNum == 2) {
                int[] options = wheelOptions2.getCurrentItems();
                onOptionsSelectChanged2(options[0], options[1], options[2]);
            } else {
                int item = options7.getCurrentItem();
                opt1tx = options7Items.get(item);
                tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
                tvArea.setText(tx);
            }
            if (opt1tx.contains("中国")) {
                llID.setVisibility(View.GONE);
            } else if (opt1tx.equals("海外")) {
                llID.setVisibility(View.GONE);
            } else {
                llID.setVisibility(View.GONE);
            }
            // The region name picks the country code and phone length: 8 digits for the three
            // special regions, 40 for overseas and 11 otherwise. The 香港 check runs before the else
            // branch, so a name that contains both "中国" and "香港" still gets +852.
            if (opt1tx.contains("香港")) {
                tvCountryCode.setText("+852");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx))
                    etPhone.setText("");
            } else if (opt1tx.contains("澳门")) {
                tvCountryCode.setText("+853");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx))
                    etPhone.setText("");
            } else if (opt1tx.contains("台湾")) {
                tvCountryCode.setText("+886");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (!opt1tx.equals(tempOpt1tx))
                    etPhone.setText("");
            } else if (opt1tx.contains("海外")) {
                tvCountryCode.setText("+1");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                if (!opt1tx.equals(tempOpt1tx))
                    etPhone.setText("");
            } else {
                tvCountryCode.setText("+86");
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (tempOpt1tx.contains("香港") || tempOpt1tx.contains("澳门") || tempOpt1tx.contains("台湾") || tempOpt1tx.contains("海外")) {
                    etPhone.setText("");
                }
            }
            // Records the confirmed region so the next confirmation can tell whether the phone
            // must be cleared.
            popNum = 1;
            tempOpt1tx = opt1tx;
            mCustomPopWindow.dissmiss();
        });

        // Cancelling leaves opt1tx to opt3tx and the area text as they were, because only the
        // finish handler clears them.
        ivCancel.setOnClickListener(v1 -> mCustomPopWindow.dissmiss());

        llGangAo.setOnClickListener(v -> selsectGangAo());
        llChina.setOnClickListener(v -> selsectChina());
        llHaiwai.setOnClickListener(v -> selsectHaiWai());

        LinearLayout llPicker = view.findViewById(R.id.optionspicker);
        // 选项1
        WheelView options1 = view.findViewById(R.id.options1);
        // 选项2
        WheelView options2 = view.findViewById(R.id.options2);
        // 选项3
        WheelView options3 = view.findViewById(R.id.options3);

        // All wheels scroll without wrapping, so the first and last entries are hard ends.
        options1.setCyclic(false);
        options2.setCyclic(false);
        options3.setCyclic(false);

        //初始化 条目选择器
        wheelOptions = new WheelOptions(llPicker, false);
        // Tab 1 wheels are fed from the city2.json lists, and tab 2 below from the city3.json
        // lists.
        wheelOptions.setPicker(options1Items, options2Items, options3Items);


        LinearLayout llPicker2 = view.findViewById(R.id.optionspicker2);
        // 选项1
        WheelView options41 = view.findViewById(R.id.options4);
        // 选项2
        WheelView options51 = view.findViewById(R.id.options5);
        // 选项3
        WheelView options61 = view.findViewById(R.id.options6);

        options41.setCyclic(false);
        options51.setCyclic(false);
        options61.setCyclic(false);

        //初始化 条目选择器
        wheelOptions2 = new WheelOptions2(llPicker2, false);
        wheelOptions2.setPicker(options4Items, options5Items, options6Items);

        options7 = view.findViewById(R.id.options7);

        options7.setCyclic(false);

        // The wheel shows options7Items, which initData gave one entry, so position 0 is the only
        // choice.
        options7.setAdapter(new ArrayWheelAdapter<>(options7Items));

        // 恢复已选择的地区
        if (!TextUtils.isEmpty(opt1tx)) {
            if (opt1tx.equals("中国香港") || opt1tx.equals("中国澳门")) {
                selsectGangAo();
                int opt1 = options1Items.indexOf(new CityJsonBean(opt1tx));
                int opt2 = options1Items.get(opt1).getCities().indexOf(new CityJsonBean.CitiesBeanX(opt2tx));
                // Tab 1 restores the province and city only; the district wheel is always reset to
                // its first entry.
                int opt3 = 0;
                wheelOptions.setCurrentItems(opt1, (opt2 == -1 ? 0 : opt2), opt3);
            } else if (opt1tx.equals("海外")) {
                selsectHaiWai();
                options7.setCurrentItem(0);
            } else {
                selsectChina();
                int opt4 = options4Items.indexOf(new CityJsonBean(opt1tx));
                int opt5 = options4Items.get(opt4).getCities().indexOf(new CityJsonBean.CitiesBeanX(opt2tx));
                // The district is looked up only when the city was found; otherwise it, too, falls
                // back to position 0.
                int opt6 = opt5 == -1 ? -1 : options6Items.get(opt4).get(opt5).indexOf(opt3tx);
                wheelOptions2.setCurrentItems(opt4, (opt5 == -1 ? 0 : opt5), (opt6 == -1 ? 0 : opt6));
            }
        }
    }

    /**
     * Each selsect method sets popNum for the finish handler and darkens the chosen tab's text. It
     * shows that tab's indicator and layout and hides the other two. Indicators use INVISIBLE so
     * the tab row keeps its spacing, while layouts use GONE.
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
     * These hold the confirmed selection that saveAddress sends. They are null until edit mode
     * fills them or the picker is confirmed.
     */
    private String opt1tx, opt2tx, opt3tx;

    /**
     * Backs the single wheel in the third tab.
     */
    private List<String> options7Items = new ArrayList<>();


    /**
     * Maps tab 1 wheel positions to names, falling back to "" for empty levels. For example,
     * positions (2, 0, 1) give options1Items[2]'s name, options2Items[2][0] and
     * options3Items[2][0][1], joined with newlines into tvArea.
     */
    public void onOptionsSelectChanged(int options1, int option2, int options3) {
        opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getAreaName() : "";
        opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "";
        opt3tx = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0
                ? options3Items.get(options1).get(option2).get(options3) : "";
        String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
        tvArea.setText(tx);
        LogUtils.e(tx);
    }


    /**
     * Same mapping as onOptionsSelectChanged, but over the city3.json lists used by tab 2.
     */
    public void onOptionsSelectChanged2(int options1, int option2, int options3) {
        opt1tx = options4Items.size() > 0 ? options4Items.get(options1).getAreaName() : "";
        opt2tx = options5Items.size() > 0 && options5Items.get(options1).size() > 0 ? options5Items.get(options1).get(option2) : "";
        opt3tx = options5Items.size() > 0 && options6Items.get(options1).size() > 0 && options6Items.get(options1).get(option2).size() > 0
                ? options6Items.get(options1).get(option2).get(options3) : "";
        String tx = opt1tx + "\n" + opt2tx + "\n" + opt3tx;
        tvArea.setText(tx);
        LogUtils.e(tx);
    }
}
