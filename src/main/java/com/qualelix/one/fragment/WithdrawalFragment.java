/*
 * Lets the user withdraw a balance: it fetches the withdrawable amount, caps the typed amount to
 * it, checks a stored minimum, then opens a popup that either binds a payment account or submits
 * the withdrawal. initDate wires the amount watcher and the photo-picker callback and starts
 * getMoney. The popup, the picker and the upload are tied together by the shared isEnable flag and
 * the ivAdd and qrPath fields. A picked image is compressed, previewed in ivAdd and uploaded, and
 * the returned URL kept in qrPath is what binding sends. onActivityResult must forward results, or
 * the picker callback never fires.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.TixianJiluActivity;
import com.qualelix.one.bean.TiXianBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.TakePictureManager;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class WithdrawalFragment extends BaseFragment{

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Minimum withdrawable amount, read from preferences in initDate; 0 when the key is absent.
     */
    private int cashout_min;
    /**
     * Withdrawable balance as a numeric string, "0" until getMoney succeeds; it caps the typed
     * amount and fills the field when the "all" button is tapped.
     */
    private String cashout_money = "0";
    /**
     * Payment-code preview inside the current bind popup; CustomBindPopup.onCreate assigns it and
     * the picker callback loads the compressed image into it.
     */
    private ImageView ivAdd;
    private TakePictureManager takePictureManager;
    /**
     * Payment-code image URL: the stored one in bound mode, or the one returned by upDataImg;
     * binding is refused while it is empty.
     */
    private String qrPath;
    BasePopupView bindPopupView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdrawal;
    }

    @Override
    protected void initDate() {
        cashout_min = PrefLoginUtils.getInt(getActivity(), "cashout_min", 0);
        tvTips.setText(cashout_min + "元以上可提现");
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newVal = s.toString().trim();
                if (!TextUtils.isEmpty(newVal)){
                    // Amounts are whole yuan, as the server sends cashout_money. An edit that leaves
                    // anything else (for example "10.", "a" or a lone sign) is taken back.
                    if (!TextUtils.isDigitsOnly(newVal)) {
                        // Detaching the watcher keeps setText from re-entering onTextChanged. The
                        // text is rebuilt without the count characters inserted at start, so
                        // typing "." after "10" (start 2, count 1) gives "10." and is put back to
                        // "10".
                        etMoney.removeTextChangedListener(this);
                        etMoney.setText(TextUtils.concat(s.subSequence(0, start), s.subSequence(start + count, s.length())));
                        etMoney.addTextChangedListener(this);
                        return;
                    }
                    // Compared as numbers: with cashout_money "50", typing "80" replaces the text
                    // with "50". A negative balance shows "0" instead.
                    if (Long.valueOf(newVal) > Long.valueOf(cashout_money)) {
                        if (Long.valueOf(cashout_money) >= 0) {
                            etMoney.removeTextChangedListener(this);
                            etMoney.setText(cashout_money);
                            etMoney.addTextChangedListener(this);
                        } else {
                            etMoney.removeTextChangedListener(this);
                            etMoney.setText("0");
                            etMoney.addTextChangedListener(this);
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created here because the bottom picker popup and onActivityResult both use it.
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
            @Override
            public void successful(boolean b, File file, Uri uri) {
                // The progress dialog opened here is closed in upDataImg's callbacks, or below if
                // compression fails, so every path must dismiss it.
                commonDialogUtils.showProgress(getActivity(), false, false);
                // Compression runs on an io thread, and Luban's get(s) returns the compressed
                // file; the preview and the upload then run on the main thread.
                Flowable.just(file.getPath())
                        .subscribeOn(Schedulers.io())
                        .map(s -> Luban.with(getActivity()).load(s).get(s))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> {
                            String filePath = file1.getPath();
                            GlideUtils.loadImg(getActivity(), filePath, ivAdd);
                            upDataImg(filePath);
                        }, throwable -> {
                            LogUtils.e(throwable.getMessage());
                            commonDialogUtils.dismissProgress();
                        });
            }

            @Override
            public void failed(int errorCode, List<String> deniedPermissions) {
                // Error code 0 is reported as a missing image; any other code is reported as a
                // permission failure.
                showToast(errorCode == 0 ? "图片不存在" : "获取权限失败");
            }
        });
        // Until this request returns, cashout_money stays "0", so any positive amount typed
        // meanwhile is cut back to "0".
        getMoney();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands camera and album results to the manager, which then calls successful or failed
        // above.
        takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_jilu, R.id.tv_all_tixian, R.id.ll_qianbao, R.id.ll_alipay, R.id.tv_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_tixian:
                // This text also passes through the watcher, but it already equals the cap.
                etMoney.setText(cashout_money);
                break;
            case R.id.tv_tixian:
                String input = etMoney.getText().toString().trim();
                // an empty field counts as below the minimum
                int amount = TextUtils.isEmpty(input) ? 0 : Integer.valueOf(input);
                // Example: with cashout_min 10, "5" is rejected and "10" passes. The text is
                // digits only, because the watcher removes anything else.
                if (TextUtils.isEmpty(input) || amount < cashout_min) {
                    showToast("提现金额需大于" + cashout_min);
                    return;
                }
                // The validated amount goes into the popup as a string, and tixian sends it once
                // the account is in bound mode.
                bindPopupView = new XPopup.Builder(getContext())
                        .asCustom(new CustomBindPopup(getContext(), amount + ""));
                bindPopupView.show();
                break;
            case R.id.tv_jilu:
                startActivity(TixianJiluActivity.class);
                break;
        }
    }


    /**
     * Requests the withdrawable balance with action cashout_money. On error 0, the value parsed
     * into TiXianBean replaces cashout_money and is shown; otherwise the server message is
     * toasted. A parse failure is only printed, leaving the previous value.
     */
    private void getMoney() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "cashout_money");
        RequestManager.getInstance().mServiceStore.cashout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject result = new JSONObject(s);
                            if (result.getInt("error") == 0) {
                                TiXianBean bean = new Gson().fromJson(s, TiXianBean.class);
                                cashout_money = bean.getCashout_money();
                                tvAllMoney.setText("可提现金额" + cashout_money + "元");
                            } else {
                                showToast(result.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                    }
                })
        );
    }

    /**
     * Shared edit-mode flag: true lets the user enter and submit a new account, false shows the
     * stored account read-only and makes the confirm button withdraw. Both popups and
     * setEnableEdit read it.
     */
    boolean isEnable =  false;
    /**
     * Applies the current isEnable to enabled and to both focus flags, so a read-only field can be
     * neither typed into nor focused; callers set isEnable first.
     */
    final void setEnableEdit(EditText editText){
        editText.setEnabled(isEnable);
        editText.setFocusable(isEnable);
        editText.setFocusableInTouchMode(isEnable);
    }

    /**
     * Centre popup holding the amount in text. It runs in bound mode (stored account shown,
     * confirm withdraws) or in edit mode (confirm binds the account); tvBind switches from bound
     * to edit mode.
     */
    class CustomBindPopup extends CenterPopupView {
        private String text;

        public CustomBindPopup(Context context, String text) {
            super(context);
            this.text = text;
        }
        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_bind_alipay;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            EditText etNum = findViewById(R.id.et_num);
            EditText etName = findViewById(R.id.et_name);
            ivAdd = findViewById(R.id.iv_add);
            TextView tvSure = findViewById(R.id.tv_sure);
            TextView tvBind = findViewById(R.id.tv_bind);

            // Empty defaults mean no account has been stored yet.
            final String num = PrefLoginUtils.getString(WithdrawalFragment.this.getActivity(),"cashout_number","");
            final String name = PrefLoginUtils.getString(WithdrawalFragment.this.getActivity(),"cashout_name","");
            final String image = PrefLoginUtils.getString(WithdrawalFragment.this.getActivity(),"cashout_image","");

            // The stored account number alone decides the mode; the name and image are shown as
            // stored even when they are empty.
            if (TextUtils.isEmpty(num)){
                isEnable = true;
                tvBind.setVisibility(View.GONE);
            } else {
                tvBind.setVisibility(View.VISIBLE);
                isEnable = false;
                etNum.setText(num);
                etName.setText(name);
                tvSure.setText("申请提现");
                qrPath = image;
                GlideUtils.loadImg(WithdrawalFragment.this.getActivity(),image,ivAdd);
            }

            setEnableEdit(etName);
            setEnableEdit(etNum);

            // A new code image can be picked only in edit mode.
            ivAdd.setOnClickListener(v -> {
                if (isEnable) {
                    new XPopup.Builder(getContext())
                            .asCustom(new CustoBottomPopup(getContext(), ""))
                            .show();
                }
            });

            findViewById(R.id.iv_close).setOnClickListener(v->dismiss());

            // Switching to rebinding unlocks both fields and relabels confirm; qrPath keeps the
            // stored image until a new upload replaces it.
            tvBind.setOnClickListener(v -> {
                tvBind.setVisibility(View.GONE);
                isEnable = true;
                setEnableEdit(etName);
                setEnableEdit(etNum);
                tvSure.setText("绑定账号");
            });

            // In edit mode the inputs are checked in the order number, name, image, and the first
            // missing one is toasted; in bound mode the withdrawal is sent straight away.
            tvSure.setOnClickListener(v-> {
                if (isEnable) {
                    String name1 = etName.getText().toString().trim();
                    String num1 = etNum.getText().toString().trim();
                    if (TextUtils.isEmpty(num1)) {
                        showToast("请输入支付宝账号");
                        return;
                    }
                    if (TextUtils.isEmpty(name1)) {
                        showToast("请输入支付宝姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(qrPath)) {
                        showToast("请上传支付宝收款码");
                        return;
                    }
                    // The binding request (action set_number) sends the account number, the name
                    // and the uploaded image URL.
                    Map<String, String> map = Api.getParameters();
                    map.put("action", "set_number");
                    map.put("cashout_number", num1);
                    map.put("cashout_name", name1);
                    map.put("cashout_image", qrPath + "");
                    RequestManager.getInstance().mServiceStore.cashout(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(WithdrawalFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    LogUtils.e(s);
                                    try {
                                        JSONObject result = new JSONObject(s);
                                        if (result.getInt("error") == 0) {
                                            showToast("绑定成功");
                                            // After a successful bind, the popup returns to bound
                                            // mode, so the next confirm tap calls tixian with the
                                            // same amount.
                                            isEnable = false;
                                            setEnableEdit(etName);
                                            setEnableEdit(etNum);
                                            tvSure.setText("申请提现");
                                            tvBind.setVisibility(View.VISIBLE);
                                        } else {
                                            showToast(result.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(String e) {
                                    LogUtils.e(e);
                                }
                            })
                            );

                } else {
                    tixian(text);
                }
            });
        }
    }


    /**
     * Bottom sheet that starts the camera or the album through takePictureManager and then closes;
     * the chosen image returns through onActivityResult to the successful callback.
     */
    class CustoBottomPopup extends BottomPopupView {

        public CustoBottomPopup(Context context, String text) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_select_img;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            findViewById(R.id.tv_carema).setOnClickListener(v -> {
                takePictureManager.startTakeWayByCarema();
                dismiss();
            });
            findViewById(R.id.tv_img).setOnClickListener(v -> {
                takePictureManager.startTakeWayByAlbum();
                dismiss();
            });
            findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        }
    }


    /**
     * Submits a withdrawal of money with action apply, with type and source both set to "1". On
     * error 0 it clears the amount field and finishes the host activity; otherwise it toasts the
     * server message.
     */
    private void tixian(String money) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "apply");
        map.put("amount", money + "");
        map.put("cashout_type", "1");
        map.put("cashout_from", "1");
        RequestManager.getInstance().mServiceStore.cashout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject result = new JSONObject(s);
                            if (result.getInt("error") == 0) {
                                showToast("申请提现成功");
                                etMoney.setText("");
                                getActivity().finish();

                            } else {
                                showToast(result.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                    }
                })
        );
    }

    /**
     * Uploads the image as Base64 with action update_img and keeps the returned img_url in qrPath.
     * Every branch, including parse failures and network errors, closes the progress dialog opened
     * in the picker callback.
     */
    private void upDataImg(String path) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "update_img");
        // Line breaks from the encoder are removed, and "+" is escaped as %2B because in form
        // encoding a bare "+" decodes as a space and would corrupt the Base64 text.
        map.put("file", Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+", "%2B"));
        RequestManager.getInstance().mServiceStore.member_v3(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e(s);
                        try {
                            JSONObject result = new JSONObject(s);
                            if (result.getInt("error") == 0) {
                                qrPath = result.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(result.getString("message"));
                                commonDialogUtils.dismissProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                        showToast(e);
                        commonDialogUtils.dismissProgress();
                    }
                })
        );
    }
}
