/*
 * Builds a two-pane category page from one entry of the cached "filter" JSON, chosen by the "key"
 * argument: a vertical list of top-level category names and a three-column grid of the selected
 * category's subcategories. The first category starts selected and its subcategories fill the
 * grid. Tapping another name makes it the only selected one and swaps the grid contents. Tapping a
 * subcategory opens FilterResultActivity with its id under "catId".
 */
package com.qualelix.one.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qualelix.one.R;
import com.qualelix.one.activity.FilterResultActivity;
import com.qualelix.one.adapter.FilterCateAdapter;
import com.qualelix.one.adapter.FilterCateNameAdapter;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.FilterCateBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterCateFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.rv_data2)
    RecyclerView rvData2;
    private FilterCateNameAdapter filterCateNameAdapter;
    /**
     * One entry per top-level category, each holding its subcategories as StockAreaBean objects;
     * the name list adapter shows this same list.
     */
    private ArrayList<FilterCateBean> filterCateBeans = new ArrayList<>();

    private FilterCateAdapter filterCateAdapter;
    /**
     * Subcategories currently shown in the grid; null until initDate fills it.
     */
    private List<StockAreaBean> stockAreaBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cate;
    }

    @Override
    protected void initDate() {
        // Index into the "filter" array, 1 by default; the arguments bundle must be set, since
        // getInt is called on it directly.
        int key = getArguments().getInt("key", 1);
        String filterAttrs = "";
        String filterAll = "";
        filterAll = PrefLoginUtils.getString(getActivity(), "filter", "");
        if (TextUtils.isEmpty(filterAll)) return;
        // If parsing fails, filterAttrs stays "", Gson returns null, and the page is left empty.
        try {
            JSONObject jsonObject2 = new JSONObject(filterAll);
            JSONArray jsonArray = jsonObject2.getJSONArray("filter");
            // Example: key 1 reads filter[1].attrs; an index past the end of the array throws
            // JSONException and leaves filterAttrs empty.
            filterAttrs = jsonArray.getJSONObject(key).getJSONArray("attrs").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<FilterCatBean> filterCatBeans = new Gson().fromJson(filterAttrs, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        if (filterCatBeans == null) return;
        for (int i = 0; i < filterCatBeans.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeans.get(i);
            FilterCateBean filterCateBean = new FilterCateBean();
            filterCateBean.setName(filterCatBean.getCat_name());
            ArrayList<StockAreaBean> stockAreaBeanList2 = new ArrayList<>();
            List<FilterCatBean.SubListBean> subListBean = filterCatBean.getSub_list();
            // Each subcategory keeps its name, its id as attr_value, its goods count and its image
            // for the grid cell.
            for (int j = 0; j < subListBean.size(); j++) {
                FilterCatBean.SubListBean subListBean1 = subListBean.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean1.getCat_name());
                stockAreaBean.setAttr_value(subListBean1.getCat_id());
                stockAreaBean.setGoods_num(subListBean1.getGoods_num());
                stockAreaBean.setCat_img(subListBean1.getCat_img());
                stockAreaBeanList2.add(stockAreaBean);
            }
            filterCateBean.setStockAreaBeanList(stockAreaBeanList2);
            // Only index 0 starts selected, matching the grid contents that are set further down.
            if (i == 0) {
                filterCateBean.setSelect(true);
            }
            this.filterCateBeans.add(filterCateBean);
        }
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterCateNameAdapter = new FilterCateNameAdapter(R.layout.item_filter_cate_name, filterCateBeans);
        rvData.setAdapter(filterCateNameAdapter);
        filterCateNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            FilterCateBean filterCateBean = filterCateBeans.get(position);
            // Tapping the name that is already selected does nothing.
            if (filterCateBean.isSelect()) return;
            for (FilterCateBean filterCateBean2 : filterCateBeans) {
                filterCateBean2.setSelect(false);
            }
            // Every flag was just cleared, so this always marks the tapped category as selected
            // and the branch below always runs.
            filterCateBean.setSelect(!filterCateBean.isSelect());
            filterCateNameAdapter.notifyDataSetChanged();
            if (filterCateBean.isSelect()) {
                stockAreaBeanList = this.filterCateBeans.get(position).getStockAreaBeanList();
                filterCateAdapter.setList(stockAreaBeanList);
            }

        });
        filterCateNameAdapter.setList(filterCateBeans);

        rvData2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // stockAreaBeanList is still null at this point on the first build; the grid receives its
        // data just below.
        filterCateAdapter = new FilterCateAdapter(R.layout.item_filter_cate, stockAreaBeanList);
        rvData2.setAdapter(filterCateAdapter);
        // The grid is filled from index 0 only when the category list is not empty.
        if (!filterCateBeans.isEmpty()) {
            stockAreaBeanList = filterCateBeans.get(0).getStockAreaBeanList();
            filterCateAdapter.setList(stockAreaBeanList);
        }
        filterCateAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockAreaBean stockAreaBean = filterCateAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            // attr_value holds the subcategory's cat_id, which is passed on as "catId".
            bundle.putString("catId",stockAreaBean.getAttr_value());
            startActivity(FilterResultActivity.class,bundle);
        });


    }

}
