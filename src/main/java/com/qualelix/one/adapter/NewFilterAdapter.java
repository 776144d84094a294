/*
 * Binds the rows of a filter panel, picking one of three layouts per item: a nested list of stock
 * areas, a min/max price pair, or a read-only text row. The panel's state lives in the bound beans
 * rather than in the views. Area clicks flip StockAreaBean selection flags, and every edit to the
 * price fields is copied into the item's NewFilterPriceBean. Code holding the same data list can
 * therefore read the user's choices straight from it after editing.
 */
package com.qualelix.one.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.NewFilterBean;
import com.qualelix.one.bean.NewFilterPriceBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.Utils;

import java.util.List;

public class NewFilterAdapter extends BaseMultiItemQuickAdapter<NewFilterBean.FilterBeanX, BaseViewHolder> {

    /**
     * Each item's view type comes from its FilterBeanX, as the multi-item base adapter requires,
     * and selects the layout: 0 for stock areas, 1 for the price range and 2 for the selected-text
     * row.
     */
    public NewFilterAdapter() {
        super();
        addItemType(0, R.layout.item_new_filter_stock);
        addItemType(1, R.layout.item_new_filter_price);
        addItemType(2, R.layout.item_new_filter_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewFilterBean.FilterBeanX filterBeanX) {
        switch (holder.getItemViewType()) {
            case 0:
                RecyclerView recyclerView = holder.findView(R.id.rv_data);
                // A fresh layout manager and NewFilterStockAdapter are made on every bind. The
                // nested adapter wraps the bean's own area list, so the toggles below change that
                // list in place.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                List<StockAreaBean> stockAreaBeans = filterBeanX.getFilter_area();
                NewFilterStockAdapter adapter = new NewFilterStockAdapter(stockAreaBeans);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    // Flips the clicked area's flag. Several areas may be selected at once, and
                    // clicking a selected one clears it.
                    StockAreaBean stockAreaBean = stockAreaBeans.get(i);
                    if (stockAreaBean.isSelect()) {
                        stockAreaBean.setSelect(false);
                    } else {
                        stockAreaBean.setSelect(true);
                    }
                    // The whole nested list is redrawn so that NewFilterStockAdapter repaints the
                    // changed check icon.
                    baseQuickAdapter.notifyDataSetChanged();
                });
                break;
            case 1:
                NewFilterPriceBean filter_price = filterBeanX.getFilter_price();

                EditText etMin = ((EditText)holder.getView(R.id.et_min));
                EditText etMax = ((EditText)holder.getView(R.id.et_max));

                // The fields are seeded from the bean before this bind's watchers are attached, so
                // seeding does not trigger them.
                etMin.setText(filter_price.getMin_price());
                etMax.setText(filter_price.getMax_price());

                etMin.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Copies the full current text on each change, so clearing the field
                        // stores an empty string rather than null.
                        filter_price.setMin_price(etMin.getText().toString());
                    }
                });
                etMax.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        filter_price.setMax_price(etMax.getText().toString());
                    }
                });
                break;
            case 2:
                // Shows the filter's label and its selected texts, converted to one string by
                // Utils.ListToString; this row takes no input.
                holder.setText(R.id.tv_select_text, Utils.ListToString(filterBeanX.getFilter_select().getSelect_text()));
                holder.setText(R.id.tv_title, filterBeanX.getLabel());
                break;
            // Any other view type gets no binding.
            default :
        }
    }

}
