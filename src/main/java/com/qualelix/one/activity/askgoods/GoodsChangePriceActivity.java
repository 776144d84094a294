/*
 * Price prompt that returns its input instead of sending it. A non-blank, trimmed price goes back
 * to the caller as the "price" extra with RESULT_OK, and back closes the screen with no result.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;

/**
 * 聊天里给商品改价：输入价格，以 RESULT_OK 返回 "price"，聊天页再把改价后的商品卡片发出去。
 */
public class GoodsChangePriceActivity extends Base2Activity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.etPrice)
    EditText etPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_change_price;
    }

    @Override
    protected void initData() {
        tvTitle.setText("修改价格");
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                String price = etPrice.getText().toString().trim();
                // Only blankness is checked. The string is returned exactly as entered, for
                // example "99.5", and the caller receives it as text, not as a number.
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入价格");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("price", price);
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
