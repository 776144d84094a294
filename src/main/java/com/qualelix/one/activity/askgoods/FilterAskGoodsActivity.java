/*
 * Builds a filter screen from a JSON string passed in by the caller and returns the user's choices
 * as intent extras. setData parses the string twice: Gson turns it into beans for display, and
 * org.json keeps the raw filter rows so each row's attrs can be turned into the shapes the adapter
 * and pickers need. Tapping a brand, category or color row starts a picker activity;
 * onActivityResult puts the returned JSON back into that row and rebuilds its selection summary.
 * The sure button reads the rows and the header brand chips into extras, and the reset button
 * clears the category rows and the chips.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.NewFilterBrandActivity;
import com.qualelix.one.activity.NewFilterCatActivity;
import com.qualelix.one.activity.NewFilterColorActivity;
import com.qualelix.one.adapter.FilterAskGoodsBrandAdapter;
import com.qualelix.one.adapter.NewFilterAdapter;
import com.qualelix.one.bean.BrandData;
import com.qualelix.one.bean.FilterAskGoodsBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.FilterCateBean;
import com.qualelix.one.bean.FilterColorBean;
import com.qualelix.one.bean.NewFilterBean;
import com.qualelix.one.bean.NewFilterBean.FilterBeanX;
import com.qualelix.one.bean.NewFilterBrandBean;
import com.qualelix.one.bean.NewFilterPriceBean;
import com.qualelix.one.bean.NewFilterSelectBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterAskGoodsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Same list object as filterBean.filter.cat_list, assigned by reference in setData, so every
     * row change made here also shows up when filterBean is serialized on confirm. It stays null
     * if parsing fails, and both buttons check that before touching rows.
     */
    List<NewFilterBean.FilterBeanX> filterBeanXList1;
    FilterAskGoodsBrandAdapter filterAskGoodsBrandAdapter = null;
    NewFilterAdapter newFilterAdapter;
    /**
     * Raw cat_list rows from the same JSON. Row i here must match row i of filterBeanXList1,
     * because setData reads attrs by that shared index.
     */
    private JSONArray filterArray;

    /**
     * Read from the launch extras. Only a value of 0 makes setData build the per-row area, price,
     * color, brand and category data.
     */
    private int flag = 0;

    /**
     * Whole parsed response. On confirm it is serialized back into the "msg" extra, with every
     * selection made on this screen included.
     */
    FilterAskGoodsBean filterBean;
    /**
     * One index letter for each brand group, in server order. A letter is added once for each
     * group that carries it, so a repeated letter in the data is stored twice.
     */
    private List<String> sbBarlist = new ArrayList<>();
    /**
     * Letters that have at least one brand whose is_like is 1, each stored only once.
     */
    private List<String> sbBarLikelist = new ArrayList<>();
    //品牌数据
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    //发货地
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_filter;
    }

    @Override
    protected void initData() {

        tvTitle.setText("筛选");

        // Header holding the brand chips, shown in a four-column grid above the filter rows. Its
        // adapter is the one whose checked chips become brandId on confirm.
        View headV = LayoutInflater.from(this).inflate(R.layout.header_filter_ask_goods, null);
        RecyclerView recyclerView = headV.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(filterAskGoodsBrandAdapter = new FilterAskGoodsBrandAdapter());

        filterAskGoodsBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Flips the chip's check state in place. Nothing else is kept in sync, because the
                // checked flags are read straight from the adapter data on confirm.
                filterAskGoodsBrandAdapter.getData().get(position).isCheck = !filterAskGoodsBrandAdapter.getData().get(position).isCheck;
                filterAskGoodsBrandAdapter.notifyDataSetChanged();
            }
        });

        // The launching intent must carry extras: the bundle is used without a null check, so a
        // bare intent throws here.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", 0);
        String msg = bundle.getString("msg", "");

        rvData.setLayoutManager(new LinearLayoutManager(this));
        newFilterAdapter = new NewFilterAdapter();
        rvData.setAdapter(newFilterAdapter);

        // The header is attached before setData fills the list, so it shows even if parsing fails
        // and no rows appear.
        newFilterAdapter.addHeaderView(headV);

        newFilterAdapter.addChildClickViewIds(R.id.ll_item);
        // Only taps on a row's ll_item view reach this listener. Each picker gets the row's
        // current data as JSON under "data", so choices made earlier are shown again in it.
        newFilterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                NewFilterBean.FilterBeanX itemBean = newFilterAdapter.getData().get(position);
                // Rows whose input name is not brand, cat or color start no activity from here.
                switch (itemBean.getInput_name()) {
                    case "brand":
                        Intent intent1 = new Intent(FilterAskGoodsActivity.this, NewFilterBrandActivity.class);
                        Bundle brandBundle = new Bundle();
                        brandBundle.putString("data", new Gson().toJson(itemBean.getFilter_brand()));
                        intent1.putExtras(brandBundle);
                        startActivityForResult(intent1, 10001);
                        break;
                    case "cat":
                        Intent intent2 = new Intent(FilterAskGoodsActivity.this, NewFilterCatActivity.class);
                        Bundle cateBundle = new Bundle();
                        // Category rows are told apart by their label: men, women or children.
                        // That choice sets both the flag extra (0, 1, 2) and the request code
                        // (10002 to 10004). A cat row with any other label does nothing.
                        switch (itemBean.getLabel()) {
                            case "男士":
                                intent2.putExtra("flag", 0);
                                cateBundle.putString("data", new Gson().toJson(itemBean.getFilter_cat_man()));
                                intent2.putExtras(cateBundle);
                                startActivityForResult(intent2, 10002);
                                break;
                            case "女士":
                                intent2.putExtra("flag", 1);
                                cateBundle.putString("data", new Gson().toJson(itemBean.getFilter_cat_woman()));
                                intent2.putExtras(cateBundle);
                                startActivityForResult(intent2, 10003);
                                break;
                            case "儿童":
                                intent2.putExtra("flag", 2);
                                cateBundle.putString("data", new Gson().toJson(itemBean.getFilter_cat_child()));
                                intent2.putExtras(cateBundle);
                                startActivityForResult(intent2, 10004);
                                break;
                        }
                        break;
                    case "color":
                        Intent intent3 = new Intent(FilterAskGoodsActivity.this, NewFilterColorActivity.class);
                        Bundle colorBuddle = new Bundle();
                        colorBuddle.putString("data", new Gson().toJson(itemBean.getFilter_color()));
                        intent3.putExtras(colorBuddle);
                        startActivityForResult(intent3, 10005);
                        break;
                }

            }

        });

        setData(msg, flag);

    }

    @OnClick({R.id.iv_back, R.id.tv_res, R.id.tv_sure})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_res:
                // With no parsed rows there is nothing to reset. Without this check resetCat would
                // dereference a null list.
                if (filterBeanXList1 == null) {
                    break;
                }
                // Resets the men, women and children category rows and clears every brand chip.
                // The adapter is then redrawn so that row summaries refresh.
                resetCat(0);
                resetCat(1);
                resetCat(2);
                for (int i = 0; i < filterAskGoodsBrandAdapter.getData().size(); i++) {
                    filterAskGoodsBrandAdapter.getData().get(i).isCheck = false;
                }
                filterAskGoodsBrandAdapter.notifyDataSetChanged();

                newFilterAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_sure:
                if (filterBeanXList1 == null) {
                    break;
                }
                // Category ids from the men, women and children rows go into one list. Brand ids
                // come only from the header chips.
                List<String> catIdList = new ArrayList<>();
                List<String> brandIdList = new ArrayList<>();

                Intent intent = new Intent();
                // Serialized before the loop reads the rows, but after all picker results have
                // been written into them, so "msg" carries the current selections.
                String jsonStr = new Gson().toJson(filterBean);
                intent.putExtra("msg",  jsonStr);
                for (NewFilterBean.FilterBeanX filterBeanX : filterBean.filter.cat_list) {
                    switch (filterBeanX.getInput_name()) {
                        case "brand":
                            intent.putExtra("brandId", Utils.ListToString(filterBeanX.getFilter_select().getSelect_id()));
                            break;
                        case "cat":
                            // Each cat row adds its selected ids in turn. For example, men ids [4]
                            // and women ids [9, 12] give catIdList [4, 9, 12], which is then
                            // joined once for the catId extra.
                            catIdList.addAll(filterBeanX.getFilter_select().getSelect_id());
                            break;
                        case "price":
                            NewFilterPriceBean newFilterPriceBean = filterBeanX.getFilter_price();
                            intent.putExtra("minPrice", newFilterPriceBean.getMin_price());
                            intent.putExtra("maxPrice", newFilterPriceBean.getMax_price());
                            break;
                        case "stock_area":
                            List<StockAreaBean> stockAreaBeanList = filterBeanX.getFilter_area();
                            // Joins the values of the selected delivery areas with commas. If
                            // areas with values 3, 5 and 7 exist and 3 and 7 are selected, stockId
                            // is "3,7". It stays empty when none are selected.
                            String stockId = "";
                            for (StockAreaBean stockAreaBean : stockAreaBeanList) {
                                if (stockAreaBean.isSelect()) {
                                    if (TextUtils.isEmpty(stockId)) {
                                        stockId = stockAreaBean.getAttr_value();
                                    } else {
                                        stockId += "," + stockAreaBean.getAttr_value();
                                    }
                                }
                            }
                            intent.putExtra("stockAreaId", stockId);
                            break;
                    }
                }

                // Collects brand_id from every header chip whose isCheck is true, in adapter
                // order.
                for (int i = 0; i < filterAskGoodsBrandAdapter.getData().size(); i++) {
                    if (filterAskGoodsBrandAdapter.getData().get(i).isCheck) {
                        brandIdList.add(filterAskGoodsBrandAdapter.getData().get(i).brand_id);
                    }
                }
                intent.putExtra("catId", Utils.ListToString(catIdList));
                // Intent extras are keyed by name, so this value replaces any brandId put by a
                // brand row in the loop above.
                intent.putExtra("brandId", Utils.ListToString(brandIdList));
                // The caller receives its data under result code 10012, together with the extras
                // built above.
                setResult(10012, intent);

                finish();
                break;
            default:
                break;
        }
    }


    private void setData(String msg, int flag) {
        try {
            // An "error" field of 0 means success. Any other value shows the server "message" as a
            // toast and leaves the list empty. A missing field throws and ends in the catch below.
            JSONObject jsonObject = new JSONObject(msg);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                filterArray = jsonObject.getJSONObject("filter").getJSONArray("cat_list");
                // The same msg is also parsed by Gson. The beans drive the adapters, and
                // filterArray gives access to the attrs arrays in the shape they need.
                filterBean = new Gson().fromJson(msg, FilterAskGoodsBean.class);
                filterBeanXList1 = filterBean.filter.cat_list;

                filterAskGoodsBrandAdapter.setList(filterBean.filter.brand_list);

                // The sort row (label sort, input name sort_order) is removed from both the bean
                // list and the raw array at the same index. This keeps index i in the loop below
                // pointing at the same row in both lists. The lookup relies on FilterBeanX
                // equality. If no such row exists, sortIndex is -1 and neither list changes.
                FilterBeanX sort = new FilterBeanX("排序", "sort_order");
                int sortIndex = filterBeanXList1.indexOf(sort);
                filterBeanXList1.remove(sort);
                if (sortIndex >= 0) {
                    filterArray.remove(sortIndex);
                }

                // Each row gets a view type (0 area, 1 price, 2 picker row), and its attrs are
                // converted into the structure that row and its picker use.
                if (flag == 0) {
                    for (int i = 0; i < filterBeanXList1.size(); i++) {
                        FilterBeanX itemBean = filterBeanXList1.get(i);
                        String name = itemBean.getInput_name();
                        switch (name) {
                            case "stock_area":
                                itemBean.setType(0);

                                try {
                                    // Works on a copy of the attrs array. Each attr_value is read
                                    // as an int and stored as a string. A non-numeric value
                                    // throws, is caught just below, and leaves only the areas
                                    // added before it.
                                    JSONArray filterAreaArray = new JSONArray(filterArray.getJSONObject(i).getJSONArray("attrs").toString());
                                    for (int j = 0; j < filterAreaArray.length(); j++) {
                                        JSONObject areaJsonObject = filterAreaArray.getJSONObject(j);
                                        StockAreaBean stockAreaBean = new StockAreaBean();
                                        stockAreaBean.setAttr_name(areaJsonObject.getString("attr_name"));
                                        stockAreaBean.setAttr_value(areaJsonObject.getInt("attr_value") + "");
                                        stockAreaBean.setName("发货地");
                                        stockAreaBean.setType(name);
                                        stockAreaBean.setSelect(false);
                                        placeOfDeliveryList.add(stockAreaBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The row shares the placeOfDeliveryList field itself. Selection
                                // flags set on the row therefore change that field's items too,
                                // and the items are read back on confirm.
                                itemBean.setFilter_area(placeOfDeliveryList);

                                break;
                            case "price":
                                itemBean.setType(1);
                                // Price starts with empty min and max strings, which are passed on
                                // as-is on confirm if the user enters nothing.
                                itemBean.setFilter_price(new NewFilterPriceBean("", ""));
                                break;
                            case "color":
                                itemBean.setType(2);

                                // Color attrs map directly onto FilterColorBean through Gson, with
                                // no reshaping.
                                List<FilterColorBean> filterColorBeanList = new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), new TypeToken<List<FilterColorBean>>() {
                                }.getType());

                                itemBean.setFilter_color(filterColorBeanList);


                                break;
                            case "brand":
                                itemBean.setType(2);

                                // Brand attrs arrive as letter groups, each holding a list of
                                // brands.
                                List<FilterBrandBean> brandBeanList = new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), new TypeToken<List<FilterBrandBean>>() {
                                }.getType());

                                // Flattens the groups into one list in which a letter entry comes
                                // before its brands. Groups A (two brands) and B (one brand) give
                                // five entries: A, brand, brand, B, brand. Each brand is wrapped
                                // in a StockAreaBean that starts unselected, with its is_like
                                // value kept as the item type.
                                for (int j = 0; j < brandBeanList.size(); j++) {
                                    FilterBrandBean filterBrandBean = brandBeanList.get(j);
                                    String letter = filterBrandBean.getLetter();
                                    sbBarlist.add(letter);

                                    FilterBrand2Bean baseBean = new FilterBrand2Bean();
                                    baseBean.setName(letter);
                                    filterBrand2BeanList.add(baseBean);

                                    List<FilterBrandBean.ListBean> listBeans = filterBrandBean.getList();
                                    for (int k = 0; k < listBeans.size(); k++) {
                                        StockAreaBean stockAreaBean = new StockAreaBean();
                                        FilterBrandBean.ListBean listBean = listBeans.get(k);
                                        stockAreaBean.setSelect(false);
                                        stockAreaBean.setLetter(letter);
                                        stockAreaBean.setAttr_name(listBean.getBrand_name());
                                        stockAreaBean.setAttr_value(listBean.getBrand_id());
                                        int is_like = listBean.getIs_like();
                                        stockAreaBean.setItemType(is_like);
                                        stockAreaBean.setName("品牌");

                                        FilterBrand2Bean brand2Bean = new FilterBrand2Bean(stockAreaBean);
                                        filterBrand2BeanList.add(brand2Bean);

                                        // A letter counts as liked as soon as any of its brands
                                        // has is_like equal to 1. The contains check stops
                                        // duplicates.
                                        if (is_like == 1) {
                                            if (!sbBarLikelist.contains(letter)) {
                                                sbBarLikelist.add(letter);
                                            }
                                        }

                                    }

                                }
                                itemBean.setFilter_brand(new NewFilterBrandBean(sbBarlist, sbBarLikelist, filterBrand2BeanList));


                                break;
                            case "cat":
                                itemBean.setType(2);

                                ArrayList<FilterCateBean> filterCateList = new ArrayList<>();

                                // Each top-level category becomes a FilterCateBean whose
                                // sub-categories are StockAreaBeans, using the cat id as value and
                                // the parent's name as group name.
                                List<FilterCatBean> filterBeans = new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), new TypeToken<List<FilterCatBean>>() {
                                }.getType());
                                for (int j = 0; j < filterBeans.size(); j++) {
                                    FilterCatBean filterCatBean = filterBeans.get(j);

                                    FilterCateBean filterCateBean = new FilterCateBean();
                                    filterCateBean.setName(filterCatBean.getCat_name());
                                    ArrayList<StockAreaBean> filterCatList = new ArrayList<>();
                                    List<FilterCatBean.SubListBean> listSub = filterCatBean.getSub_list();
                                    for (int k = 0; k < listSub.size(); k++) {
                                        StockAreaBean stockAreaBean = new StockAreaBean();

                                        FilterCatBean.SubListBean subListBean = listSub.get(k);
                                        stockAreaBean.setAttr_name(subListBean.getCat_name());
                                        stockAreaBean.setAttr_value(subListBean.getCat_id());
                                        stockAreaBean.setGoods_num(subListBean.getGoods_num());
                                        stockAreaBean.setCat_img(subListBean.getCat_img());
                                        stockAreaBean.setName(filterCatBean.getCat_name());

                                        filterCatList.add(stockAreaBean);
                                    }
                                    filterCateBean.setStockAreaBeanList(filterCatList);
                                    // Only the first top-level group starts selected.
                                    // Sub-categories all start with their default select state.
                                    if (j == 0) {
                                        filterCateBean.setSelect(true);
                                    }
                                    filterCateList.add(filterCateBean);
                                }
                                // The built list is stored in the men, women or children slot
                                // according to the row label, so the picker and setCatText read it
                                // from the matching getter. For any other label the list is
                                // dropped.
                                switch (itemBean.getLabel()) {
                                    case "男士":
                                        itemBean.setFilter_cat_man(filterCateList);
                                        break;
                                    case "女士":
                                        itemBean.setFilter_cat_woman(filterCateList);
                                        break;
                                    case "儿童":
                                        itemBean.setFilter_cat_child(filterCateList);
                                        break;
                                }
                                break;
                        }
                    }

                }

                // The row list is handed to the adapter only after every row has been prepared.
                // Any exception above skips this step, leaving only the header.
                newFilterAdapter.setList(filterBeanXList1);
            } else {
                String message = jsonObject.getString("message");
                showToast(message);
            }

        } catch (Exception e) {
            // Catches JSON and Gson errors alike. On failure the screen stays empty and
            // filterBeanXList1 may still be null.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Branches are chosen by the result code the picker returns, not by the request code. A
        // branch runs only when that code equals the number the picker was started with. A null
        // intent or an empty extra leaves the row unchanged.
        if (responseCode == 10001 && intent != null) {
            String filterBrand = intent.getStringExtra("filterBrand");
            if (!TextUtils.isEmpty(filterBrand)) {
                // Replaces the brand row's data with what the picker returned, then rebuilds its
                // summary. The row is found by equality with a new brand FilterBeanX. If no such
                // row exists, indexOf returns -1 and get throws.
                filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("品牌", "brand"))).setFilter_brand(new Gson().fromJson(filterBrand, NewFilterBrandBean.class));
                setBrandText();
            }
        } else if (responseCode == 10005 && intent != null) {
            String filterColor = intent.getStringExtra("filterColor");
            if (!TextUtils.isEmpty(filterColor)) {
                filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("颜色", "color"))).setFilter_color(new Gson().fromJson(filterColor, new TypeToken<List<FilterColorBean>>() {
                }.getType()));
                setColorText();
            }
        } else if (responseCode == 10002 && intent != null) {
            String filterCat = intent.getStringExtra("filterCat");
            if (!TextUtils.isEmpty(filterCat)) {
                filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("男士", "cat"))).setFilter_cat_man(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {
                }.getType()));
                setCatText(0);
            }
        } else if (responseCode == 10003 && intent != null) {
            String filterCat = intent.getStringExtra("filterCat");
            if (!TextUtils.isEmpty(filterCat)) {
                filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("女士", "cat"))).setFilter_cat_woman(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {
                }.getType()));
                setCatText(1);
            }
        } else if (responseCode == 10004 && intent != null) {
            String filterCat = intent.getStringExtra("filterCat");
            if (!TextUtils.isEmpty(filterCat)) {
                filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("儿童", "cat"))).setFilter_cat_child(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {
                }.getType()));
                setCatText(2);
            }
        }
    }

    private void setColorText() {
        // Rebuilds the color row's selection from its current color beans. Names and ids are
        // parallel lists in list order. For example, with red and green selected out of red, blue
        // and green, names become [red, green] and ids hold their attr_color values in the same
        // order.
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("颜色", "color")));
        List<FilterColorBean> filterColorBeans = filterBeanX.getFilter_color();
        for (int i = 0; i < filterColorBeans.size(); i++) {
            FilterColorBean filterColorBean = filterColorBeans.get(i);
            // Null entries in the returned list are skipped rather than counted.
            if (filterColorBean != null && filterColorBean.isSelect()) {
                String id = filterColorBean.getAttr_color();
                String name = filterColorBean.getAttr_name();
                ids.add(id);
                names.add(name);
            }
        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(names, ids);

        filterBeanX.setFilter_select(newFilterSelectBean);
        newFilterAdapter.notifyDataSetChanged();

    }

    /**
     * Clears every color's select flag and gives the row an empty selection, without redrawing the
     * adapter.
     */
    private void resetColorText() {
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("颜色", "color")));
        List<FilterColorBean> filterColorBeans = filterBeanX.getFilter_color();
        for (int i = 0; i < filterColorBeans.size(); i++) {
            FilterColorBean filterColorBean = filterColorBeans.get(i);
            if (filterColorBean != null) {
                filterColorBean.setSelect(false);
            }
        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>());

        filterBeanX.setFilter_select(newFilterSelectBean);
    }

    /**
     * Reads the flat brand list from the brand row, letter entries included, and keeps each
     * selected brand's value and name as parallel id and name lists.
     */
    private void setBrandText() {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("品牌", "brand")));
        List<FilterBrand2Bean> stockAreaBeans = filterBeanX.getFilter_brand().getFilterBrand2BeanList();
        for (int i = 0; i < stockAreaBeans.size(); i++) {
            StockAreaBean stockAreaBean = stockAreaBeans.get(i).getStockAreaBean();
            // The null check skips entries that carry no StockAreaBean, so only brand entries can
            // count as selected.
            if (stockAreaBean != null && stockAreaBean.isSelect()) {
                String id = stockAreaBean.getAttr_value();
                String name = stockAreaBean.getAttr_name();
                ids.add(id);
                names.add(name);
            }
        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(names, ids);

        filterBeanX.setFilter_select(newFilterSelectBean);
        newFilterAdapter.notifyDataSetChanged();

    }

    /**
     * Clears every brand's select flag in the brand row and gives it an empty selection. The
     * adapter is not redrawn here, so a caller must redraw it to show the change.
     */
    private void resetBrand() {
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("品牌", "brand")));
        List<FilterBrand2Bean> stockAreaBeans = filterBeanX.getFilter_brand().getFilterBrand2BeanList();
        for (int i = 0; i < stockAreaBeans.size(); i++) {
            StockAreaBean stockAreaBean = stockAreaBeans.get(i).getStockAreaBean();
            if (stockAreaBean != null) {
                stockAreaBean.setSelect(false);
            }
        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>());

        filterBeanX.setFilter_select(newFilterSelectBean);
    }

    /**
     * where 1 picks the women row, 2 the children row, and any other value the men row, matching
     * the flag sent when the picker was opened. Selected sub-categories are collected from every
     * top-level group of that row, not only from the group that is currently selected.
     */
    private void setCatText(int where) {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        FilterBeanX filterBeanX;
        List<FilterCateBean> filterCateBeans;

        if (where == 1) {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("女士", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_woman();
        } else if (where == 2) {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("儿童", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_child();
        } else {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("男士", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_man();
        }

        // Ids and names are gathered group by group, in sub-category order. Two selected items in
        // group one and one in group three give three ids in that order.
        for (int i = 0; i < filterCateBeans.size(); i++) {
            List<StockAreaBean> stockAreaBeans = filterCateBeans.get(i).getStockAreaBeanList();
            for (int k = 0; k < stockAreaBeans.size(); k++) {
                StockAreaBean stockAreaBean = stockAreaBeans.get(k);
                if (stockAreaBean != null && stockAreaBean.isSelect()) {
                    String id = stockAreaBean.getAttr_value();
                    String name = stockAreaBean.getAttr_name();
                    ids.add(id);
                    names.add(name);
                }
            }

        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(names, ids);

        filterBeanX.setFilter_select(newFilterSelectBean);
        newFilterAdapter.notifyDataSetChanged();

    }

    /**
     * where 1 is women, 2 is children, and any other value is men. Clears all sub-category picks
     * and empties the summary without redrawing.
     */
    private void resetCat(int where) {

        FilterBeanX filterBeanX;
        List<FilterCateBean> filterCateBeans;

        if (where == 1) {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("女士", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_woman();
        } else if (where == 2) {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("儿童", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_child();
        } else {
            filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("男士", "cat")));
            filterCateBeans = filterBeanX.getFilter_cat_man();
        }
        // Goes through every sub-category of every group. Null entries are skipped, and each
        // remaining one has its flag set to false.
        for (int i = 0; i < filterCateBeans.size(); i++) {
            FilterCateBean filterCateBean = filterCateBeans.get(i);
            List<StockAreaBean> stockAreaBeans = filterCateBean.getStockAreaBeanList();
            for (int k = 0; k < stockAreaBeans.size(); k++) {
                List<StockAreaBean> stockAreaBeans2 = filterCateBeans.get(i).getStockAreaBeanList();
                StockAreaBean stockAreaBean = stockAreaBeans2.get(k);
                if (stockAreaBean != null) {
                    stockAreaBean.setSelect(false);
                }
            }
        }

        NewFilterSelectBean newFilterSelectBean = new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>());

        filterBeanX.setFilter_select(newFilterSelectBean);
    }

    /**
     * Puts the price row back to the empty min and max strings it was given in setData. The price
     * row must exist, or the lookup throws.
     */
    private void resetPrice() {
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("价格", "price")));
        filterBeanX.setFilter_price(new NewFilterPriceBean("", ""));
    }

    /**
     * Clears the select flag of each delivery area. The row's list is the placeOfDeliveryList
     * field, so that field is cleared too. Entries are not null-checked here.
     */
    private void resetArea() {
        FilterBeanX filterBeanX = filterBeanXList1.get(filterBeanXList1.indexOf(new FilterBeanX("发货地", "stock_area")));
        List<StockAreaBean> stockAreaBeans = filterBeanX.getFilter_area();
        for (StockAreaBean stockAreaBean : stockAreaBeans) {
            stockAreaBean.setSelect(false);
        }
    }

}
