/*
 * Runs a face-verification step for the holder named by the cert_name and cert_no extras. Tapping
 * the check view collects the face SDK's device meta info and sends it with the identity fields to
 * the server's face call. On error 0, the returned CertifyId is passed to ZIMFacade.verify. When
 * verification reports code 1000, the activity opens ShoperRuleActivity with the same extras and
 * request code 100. Only when that screen returns RESULT_OK does this activity report RESULT_OK
 * and finish, so success travels back to whoever started it.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.qualelix.one.R;
import com.qualelix.one.bean.FaceResultModel;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class ShoperFaceActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Both identity fields default to empty and keep that value when the extra is missing or
     * empty; they are then sent to the server as empty strings.
     */
    private String cert_name = "";
    private String cert_no = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_face;
    }

    @Override
    protected void initData() {
        tvTitle.setText("人脸识别");
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("cert_name", ""))) {
                cert_name = getIntent().getExtras().getString("cert_name", "");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("cert_no", ""))) {
                cert_no = getIntent().getExtras().getString("cert_no", "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tvCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCheck:
                // Device meta info is gathered on the main thread before the request and sent as
                // meta_info.
                String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
                // The facade is created before the request so the success callback can capture it
                // and start verification.
                ZIMFacade zimFacade = ZIMFacadeBuilder.create(getApplicationContext());
                // Starts from the shared parameter map and adds the action and identity fields to
                // it.
                Map<String, String> parameters = Api.getParameters();
                parameters.put("action", "cert");
                parameters.put("cert_name", cert_name);
                parameters.put("cert_no", cert_no);
                parameters.put("meta_info", metaInfos);
                // The request runs on the io scheduler while results arrive on the main thread,
                // where the callback can show toasts and start activities.
                RequestManager.getInstance().mServiceStore.face(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    // Only error 0 leads to verification; any other value shows
                                    // the server's message field.
                                    if (object.getInt("error") == 0) {
                                        // The whole response is parsed again with Gson just to
                                        // reach data.ResultObject.CertifyId; if any of these
                                        // levels is missing, the resulting exception lands in the
                                        // catch below.
                                        FaceResultModel model = new Gson().fromJson(json, FaceResultModel.class);
                                        zimFacade.verify(model.data.ResultObject.CertifyId, true, null, new ZIMCallback() {
                                            @Override
                                            public boolean response(ZIMResponse response) {
                                                // Only code 1000 counts as success; every other
                                                // response code shows the failure toast and leaves
                                                // the user on this screen to try again.
                                                if (1000 == response.code) {
                                                    showToast("认证成功。");
                                                    Intent intent = new Intent(ShoperFaceActivity.this, ShoperRuleActivity.class);
                                                    intent.putExtra("cert_name", cert_name);
                                                    intent.putExtra("cert_no", cert_no);
                                                    // Request code 100 is the one onActivityResult
                                                    // checks for.
                                                    startActivityForResult(intent, 100);
                                                } else {
                                                    showToast("认证失败。");
                                                }
                                                // Returns true on both branches.
                                                return true;
                                            }
                                        });
                                    } else {
                                        showToast(object.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // Parse failures are only printed, so the user sees no
                                    // message.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String json) {

                            }
                        }));
                break;

            case R.id.iv_back:
                // Finishing here sets no result, so the caller receives the default cancelled
                // result.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome from the rule screen keeps this activity open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
