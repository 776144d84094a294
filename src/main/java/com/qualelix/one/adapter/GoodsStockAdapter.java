/*
 * Shows one editable quantity row per size for a single colour given at construction. Each edit is
 * written straight back into the bound SpecInfo, so the caller reads the quantities from its data
 * list afterwards.
 */
package com.qualelix.one.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.SpecInfo;

public class GoodsStockAdapter extends BaseQuickAdapter<SpecInfo, BaseViewHolder> {

    String color = "";

    public GoodsStockAdapter(String color) {
        super(R.layout.item_goods_stock);
        this.color = color;
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecInfo info) {
        holder.setText(R.id.tvSize, "颜色：" + color + "   尺码：" + info.size);
        EditText etNum = (EditText) holder.getView(R.id.etNum);
        // The watcher from the holder's previous bind is kept in the tag and removed first.
        // Otherwise the setText below would fire it and write this row's value into the earlier
        // item.
        if (etNum.getTag() != null && etNum.getTag() instanceof TextWatcher) {
            etNum.removeTextChangedListener((TextWatcher) etNum.getTag());
        }
        // qty is shown as its string form; concatenating with "" turns a null into the text null.
        etNum.setText(info.qty + "");
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // Clearing the field leaves qty unchanged, so an empty box keeps the last
                // non-empty value.
                if (!TextUtils.isEmpty(num)) {
                    info.qty = num;
                }
            }
        };
        etNum.addTextChangedListener(textWatcher);
        etNum.setTag(textWatcher);
    }
}
