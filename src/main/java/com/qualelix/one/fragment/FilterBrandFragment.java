/*
 * Builds a brand filter page from the cached "filter" JSON preference: a hot-brands header and a
 * grid row of best brands, then one letter header per group followed by that group's brands, with
 * a side letter bar that scrolls the list to the matching header. Two parallel lists are kept, a
 * full list and a favourites-only list, and a switch inside the grid row swaps which one the
 * adapter shows while isShow records the choice. Favourite state lives on each StockAreaBean,
 * which both lists share, so RxBus like_add and like_delete events change what both lists show.
 * initDate must run before any event or letter touch, since it creates the adapter and the layout
 * manager.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.iielse.switchbutton.SwitchView;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.bean.BestBrandBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterAllBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the side bar listener so that letter touches arrive in onTouchingLetterChanged.
 */
public class FilterBrandFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sb_bar)
    SideBar sbBar;
    /**
     * Full list in display order: section headers, the single grid row (type 1) and one row per
     * brand (type 0); the adapter and the letter bar both index into these positions.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Favourites-only list with the same hot header and grid row at the top; its brand rows wrap
     * the same StockAreaBean objects as the full list.
     */
    private List<FilterBrand2Bean> filterBrand2LikeList = new ArrayList<>();
    /**
     * Side bar letters for full mode: "热" for the hot section, then one entry per attrs group in
     * JSON order.
     */
    private List<String> sbBarlist = new ArrayList<>();
    /**
     * Side bar letters for favourites mode: "热" plus only the letters that have at least one liked
     * brand.
     */
    private List<String> sbBarLikelist = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private FilterBrandAdapter filterBrandAdapter;
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void initDate() {
        String filterAll = "";
        String filterAttrs = "";
        String filterBestBrand = "";
        // With nothing stored, the method returns before the adapter, the side bar and the event
        // subscription are set up.
        filterAll = PrefLoginUtils.getString(getActivity(), "filter", "");
        if (TextUtils.isEmpty(filterAll)) return;
        try {
            JSONObject jsonObject = new JSONObject(filterAll);
            // Only the first element of the "filter" array is used; its "attrs" holds letter
            // groups of brands and its "best_brand" holds the hot brands, and each is turned back
            // into a string so Gson can map it to a typed list.
            JSONArray jsonArray = jsonObject.getJSONArray("filter");
            filterAttrs = jsonArray.getJSONObject(0).getJSONArray("attrs").toString();
            filterBestBrand = jsonArray.getJSONObject(0).getJSONArray("best_brand").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same text is parsed again into FilterAllBean only to read input_name of the first
        // entry; the lists are built only when that is "brand".
        FilterAllBean filterAllBean = new Gson().fromJson(filterAll, FilterAllBean.class);
        FilterAllBean.FilterBeanX filterBeanX = filterAllBean.getFilter().get(0);
        if (filterBeanX.getInput_name().equals("brand")) {
            //热门品牌
            List<BestBrandBean> bestBrandBeans = new Gson().fromJson(filterBestBrand, new TypeToken<List<BestBrandBean>>() {
            }.getType());
            // "热" is the side bar key for the hot section; onTouchingLetterChanged maps any header
            // name containing it back to this key.
            sbBarlist.add("热");
            FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean();
            filterBrand2Bean.setName("热门品牌");
            filterBrand2BeanList.add(filterBrand2Bean);
            filterBrand2LikeList.add(filterBrand2Bean);
            // Type 1 marks the single grid row whose image list holds the hot brands; the adapter
            // draws it with the banner layout.
            FilterBrand2Bean filterBrand2Bean2 = new FilterBrand2Bean();
            filterBrand2Bean2.setType(1);
            List<StockAreaBean> stockAreaBeanList2 = new ArrayList<>();
            for (int i = 0; i < bestBrandBeans.size(); i++) {
                BestBrandBean bestBrandBean = bestBrandBeans.get(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(bestBrandBean.getBrandName());
                stockAreaBean.setAttr_value(bestBrandBean.getBrandId());
                stockAreaBean.setName("品牌");
                stockAreaBeanList2.add(stockAreaBean);
            }
            filterBrand2Bean2.setImgList(stockAreaBeanList2);
            filterBrand2BeanList.add(filterBrand2Bean2);
            filterBrand2LikeList.add(filterBrand2Bean2);
            //A-Z品牌
            List<FilterBrandBean> filterBrandBeans = new Gson().fromJson(filterAttrs, new TypeToken<List<FilterBrandBean>>() {
            }.getType());

            // Example: attrs groups A with brands A1, A2 and B with B1 give the rows header A, A1,
            // A2, header B, B1, and the side bar letters 热, A, B.
            for (int i = 0; i < filterBrandBeans.size(); i++) {
                FilterBrandBean filterBrandBean = filterBrandBeans.get(i);
                String letter = filterBrandBean.getLetter();
                sbBarlist.add(letter);
                FilterBrand2Bean filterBrand2Bean3 = new FilterBrand2Bean();
                filterBrand2Bean3.setName(letter);
                filterBrand2BeanList.add(filterBrand2Bean3);
                List<FilterBrandBean.ListBean> listBeanList = filterBrandBean.getList();
                for (int j = 0; j < listBeanList.size(); j++) {
                    StockAreaBean stockAreaBean = new StockAreaBean();
                    FilterBrandBean.ListBean listBean = listBeanList.get(j);
                    stockAreaBean.setSelect(false);
                    // The letter is stored on each brand so that getLikeList can rebuild the
                    // favourite headers later.
                    stockAreaBean.setLetter(letter);
                    stockAreaBean.setAttr_name(listBean.getBrand_name());
                    stockAreaBean.setAttr_value(listBean.getBrand_id());
                    //是否被收藏
                    int is_like = listBean.getIs_like();
                    // The server's is_like becomes itemType; 1 means liked and drives both the
                    // heart icon and membership of the favourite list.
                    stockAreaBean.setItemType(is_like);
                    stockAreaBean.setName("品牌");
                    // The same StockAreaBean is wrapped again below for the favourite list, so a
                    // later setItemType on it shows in both lists.
                    filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
                    // A letter header goes into the favourite list only for a letter that has a
                    // liked brand, so letters with no liked brands are absent from favourites
                    // mode.
                    if (is_like == 1) {
                        if (!sbBarLikelist.contains(letter)) {
                            sbBarLikelist.add(letter);
                        }
                        if (!filterBrand2LikeList.contains(filterBrand2Bean3)) {
                            filterBrand2LikeList.add(filterBrand2Bean3);
                        }
                        filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));
                    }
                }
            }
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvData.setLayoutManager(linearLayoutManager);
        // Created with null data and filled by setList; item_header_filter_brand is the layout for
        // header rows, while the adapter's addItemType calls map types 0 and 1.
        filterBrandAdapter = new FilterBrandAdapter(getActivity(), R.layout.item_header_filter_brand, null);
        rvData.setAdapter(filterBrandAdapter);
        filterBrandAdapter.setList(filterBrand2BeanList);
        sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
        sbBar.setOnTouchingLetterChangedListener(this);

        // Only the heart icon is registered for child clicks; itemType 1 calls cancelAttention and
        // any other value calls attention, both with the brand id from attr_value. The handler
        // changes no state itself; the icon changes when a like_add or like_delete event for that
        // id reaches initRxbus.
        filterBrandAdapter.addChildClickViewIds(R.id.iv_favorite);
        filterBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_favorite) {
                // getData() is whichever list is currently shown, so the position resolves
                // correctly in both modes.
                StockAreaBean bean = filterBrandAdapter.getData().get(position).getStockAreaBean();
                if (bean.getItemType() == 1) {
                    cancelAttention(bean.getAttr_value());
                } else {
                    attention(bean.getAttr_value());
                }
            }
        });

        // Subscribed last, because the event handler uses the adapter created above.
        initRxbus();

    }

    /**
     * Rebuilds the favourite list and its letters from the full list, so it reflects every
     * itemType change made since initDate. It starts again from the hot header and "热", copies the
     * grid row, then adds each brand row with itemType 1 after its letter header. Example: liked
     * brands A2 and B1 give 热门品牌, grid, A, A2, B, B1 and letters 热, A, B.
     */
    private void getLikeList() {
        filterBrand2LikeList.clear();
        sbBarLikelist.clear();
        FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean();
        filterBrand2Bean.setName("热门品牌");
        filterBrand2LikeList.add(filterBrand2Bean);
        sbBarLikelist.add("热");
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean1 = filterBrand2BeanList.get(i);
            if (filterBrand2Bean1.getType() == 1) {
                filterBrand2LikeList.add(filterBrand2Bean1);
            } else {
                // Rows with no StockAreaBean are passed over by the null check below.
                StockAreaBean stockAreaBean = filterBrand2Bean1.getStockAreaBean();
                if (stockAreaBean != null) {
                    String letter = stockAreaBean.getLetter();
                    if (stockAreaBean.getItemType() == 1) {
                        if (!sbBarLikelist.contains(letter)) {
                            sbBarLikelist.add(letter);
                        }
                        FilterBrand2Bean filterBrand2Bean3 = new FilterBrand2Bean();
                        filterBrand2Bean3.setName(letter);
                        if (!filterBrand2LikeList.contains(filterBrand2Bean3)) {
                            filterBrand2LikeList.add(filterBrand2Bean3);
                        }
                        filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));
                    }
                }
            }
        }
    }

    /**
     * True while the favourite list is on screen; only the switch listeners set it, and
     * onTouchingLetterChanged reads it so that it searches the list the adapter actually holds.
     */
    private boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fiter_brand;
    }

    /**
     * Listens on the app-wide RxBus and handles events on the main thread, because the handler
     * changes adapter data and calls notifyDataSetChanged. Only an EventEntity with key like_add
     * or like_delete is acted on, and its value is compared with attr_value of the brand rows.
     */
    private void initRxbus() {

        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        String key = eventEntity.getKey();
                        // like_add: finds the first brand row with that id, marks it liked,
                        // appends that row to the favourite list and redraws; the loop stops at
                        // the first match.
                        if (key.equals("like_add")) {
                            for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                                FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                                if (filterBrand2Bean.getType() == 0) {
                                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                                    if (stockAreaBean != null) {
                                        String attr_value = stockAreaBean.getAttr_value();
                                        String value = eventEntity.getValue();
                                        if (attr_value.equals(value)) {
                                            stockAreaBean.setItemType(1);
                                            filterBrand2LikeList.add(filterBrand2Bean);
                                            filterBrandAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (key.equals("like_delete")) {
                            // like_delete: clears the liked flag on the first matching row and
                            // calls remove on the favourite list with that row.
                            for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                                FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                                if (filterBrand2Bean.getType() == 0) {
                                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                                    if (stockAreaBean != null) {
                                        String attr_value = stockAreaBean.getAttr_value();
                                        String value = eventEntity.getValue();
                                        if (attr_value.equals(value)) {
                                            stockAreaBean.setItemType(0);
                                            filterBrand2LikeList.remove(filterBrand2Bean);
                                            filterBrandAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
        // Stored so that onDestroy can clear the subscription.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Section adapter shared by both modes: header rows show their name, type 0 rows are single
     * brands, and type 1 is the hot-brand grid that carries the favourites switch.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        private Context context;

        public FilterBrandAdapter(Context context, int layoutResId, List<FilterBrand2Bean> data) {
            super(layoutResId, data);
            this.context = context;
            addItemType(0, R.layout.item_filter_brand);
            addItemType(1, R.layout.item_filter_banner_recy);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBrand2Bean item) {
            if (holder.getItemViewType() == 0) {
                StockAreaBean stockAreaBean = item.getStockAreaBean();
                holder.setText(R.id.tv_name, stockAreaBean.getAttr_name());
                // Tapping a brand row opens Brand2Activity with the brand id under "id".
                holder.itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getStockAreaBean().getAttr_value());
                    startActivity(Brand2Activity.class, bundle);
                });
                ImageView ivFavorite = holder.getView(R.id.iv_favorite);
                // The heart is filled for itemType 1 and empty otherwise; the rebind after
                // notifyDataSetChanged is what refreshes it after like events.
                if (stockAreaBean.getItemType() == 1) {
                    ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_sel));
                } else {
                    ivFavorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_nor));
                }
            } else {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_data);
                // Each bind of the grid row creates a new three-column grid adapter over the hot
                // brands.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(new FilterBrandImgAdapter(context, R.layout.item_filter_brand_img, item.getImgList()));
                SwitchView switchView = holder.getView(R.id.switch_only);
                // On loads the favourite list as rebuilt by getLikeList and off restores the full
                // list; each branch also swaps the side bar letters to match. toggleSwitch after
                // the swap sets the switch's shown state.
                switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        isShow = true;
                        getLikeList();
                        // setList is the adapter's own method here, replacing its data with the
                        // favourite list.
                        setList(filterBrand2LikeList);
                        sbBar.setLetter(sbBarLikelist.toArray(new String[sbBarLikelist.size()]));
                        switchView.toggleSwitch(true);
                    }

                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        isShow = false;
                        setList(filterBrand2BeanList);
                        sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
                        switchView.toggleSwitch(false);
                    }
                });
            }
        }
    }

    /**
     * Cells of the hot-brand grid; each shows a brand name and opens Brand2Activity with that
     * brand's id under "id".
     */
    public class FilterBrandImgAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        private Context context;

        public FilterBrandImgAdapter(Context context, int layoutResId, List<StockAreaBean> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            helper.setText(R.id.tv_name, item.getAttr_name());
            helper.itemView.setOnClickListener(v -> {
                Bundle bundle =new Bundle();
                bundle.putString("id",item.getAttr_value());
                startActivity(Brand2Activity.class,bundle);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing ends the RxBus subscription, so no event reaches this fragment's views after it
        // is destroyed.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (isShow) {
            for (int i = 0; i < filterBrand2LikeList.size(); i++) {
                FilterBrand2Bean filterBrand2Bean = filterBrand2LikeList.get(i);
                String name = filterBrand2Bean.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.contains("热")) {
                        name = "热";
                    }
                    if (name.equals(s)) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        } else {
            for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                String name = filterBrand2Bean.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.contains("热")) {
                        name = "热";
                    }
                    if (name.equals(s)) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        }
    }
}
