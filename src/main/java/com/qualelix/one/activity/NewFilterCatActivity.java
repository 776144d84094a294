/*
 * Lets the user pick stock-area filters grouped by category and returns the whole category list as
 * JSON. Categories arrive as a JSON extra and are listed on the left. Choosing one shows its areas
 * in a three-column grid, and tapping an area toggles its select flag. After each toggle,
 * getAllSelList rebuilds the selected areas shown as chips in the flow list. Reset clears every
 * flag, and show serializes filterCateBeans with their flags and finishes with a result code
 * chosen by the flag extra.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.adapter.FilterCateNameAdapter;
import com.qualelix.one.bean.FilterCateBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.FlowLayoutManager;
import com.qualelix.one.tool.GlideUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NewFilterCatActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.rv_data2)
    RecyclerView rvData2;
    @BindView(R.id.rv_data3)
    RecyclerView rvData3;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private FilterCateNameAdapter filterCateNameAdapter;
    private FilterCateAdapter filterCateAdapter;
    private ArrayList<FilterCateBean> filterCateBeans = new ArrayList<>();
    /**
     * Areas of the currently chosen category; reassigned on each category switch and handed to the
     * grid adapter.
     */
    private List<StockAreaBean> stockAreaBeanList;

    /**
     * Selected areas across all categories, in category order; handed to FilterAdapter and
     * refilled in place by getAllSelList rather than reassigned.
     */
    private List<StockAreaBean> stockAreaSelectList = new ArrayList<>();
    private FilterAdapter filterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_filter_cat;
    }

    @Override
    protected void initData() {
        // Expects the data extra to hold a JSON array of categories, each carrying its own area
        // list.
        String data = getIntent().getExtras().getString("data");
        Gson gson = new Gson();
        filterCateBeans = gson.fromJson(data, new TypeToken<List<FilterCateBean>>() {
        }.getType());
        tvTitle.setText("筛选");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        filterCateNameAdapter = new FilterCateNameAdapter(R.layout.item_filter_cate_name, filterCateBeans);
        rvData.setAdapter(filterCateNameAdapter);
        // Tapping the already chosen category does nothing. Otherwise every category is unflagged
        // first, so just one stays selected, and its area list replaces the grid contents. Area
        // select flags are left alone, so choices in other categories survive the switch.
        filterCateNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            FilterCateBean filterCateBean = filterCateBeans.get(position);
            if (filterCateBean.isSelect()) {
                return;
            }
            for (FilterCateBean filterCateBean1 : filterCateBeans) {
                filterCateBean1.setSelect(false);
            }
            filterCateBean.setSelect(!filterCateBean.isSelect());
            filterCateNameAdapter.notifyDataSetChanged();
            if (filterCateBean.isSelect()) {
                stockAreaBeanList = filterCateBeans.get(position).getStockAreaBeanList();
                filterCateAdapter.setList(stockAreaBeanList);
            }
        });
        filterCateNameAdapter.setList(filterCateBeans);

        rvData2.setLayoutManager(new GridLayoutManager(this, 3));
        filterCateAdapter = new FilterCateAdapter(R.layout.item_new_filter_cate, stockAreaBeanList);
        rvData2.setAdapter(filterCateAdapter);
        // The grid starts on the first category's areas, so the category list must hold at least
        // one entry; get(0) throws on an empty list.
        stockAreaBeanList = filterCateBeans.get(0).getStockAreaBeanList();
        filterCateAdapter.setList(stockAreaBeanList);
        rvData3.setLayoutManager(new FlowLayoutManager());
        filterAdapter = new FilterAdapter(stockAreaSelectList);
        rvData3.setAdapter(filterAdapter);

        // Builds the chip list once from the flags that came in with the JSON, so earlier
        // selections show when the screen opens.
        getAllSelList();
    }

    /**
     * Rebuilds the chip list by walking every category's areas in order and collecting those
     * flagged selected, with contains skipping an entry already added. For example, category A
     * with a1 selected and a2 not, then B with b1 selected, gives [a1, b1]. Both adapters are then
     * notified so the chips and the grid check marks match the flags.
     */
    private void getAllSelList() {
        stockAreaSelectList.clear();
        for (int i = 0; i < filterCateBeans.size(); i++) {
            List<StockAreaBean> stockAreaBeanList = filterCateBeans.get(i).getStockAreaBeanList();
            for (int j = 0; j < stockAreaBeanList.size(); j++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(j);
                if (stockAreaBean.isSelect() && !stockAreaSelectList.contains(stockAreaBean)) {
                    stockAreaSelectList.add(stockAreaBean);
                }
            }
        }
        filterAdapter.notifyDataSetChanged();
        filterCateAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.iv_back, R.id.tv_res, R.id.tv_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_res:
                // Reset empties the chip list directly and unflags the areas of every category,
                // not just the visible one; which category is chosen stays as it is.
                stockAreaSelectList.clear();
                for (int i = 0; i < filterCateBeans.size(); i++) {
                    List<StockAreaBean> stockAreaBeanList = filterCateBeans.get(i).getStockAreaBeanList();
                    for (int j = 0; j < stockAreaBeanList.size(); j++) {
                        StockAreaBean stockAreaBean = stockAreaBeanList.get(j);
                        stockAreaBean.setSelect(false);
                    }
                }
                filterAdapter.notifyDataSetChanged();
                filterCateAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_show:
                // The flag extra picks the result code: 1 gives 10003, 2 gives 10004, and anything
                // else, including a missing value read as 0, gives 10002.
                int flag = getIntent().getExtras().getInt("flag");
                Intent intent = new Intent();
                // Returns all categories with their flags, not only the selected areas.
                intent.putExtra("filterCat", new Gson().toJson(filterCateBeans));
                if (flag == 1) {
                    setResult(10003, intent);
                } else if (flag == 2) {
                    setResult(10004, intent);
                } else {
                    setResult(10002, intent);
                }
                finish();
                break;
        }
    }

    /**
     * Grid adapter for one category's areas: shows image, name, goods count, and a check mark on
     * selected areas.
     */
    public class FilterCateAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterCateAdapter(int layoutResId, List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, StockAreaBean cateBean) {
            TextView tv_name = baseViewHolder.getView(R.id.tv_name);
            ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
            GlideUtils.loadImg(getContext(), cateBean.getCat_img(), iv_img);
            tv_name.setText(cateBean.getAttr_name());
            baseViewHolder.setText(R.id.tv_num, cateBean.getGoods_num() + "款");
            // Both branches are needed because recycled holders keep their last visibility; an
            // unselected area hides the mark with GONE.
            if (cateBean.isSelect()) {
                baseViewHolder.setVisible(R.id.iv_select, true);
            } else {
                baseViewHolder.setGone(R.id.iv_select, true);
            }
            // The listener is set on the item frame at each bind and closes over that row's bean.
            // Toggling calls getAllSelList, which redraws both the chips and this grid.
            baseViewHolder.getView(R.id.fl_item).setOnClickListener(view -> {
                if (cateBean.isSelect()) {
                    cateBean.setSelect(false);
                } else {
                    cateBean.setSelect(true);
                }
                getAllSelList();
            });
        }
    }

    /**
     * Chip adapter for the selected areas, laid out by FlowLayoutManager.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
        public FilterAdapter(List<StockAreaBean> data) {
            super(R.layout.item_flow_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, StockAreaBean name) {
            // Each chip reads as the area's name, an arrow, then its attr_name.
            TextView tv_flow = baseViewHolder.getView(R.id.tv_flow);
            tv_flow.setText(name.getName() + "  >  " + name.getAttr_name());
        }
    }
}
