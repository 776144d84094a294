/*
 * Loads the page given by the "url" extra into a WebView with JavaScript enabled. The back button
 * closes the activity instead of stepping back through the page history.
 */
package com.qualelix.one.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;

/**
 * 网页：加载 extra "url"。
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.wv_web)
    WebView wvWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is missing, and the value is passed to loadUrl
        // as it is.
        String url = getIntent().getStringExtra("url");
        wvWeb.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在本页打开
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.loadUrl(url);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
