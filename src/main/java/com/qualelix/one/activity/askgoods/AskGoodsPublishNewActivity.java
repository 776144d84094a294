/*
 * Screen for posting a wanted-goods request through apiQiuHuo, which also serves as its editor.
 * initData picks the mode once from the "goods_id" extra. When that extra is present, it fetches
 * the request with action "info" and prefills the text box. On submit, the trimmed text is
 * checked, and submit chooses goods_add or goods_edit by whether goods_id is still empty, so one
 * field drives both the prefetch and the action. Both requests run on the io scheduler and deliver
 * their replies on the main thread, where the views are touched.
 */
package com.qualelix.one.activity.askgoods;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.bean.DynamicDetailsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 发布求货（apiQiuHuo）。带 goods_id 打开时先载入该条求货，提交时改为编辑。
 */
public class AskGoodsPublishNewActivity extends Base2Activity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Empty means a new post. initData sets it only from a non-empty extra, and submit reads it to
     * choose between adding and editing.
     */
    private String goods_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_goods_publish_new;
    }

    @Override
    protected void initData() {
        tvTitle.setText("发布求货");
        // Both checks are needed: with no extras getExtras() returns null, and a missing or empty
        // id must leave the screen in add mode instead of fetching an info record.
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("goods_id"))) {
            goods_id = getIntent().getExtras().getString("goods_id");
            getGoodsInfo();
        }
    }

    private void getGoodsInfo() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "info");
        map.put("goods_id", goods_id);
        RequestManager.getInstance().mServiceStore.apiQiuHuo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The reply's "error" field is read first. getInt throws when that key
                            // is absent, which lands in the catch below and leaves the box empty
                            // with no toast.
                            if (jsonObject.getInt("error") == 0) {
                                // Only goods.goods_desc is used from the parsed detail. A reply
                                // without a goods object also ends in the catch, with nothing
                                // filled in.
                                DynamicDetailsBean bean = new Gson().fromJson(result, DynamicDetailsBean.class);
                                etContent.setText(bean.goods.goods_desc);
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // Trimming makes input of only spaces count as empty, so it is rejected before any
                // request is made.
                String goods_desc = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(goods_desc)) {
                    showToast("请输入求货描述");
                    return;
                }
                submit(goods_desc);
                break;
        }
    }

    private void submit(String goods_desc) {
        Map<String, String> map = Api.getParameters();
        // Example: opened with goods_id "15", the map gets action goods_edit plus goods_id 15.
        // Opened without it, the map gets goods_add and no goods_id key.
        if (TextUtils.isEmpty(goods_id)) {
            map.put("action", "goods_add");
        } else {
            map.put("action", "goods_edit");
            map.put("goods_id", goods_id);
        }
        map.put("goods_desc", goods_desc);
        RequestManager.getInstance().mServiceStore.apiQiuHuo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                // The screen finishes only after the server confirms, so a refused
                                // post keeps the typed text on screen for another try.
                                showToast("发布成功");
                                finish();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }
}
