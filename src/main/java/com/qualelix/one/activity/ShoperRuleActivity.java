/*
 * Fetches the "rule" article and shows its title and content. The submit button returns RESULT_OK
 * to the caller, while the back button closes with no result set, so the caller can treat
 * RESULT_OK alone as agreement.
 */
package com.qualelix.one.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qualelix.one.R;
import com.qualelix.one.bean.RuleBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 商家规则：人脸识别成功后显示，同意后返回 RESULT_OK
 */
public class ShoperRuleActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_rule;
    }

    @Override
    protected void initData() {
        // This fixed title is shown until a successful response replaces it with the article's own
        // title.
        tvTitle.setText("商家规则");
        Map<String, String> param = Api.getParameters();
        param.put("action", "rule");
        RequestManager.getInstance().mServiceStore.sup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                RuleBean ruleBean = new Gson().fromJson(json, RuleBean.class);
                                tvTitle.setText(ruleBean.article.title);
                                //内容可能带有 html 标签
                                tvContent.setText(Html.fromHtml(ruleBean.article.content));
                            } else {
                                showToast(object.getString("message"));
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

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // Submit works whether or not the rule has loaded, so the agreement result does
                // not depend on the content having been shown.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
