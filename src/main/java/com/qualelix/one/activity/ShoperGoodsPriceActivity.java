/*
 * Shows the goods passed in the Serializable extra "info" (image, name, minimum bid and current
 * price) and hands the price the user types back to the caller as the "price" extra with
 * RESULT_OK. initData only fills the views. onViewClicked either closes with no result, or checks
 * the input and then returns the price.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.bean.Goods;

/**
 * @Description 设置商品价格：显示传入的商品（extra "info"），输入价格后以 RESULT_OK 带回 "price"
 */
public class ShoperGoodsPriceActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ivGoodsHead)
    ImageView ivGoodsHead;
    @BindView(R.id.tvGoodName)
    TextView tvGoodName;
    @BindView(R.id.tvMinPrice)
    TextView tvMinPrice;
    @BindView(R.id.etPrice)
    EditText etPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_goods_price;
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置价格");
        // Without an "info" extra the views stay empty, but submit still works, so the caller can
        // get a price back even though no goods were shown.
        Goods goods = (Goods) getIntent().getSerializableExtra("info");
        if (goods == null) {
            return;
        }
        //发布页传来的是图片列表，商品列表传来的是 goods_thumb
        String img = goods.goods_thumb;
        // The first entry of imgs takes precedence over goods_thumb. A null or empty list falls
        // back to goods_thumb: goods with imgs null load goods_thumb, while goods with two images
        // load imgs.get(0).thumb.
        if (goods.imgs != null && goods.imgs.size() != 0) {
            img = goods.imgs.get(0).thumb;
        }
        Glide.with(this).load(img).into(ivGoodsHead);
        tvGoodName.setText(goods.goods_name);
        if (!TextUtils.isEmpty(goods.min_price)) {
            tvMinPrice.setText("最低出价：¥" + goods.min_price);
        }
        // Prefilling with the existing price lets the user edit it instead of typing it again.
        if (!TextUtils.isEmpty(goods.price)) {
            etPrice.setText(goods.price);
        }
    }

    @OnClick({R.id.iv_back, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSubmit:
                // Because of the trim, input made only of spaces counts as empty and is rejected
                // below.
                String price = etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入价格");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("price", price);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
