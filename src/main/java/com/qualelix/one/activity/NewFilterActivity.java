/*
 * Builds the product filter screen from a JSON string passed in the "msg" extra and returns the
 * user's choices to the caller. setData parses that JSON into a NewFilterBean. It drops the sort
 * entry, then, when the "flag" extra is 0, turns each entry's raw "attrs" into the lists the
 * NewFilterAdapter rows and the sub-screens use. Tapping a brand, color or category row opens a
 * sub-screen with that entry's data as JSON. onActivityResult writes the returned JSON back into
 * the matching entry and rebuilds its selection summary. The confirm button reads every entry and
 * sends ids and prices back with result code 10012.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.NewFilterAdapter;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.FilterCateBean;
import com.qualelix.one.bean.FilterColorBean;
import com.qualelix.one.bean.NewFilterBean;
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

/**
 * Every lookup of an entry searches filterBeanXList by a FilterBeanX built from a label and an
 * input_name, so which entry matches depends on FilterBeanX's equality; the code assumes each
 * looked-up entry is present.
 */
public class NewFilterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Created in initData before setData runs, so every later notifyDataSetChanged call refers to
     * a live adapter.
     */
    NewFilterAdapter newFilterAdapter;
    /**
     * Copied from the "flag" extra; only 0 makes setData build the per-type lists, and any other
     * value shows the entries as Gson parsed them.
     */
    private int flag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_filter;
    }

    /**
     * Sets up the list, wires the row taps to the sub-screens, then fills the list from the "msg"
     * extra; setData must run after the adapter is attached because it ends with
     * newFilterAdapter.setList.
     */
    @Override
    protected void initData() {
            tvTitle.setText("筛选");
            // getExtras() is dereferenced directly, so the starting intent is expected to carry a
            // bundle with "flag" and "msg"; a missing "msg" falls back to "", which then fails
            // JSON parsing inside setData's try block.
            Bundle extras = getIntent().getExtras();
            flag = extras.getInt("flag", 0);
            String msg = extras.getString("msg", "");
            //用来放显示不同item里面的数据
            rvData.setLayoutManager(new LinearLayoutManager(this));
            newFilterAdapter = new NewFilterAdapter();
            rvData.setAdapter(newFilterAdapter);
            // Only clicks on the ll_item child view reach the listener below; taps elsewhere on a
            // row are not dispatched here.
            newFilterAdapter.addChildClickViewIds(R.id.ll_item);
            newFilterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.ll_item) {
                    NewFilterBean.FilterBeanX filterBean = (NewFilterBean.FilterBeanX) adapter.getData().get(position);
                    // Only "brand", "color" and "cat" rows open a sub-screen; "stock_area" and
                    // "price" rows have no case, so a tap on them does nothing here.
                    switch (filterBean.getInput_name()) {
                        case "brand"://品牌
                            Intent intent1 = new Intent(this, NewFilterBrandActivity.class);
                            Bundle bundle1 = new Bundle();
                            // The sub-screen receives the whole NewFilterBrandBean (letters, liked
                            // letters and the flat brand rows) as JSON under "data", and the
                            // edited copy comes back in onActivityResult under "filterBrand".
                            bundle1.putString("data", new Gson().toJson(filterBean.getFilter_brand()));
                            intent1.putExtras(bundle1);
                            startActivityForResult(intent1, 10001);
                            break;
                        case "color"://颜色
                            Intent intent2 = new Intent(this, NewFilterColorActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("data", new Gson().toJson(filterBean.getFilter_color()));
                            intent2.putExtras(bundle2);
                            // Request codes 10001 and 10005 reappear in onActivityResult, where
                            // they are compared against the result code rather than the request
                            // code.
                            startActivityForResult(intent2, 10005);
                            break;
                        case "cat"://分类
                            Intent intent3 = new Intent(this, NewFilterCatActivity.class);
                            Bundle bundle3 = new Bundle();
                            // Several "cat" rows can exist, told apart only by label; the "flag"
                            // extra 0, 1 or 2 tells NewFilterCatActivity which list it holds, and
                            // a label other than these three opens nothing.
                            switch (filterBean.getLabel()) {
                                case "男士":
                                    intent3.putExtra("flag", 0);
                                    bundle3.putString("data", new Gson().toJson(filterBean.getFilter_cat_man()));
                                    intent3.putExtras(bundle3);
                                    startActivityForResult(intent3, 10002);
                                    break;
                                case "女士":
                                    intent3.putExtra("flag", 1);
                                    bundle3.putString("data", new Gson().toJson(filterBean.getFilter_cat_woman()));
                                    intent3.putExtras(bundle3);
                                    startActivityForResult(intent3, 10003);
                                    break;
                                case "儿童":
                                    intent3.putExtra("flag", 2);
                                    bundle3.putString("data", new Gson().toJson(filterBean.getFilter_cat_child()));
                                    intent3.putExtras(bundle3);
                                    startActivityForResult(intent3, 10004);
                                    break;
                            }
                            break;
                    }
                }
            });
            // flag is passed as tag, so the same extra controls both the category sub-screen flag
            // elsewhere and whether setData builds its lists.
            setData(msg, flag);
    }

    /**
     * Handles back, reset and confirm; reset and confirm both assume setData succeeded, since they
     * read filterBeanXList and filterBean.
     */
    @OnClick({R.id.iv_back, R.id.tv_res, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_res:
                // Each reset method clears one entry's selection state in place; none of them
                // refreshes the list, so the single notifyDataSetChanged after all seven calls
                // redraws every row at once.
                resetArea();
                resetPrice();
                resetBrand();
                resetColorText();
                // All three category lists are cleared, by tag 0 for "男士", 1 for "女士" and 2 for
                // "儿童", matching the tags used by setCatText.
                resetCat(0);
                resetCat(1);
                resetCat(2);
                newFilterAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                //将选择的数据都传递回去
                List<String> myCatList = new ArrayList<>();
                Intent intent = new Intent();
                // The whole filterBean, including every select flag and the built sub-lists, is
                // sent back as JSON so the caller can reopen the screen in its current state.
                intent.putExtra("msg", new Gson().toJson(filterBean));
                // filterBean.getFilter() is the same list as filterBeanXList, so the edits made
                // through the sub-screens and resets are what this loop reads.
                for (NewFilterBean.FilterBeanX beanX : filterBean.getFilter()) {
                    switch (beanX.getInput_name()) { // 根据 input_name 动态获取数据
                        case "stock_area":
                            List<StockAreaBean> filter_area = beanX.getFilter_area();
                            String stockAreaId = "";
                            for (StockAreaBean stockAreaBean : filter_area) {
                                if (stockAreaBean.isSelect()) {
                                    // Builds a comma-separated list of the selected areas'
                                    // attr_value strings; for example, selected values "3" and "7"
                                    // give "3,7", and no selection leaves "".
                                    if (TextUtils.isEmpty(stockAreaId)) {
                                        stockAreaId = stockAreaBean.getAttr_value();
                                    } else {
                                        stockAreaId = stockAreaId + "," + stockAreaBean.getAttr_value();
                                    }
                                }
                            }
                            intent.putExtra("stockAreaId", stockAreaId);
                            break;
                        case "brand":
                            // Brand ids come from the filter_select summary that setBrandText or
                            // resetBrand stores, not from the per-brand select flags, so the
                            // summary must be up to date before confirming.
                            intent.putExtra("brandId", Utils.ListToString(beanX.getFilter_select().getSelect_id()));
                            break;
                        case "cat":
                            //多个分类项的id合并到一起，最后统一传递
                            myCatList.addAll(beanX.getFilter_select().getSelect_id());
                            break;
                        case "price":
                            NewFilterPriceBean filter_price = beanX.getFilter_price();
                            // Minimum and maximum are sent exactly as stored in the entry's
                            // NewFilterPriceBean, which resetPrice and setData set to empty
                            // strings.
                            intent.putExtra("minPrice", filter_price.getMin_price());
                            intent.putExtra("maxPrice", filter_price.getMax_price());
                            break;
                    }
                }
                // "catId" is always put, even when no "cat" entry exists and the list is empty.
                intent.putExtra("catId", Utils.ListToString(myCatList));
                // The caller must test for result code 10012 rather than RESULT_OK to read these
                // extras.
                setResult(10012, intent);
                finish();
                break;
        }
    }

    /**
     * Raw JSON of the "filter" array, kept alongside filterBeanXList so index i in one refers to
     * the same entry in the other; the "attrs" payloads are read from here rather than from the
     * beans.
     */
    private JSONArray filterArray;
    List<NewFilterBean.FilterBeanX> filterBeanXList;
    /**
     * Gson model of the whole response; confirm serialises it back into the "msg" result extra.
     */
    NewFilterBean filterBean;

    /**
     * Parses data twice: once with JSONObject to check "error" and reach the raw "filter" array,
     * and once with Gson into NewFilterBean. Any exception, including a parse failure, is printed
     * and the list is left empty; a nonzero "error" shows the "message" field as a toast instead.
     */
    private void setData(String data, int tag) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("error") == 0) {
                //这可以把原来的 filter 信息拿到
                filterArray = jsonObject.getJSONArray("filter");
                //用GSON把data解析一下，用bean类对象去接收
                filterBean = new Gson().fromJson(data, NewFilterBean.class);
                //这里得到整个bean类的数据（反序列化的过程），接下来就可以对bean类中的数据一条一条的进行赋值操作
                filterBeanXList = filterBean.getFilter();
                //过滤掉不需要的排序筛选项，看上面list的内容我们需要将排序筛选的项去掉
                int sortIndex = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("排序", "sort_order"));
                // Removing the sort entry from both the bean list and the raw array at the same
                // index keeps the two aligned, which every getJSONObject(i) call below depends on.
                if (sortIndex >= 0) {
                    filterBeanXList.remove(sortIndex);
                    filterArray.remove(sortIndex);
                }
                // Type 0 marks the address-style row, 1 the price range and 2 the multi-choice
                // rows, which the adapter uses to pick a layout.
                if (tag == 0) {//NewFilterBean.filter[n]中每个  Filter 实体的  filterType，目前有 0 - 1 - 2 三种类型，0 为地址  1 为 区间值  2 为 多选项
                    for (int i = 0; i < filterBeanXList.size(); i++) {
                        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                        switch (filterBeanX.getInput_name()) {
                            case "stock_area":
                                //发货地
                                filterBeanX.setType(0);
                                try {
                                    // The attrs array is copied through its string form before
                                    // each item is read into a StockAreaBean.
                                    JSONArray attrs = new JSONArray(filterArray.getJSONObject(i).getJSONArray("attrs").toString());
                                    for (int j = 0; j < attrs.length(); j++) {
                                        JSONObject object = attrs.getJSONObject(j);
                                        StockAreaBean stockAreaBean = new StockAreaBean();
                                        String attr_name = object.getString("attr_name");
                                        stockAreaBean.setAttr_name(attr_name);
                                        // attr_value is read as an int and turned into a string,
                                        // so a JSON value 3 is stored as "3"; a non-integer value
                                        // throws and is caught just below, keeping the areas read
                                        // so far.
                                        stockAreaBean.setAttr_value(object.getInt("attr_value") + "");
                                        stockAreaBean.setName("发货地");
                                        stockAreaBean.setType(filterBeanX.getInput_name());
                                        stockAreaBean.setSelect(false);
                                        // Areas are appended to the placeOfDeliveryList field,
                                        // which is not cleared here, so a second setData call
                                        // would add to the earlier entries.
                                        placeOfDeliveryList.add(stockAreaBean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The entry holds the same list object as the field, so resetArea
                                // and confirm see select changes made through the adapter on these
                                // beans.
                                filterBeanX.setFilter_area(placeOfDeliveryList);
                                break;
                            case "price":
                                //价格区间
                                filterBeanX.setType(1);
                                // Both bounds start empty, so confirm sends empty strings unless a
                                // price is entered.
                                filterBeanX.setFilter_price(new NewFilterPriceBean("", ""));
                                break;
                            case "brand":
                                //品牌
                                filterBeanX.setType(2);
                                // Each element of attrs is one letter group holding a letter and
                                // its list of brands.
                                List<FilterBrandBean> filterBrandBeanList = 
                                        new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), 
                                                new TypeToken<List<FilterBrandBean>>() {}.getType());
                                for (int j = 0; j < filterBrandBeanList.size(); j++) {
                                    FilterBrandBean FilterBrandBean = filterBrandBeanList.get(j);
                                    //字母比如 A B C
                                    String letter = FilterBrandBean.getLetter();
                                    // Every group's letter is recorded, in response order, for the
                                    // letter index bar.
                                    sbBarlist.add(letter);
                                    FilterBrand2Bean bean = new FilterBrand2Bean();
                                    bean.setName(letter);
                                    // The flat list interleaves a header row named after the
                                    // letter with one row per brand, so group "A" with two brands
                                    // yields [A header, brand 1, brand 2].
                                    filterBrand2BeanList.add(bean);
                                    List<FilterBrandBean.ListBean> list = FilterBrandBean.getList();
                                    
                                    for (int k = 0; k < list.size(); k++) {
                                        StockAreaBean stockAreaBean = new StockAreaBean();
                                        FilterBrandBean.ListBean listBean = list.get(k);
                                        stockAreaBean.setSelect(false);
                                        stockAreaBean.setLetter(letter);
                                        stockAreaBean.setAttr_name(listBean.getBrand_name());
                                        stockAreaBean.setAttr_value(listBean.getBrand_id());
                                        //关注标志，若为1表示关注
                                        int is_like = listBean.getIs_like();
                                        // is_like is stored as the row's item type, so liked
                                        // brands (value 1) can use a different layout from others.
                                        stockAreaBean.setItemType(is_like);
                                        stockAreaBean.setName("品牌");
                                        FilterBrand2Bean brand2Bean = new FilterBrand2Bean(stockAreaBean);
                                        filterBrand2BeanList.add(brand2Bean);
                                        //这里获取关注的数据，加到sbBarLikelist里面去
                                        if (is_like == 1) {
                                            if (!sbBarLikelist.contains(letter)) {
                                                sbBarLikelist.add(letter);
                                            }
                                        }
                                    }
                                }
                                // The three shared field lists go into one bundle that the brand
                                // sub-screen edits and returns whole.
                                NewFilterBrandBean filterBrandBean = new NewFilterBrandBean(sbBarlist, sbBarLikelist, filterBrand2BeanList);
                                filterBeanX.setFilter_brand(filterBrandBean);
                                break;
                            case "color":
                                //颜色
                                filterBeanX.setType(2);
                                // Color items keep the response's own shape; no wrapping is needed
                                // because the color sub-screen works directly on FilterColorBean.
                                List<FilterColorBean> filterColorBeanList = new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(),
                                        new TypeToken<List<FilterColorBean>>() {}.getType());
                                filterBeanX.setFilter_color(filterColorBeanList);
                                break;
                            case "cat":
                                filterBeanX.setType(2);
                                ArrayList<FilterCateBean> list = new ArrayList<>();
                                // Each top-level category becomes a FilterCateBean whose children
                                // are StockAreaBean rows carrying id, name, goods count and image.
                                List<FilterCatBean> filterCatBeans = new Gson().fromJson(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), new TypeToken<List<FilterCatBean>>() {}.getType());
                                //把每个FilterCatBean重新封装成FilterCateBean
                                for (int j = 0; j < filterCatBeans.size(); j++) {
                                    FilterCatBean filterCatBean = filterCatBeans.get(j);
                                    FilterCateBean filterCateBean = new FilterCateBean();
                                    String cat_name = filterCatBean.getCat_name();
                                    filterCateBean.setName(cat_name);
                                    ArrayList<StockAreaBean> stockAreaBeanList = new ArrayList<>();
                                    List<FilterCatBean.SubListBean> sub_list = filterCatBean.getSub_list();
                                    for (int k = 0; k < sub_list.size(); k++) {
                                        FilterCatBean.SubListBean subListBean = sub_list.get(k);
                                        StockAreaBean stockAreaBean = new StockAreaBean();
                                        stockAreaBean.setAttr_name(subListBean.getCat_name());
                                        stockAreaBean.setAttr_value(subListBean.getCat_id());
                                        stockAreaBean.setGoods_num(subListBean.getGoods_num());
                                        stockAreaBean.setCat_img(subListBean.getCat_img());
                                        // Each child row is tagged with its parent category's
                                        // name, not its own.
                                        stockAreaBean.setName(filterCatBean.getCat_name());
                                        stockAreaBeanList.add(stockAreaBean);
                                    }
                                    filterCateBean.setStockAreaBeanList(stockAreaBeanList);
                                    // Only the first top-level category starts selected, so the
                                    // category sub-screen opens with it chosen.
                                    if (j == 0) {
                                        filterCateBean.setSelect(true);
                                    }
                                    list.add(filterCateBean);
                                }
                                // The built list is stored in the field matching the entry's
                                // label; for any other label it is built and then discarded.
                                switch (filterBeanX.getLabel()) {
                                    case "男士":
                                        filterBeanX.setFilter_cat_man(list);
                                        break;
                                    case "女士":
                                        filterBeanX.setFilter_cat_woman(list);
                                        break;
                                    case "儿童":
                                        filterBeanX.setFilter_cat_child(list);
                                        break;
                                }
                                break;
                        }
                    }
                }
                // Reached for any tag, so entries are shown even when no per-type lists were
                // built.
                newFilterAdapter.setList(filterBeanXList);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            // Catches any exception from parsing or building, after which the adapter keeps its
            // earlier list and filterBeanXList may still be unset.
            e.printStackTrace();
        }
    }
    
    //用来存放sbBarlist（a b c...）
    private List<String> sbBarlist = new ArrayList<>();
    /**
     * Letters that contain at least one liked brand, filled while building the brand entry.
     */
    private List<String> sbBarLikelist = new ArrayList<>();
    /**
     * Flat header-and-brand rows for the brand entry; setBrandText and resetBrand use a local of
     * the same name read back from the entry.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Shipping-area options shared with the "stock_area" entry.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();

    /**
     * Each branch checks resultCode against the same numbers initData used as request codes, reads
     * a JSON extra, and does nothing when the extra is missing or empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10001 && data != null) {
            String filterBrand = data.getStringExtra("filterBrand");
            if (TextUtils.isEmpty(filterBrand)) {
                return;
            }
            // The returned bundle replaces the brand entry's data entirely, then setBrandText
            // rebuilds the summary from its select flags.
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("品牌", "brand"));
            filterBeanXList.get(index).setFilter_brand(new Gson().fromJson(filterBrand, NewFilterBrandBean.class));
            setBrandText();
        } else if (resultCode == 10005 && data != null) {
            String filterColor = data.getStringExtra("filterColor");
            if (TextUtils.isEmpty(filterColor)) {
                return;
            }
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("颜色", "color"));
            // The returned list replaces the color items, and setColorText derives the selected
            // names and codes from it.
            filterBeanXList.get(index).setFilter_color(new Gson().fromJson(filterColor, new TypeToken<List<FilterColorBean>>() {}.getType()));
            setColorText();
        } else if (resultCode == 10002 && data != null) {
            String filterCat = data.getStringExtra("filterCat");
            if (TextUtils.isEmpty(filterCat)) {
                return;
            }
            // Codes 10002, 10003 and 10004 map to "男士", "女士" and "儿童" and to setCatText tags 0, 1
            // and 2, mirroring the launch code.
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("男士", "cat"));
            filterBeanXList.get(index).setFilter_cat_man(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {}.getType()));
            setCatText(0);
        } else if (resultCode == 10003 && data != null) {
            String filterCat = data.getStringExtra("filterCat");
            if (TextUtils.isEmpty(filterCat)) {
                return;
            }
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("女士", "cat"));
            filterBeanXList.get(index).setFilter_cat_woman(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {}.getType()));
            setCatText(1);
        } else if (resultCode == 10004 && data != null) {
            String filterCat = data.getStringExtra("filterCat");
            if (TextUtils.isEmpty(filterCat)) {
                return;
            }
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("儿童", "cat"));
            filterBeanXList.get(index).setFilter_cat_child(new Gson().fromJson(filterCat, new TypeToken<List<FilterCateBean>>() {}.getType()));
            setCatText(2);
        }
    }

    /**
     * Rebuilds the color row's filter_select summary from the select flags, with attr_color as the
     * id and attr_name as the text, in list order; for example, selecting items named black and
     * white gives two texts and their two color codes.
     */
    private void setColorText() {
        List<String> select_text = new ArrayList<>();//保存填充到rv中调用的选中数据的中文名字（例如全部、黑色、白色……）
        List<String> select_id = new ArrayList<>();//保存填充到rv中的ids，可以是色号，也可以是数字
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("颜色", "color"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        //先把最外面的对象NewFilterBean.FilterBeanX拿到，然后都更新完后在覆盖掉原来的数据
        List<FilterColorBean> filter_color = filterBeanX.getFilter_color();
        for (FilterColorBean colorBean : filter_color) {
            // Null items in the returned list are skipped rather than failing.
            if (colorBean != null) {
                if (colorBean.isSelect()) {
                    String attr_color = colorBean.getAttr_color();
                    String attr_name = colorBean.getAttr_name();
                    select_id.add(attr_color);
                    select_text.add(attr_name);
                }
            }
        }
        // A new summary replaces the old one, so colors deselected in the sub-screen drop out.
        filterBeanX.setFilter_select(new NewFilterSelectBean(select_text, select_id));
        newFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every color's select flag and empties the summary; the caller must refresh the
     * adapter.
     */
    private void resetColorText() {
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("颜色", "color"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        List<FilterColorBean> filter_color = filterBeanX.getFilter_color();
        for (FilterColorBean colorBean : filter_color) {
            if (colorBean != null) {//把具体每个数据的选中只管都改成false
                colorBean.setSelect(false);
            }
        }
        //然后把外面的对象中，有关选中id和 text全部删除,可以认为是整个list的清空操作
        filterBeanX.setFilter_select(new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Same as setColorText for brands, but walks the flat header-and-brand rows and uses
     * attr_value (the brand id) as the id, which confirm later sends as "brandId".
     */
    private void setBrandText() {
        List<String> select_text = new ArrayList<>();//保存填充到rv中调用的选中数据的中文名字（例如全部、黑色、白色……）
        List<String> select_id = new ArrayList<>();//保存填充到rv中的ids，可以是色号，也可以是数字
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("品牌", "brand"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        //先把最外面的对象NewFilterBean.FilterBeanX拿到，然后都更新完后在覆盖掉原来的数据
        List<FilterBrand2Bean> filterBrand2BeanList = filterBeanX.getFilter_brand().getFilterBrand2BeanList();
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
            StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
            // Rows without a StockAreaBean are skipped, so only rows holding a brand can add to
            // the summary.
            if(stockAreaBean != null) {
                if (stockAreaBean.isSelect()) {
                    String attr_value = stockAreaBean.getAttr_value();
                    String attr_name = stockAreaBean.getAttr_name();
                    select_id.add(attr_value);
                    select_text.add(attr_name);
                }
            }
        }
        // An empty selection stores empty lists, not null, so confirm can always read select_id.
        filterBeanX.setFilter_select(new NewFilterSelectBean(select_text, select_id));
        newFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Deselects every brand row and empties the brand summary without touching the letter lists.
     */
    private void resetBrand() {
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("品牌", "brand"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        List<FilterBrand2Bean> filterBrand2BeanList = filterBeanX.getFilter_brand().getFilterBrand2BeanList();
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
            StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
            if(stockAreaBean != null) {
                stockAreaBean.setSelect(false);
            }
        }
        filterBeanX.setFilter_select(new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Tag 1 picks the "女士" entry, 2 the "儿童" entry and any other value the "男士" entry; every
     * selected child across all top-level categories of that entry goes into one summary.
     */
    private void setCatText(int tag) {
        List<String> select_text = new ArrayList<>();//保存填充到rv中调用的选中数据的中文名字（例如全部、黑色、白色……）
        List<String> select_id = new ArrayList<>();//保存填充到rv中的ids，可以是色号，也可以是数字
        NewFilterBean.FilterBeanX filterBeanX;
        List<FilterCateBean> filterCateBeanList;
        if (tag == 1) {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("女士", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_woman();
        } else if (tag == 2) {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("儿童", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_child();
        } else {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("男士", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_man();
        }
        // Selections are gathered from all categories, not only the currently selected one, so
        // choosing items under two parents sends both.
        for (int i = 0; i < filterCateBeanList.size(); i++) {
            FilterCateBean filterCateBean = filterCateBeanList.get(i);
            List<StockAreaBean> stockAreaBeanList = filterCateBean.getStockAreaBeanList();
            for (int j = 0; j < stockAreaBeanList.size(); j++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(j);
                if (stockAreaBean != null) {
                    if (stockAreaBean.isSelect()) {
                        String attr_value = stockAreaBean.getAttr_value();
                        String attr_name = stockAreaBean.getAttr_name();
                        select_id.add(attr_value);
                        select_text.add(attr_name);
                    }
                }
            }
        }
        // Each "cat" entry keeps its own summary; confirm merges the three.
        filterBeanX.setFilter_select(new NewFilterSelectBean(select_text, select_id));
        newFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same tag mapping as setCatText, deselects every child row of the chosen entry and
     * empties its summary; the top-level category select flags are left as they are.
     */
    private void resetCat(int tag) {
        NewFilterBean.FilterBeanX filterBeanX;
        List<FilterCateBean> filterCateBeanList;
        if (tag == 1) {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("女士", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_woman();
        } else if (tag == 2) {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("儿童", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_child();
        } else {
            int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("男士", "cat"));
            filterBeanX = filterBeanXList.get(index);
            filterCateBeanList = filterBeanX.getFilter_cat_man();
        }
        for (int i = 0; i < filterCateBeanList.size(); i++) {
            FilterCateBean filterCateBean = filterCateBeanList.get(i);
            List<StockAreaBean> stockAreaBeanList = filterCateBean.getStockAreaBeanList();
            for (int j = 0; j < stockAreaBeanList.size(); j++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(j);
                if (stockAreaBean != null) {
                    stockAreaBean.setSelect(false);
                }
            }
        }
        filterBeanX.setFilter_select(new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Restores both price bounds to empty strings, the same state setData starts with.
     */
    private void resetPrice() {
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("价格", "price"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        filterBeanX.setFilter_price(new NewFilterPriceBean("", ""));
    }

    /**
     * Only the select flags change; the area row has no filter_select summary because confirm
     * reads the flags directly.
     */
    private void resetArea() {
        int index = filterBeanXList.indexOf(new NewFilterBean.FilterBeanX("发货地", "stock_area"));
        NewFilterBean.FilterBeanX filterBeanX = filterBeanXList.get(index);
        List<StockAreaBean> filter_area = filterBeanX.getFilter_area();
        // The loop has no null check, unlike the color and category resets, so the area list is
        // expected to hold no null items.
        for (StockAreaBean stockAreaBean : filter_area) {
            stockAreaBean.setSelect(false);
        }
    }
}
