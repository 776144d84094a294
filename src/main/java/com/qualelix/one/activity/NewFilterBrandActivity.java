/*
 * Turns the brand filter JSON from the caller into a sectioned list, lets the user tick brands and
 * sends the same bean back with the ticks in it. initData builds a second list of liked brands
 * grouped under their letter headers. The tv_like tab swaps the adapter between the full list and
 * the liked list, together with the side-bar letters. Ticks are stored in the StockAreaBeans that
 * brandBean itself holds, which is why serializing brandBean on confirm carries them.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.NewFilterBrandBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand picker: the "data" extra (NewFilterBrandBean JSON) is shown as letter sections with a side
 * bar; a tap toggles a brand, "只看关注" narrows to liked brands, and tv_sure returns the whole
 * bean as JSON under "filterBrand" with result code 10001.
 */
public class NewFilterBrandActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sb_bar)
    SideBar sbBar;
    private NewFilterBrandBean brandBean;
    private BrandAdapter brandAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Liked-only rows; they share the StockAreaBeans of the full list, so a toggle shows in both.
     */
    private List<FilterBrand2Bean> likeList = new ArrayList<>();
    /**
     * True while the adapter shows likeList; each tv_like tap flips it.
     */
    private boolean isLike = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_filter_brand;
    }

    @Override
    protected void initData() {
        tvTitle.setText("品牌");
        brandBean = new Gson().fromJson(getIntent().getExtras().getString("data"), NewFilterBrandBean.class);
        List<FilterBrand2Bean> list = brandBean.getFilterBrand2BeanList();
        // Walks the full list in order and copies every brand whose StockAreaBean has item type 1
        // into likeList, each preceded by a header for its letter; rows without a StockAreaBean
        // are skipped.
        for (int i = 0; i < list.size(); i++) {
            StockAreaBean bean = list.get(i).getStockAreaBean();
            if (bean != null && bean.getItemType() == 1) {
                FilterBrand2Bean header = new FilterBrand2Bean(bean.getLetter());
                // contains relies on FilterBrand2Bean.equals. A letter gets a single header only
                // if that method treats headers with the same letter as equal; in that case liked
                // brands A1 and A2 yield header A, A1, A2.
                if (!likeList.contains(header)) {
                    likeList.add(header);
                }
                likeList.add(list.get(i));
            }
        }
        linearLayoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearLayoutManager);
        // The adapter gets its own list: setList empties the list it holds before filling it.
        brandAdapter = new BrandAdapter(new ArrayList<>(list));
        rvData.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows without a StockAreaBean, such as headers built from a letter, ignore taps;
            // brand rows flip their select flag and the whole list is redrawn.
            StockAreaBean bean = brandAdapter.getData().get(position).getStockAreaBean();
            if (bean != null) {
                bean.setSelect(!bean.isSelect());
                brandAdapter.notifyDataSetChanged();
            }
        });
        setLetters(brandBean.getSbBarList());
        sbBar.setOnTouchingLetterChangedListener(this);
    }

    private void setLetters(List<String> letters) {
        // The side bar gets a fresh array on each call, so switching lists replaces its letters
        // entirely.
        sbBar.setLetter(letters.toArray(new String[letters.size()]));
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Searches whichever list is showing, so in the liked view a letter with no liked brands
        // matches no row and nothing scrolls.
        List<FilterBrand2Bean> data = brandAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (s.equals(data.get(i).getName())) {
                // Offset 0 puts the matching row at the very top instead of just bringing it into
                // view.
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_like, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_like:
                isLike = !isLike;
                if (isLike) {
                    tvLike.setText("全部品牌");
                    brandAdapter.setList(likeList);
                    setLetters(brandBean.getSbBarLikeList());
                } else {
                    tvLike.setText("只看关注");
                    brandAdapter.setList(brandBean.getFilterBrand2BeanList());
                    setLetters(brandBean.getSbBarList());
                }
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // Serializes the whole bean, not only the selection; the caller reads the select
                // flags from it.
                intent.putExtra("filterBrand", new Gson().toJson(brandBean));
                setResult(10001, intent);
                finish();
                break;
        }
    }

    /**
     * Header rows show the letter; brand rows show the name and a tick when selected.
     */
    public class BrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        /**
         * The layout passed to super is the one used for header rows.
         */
        public BrandAdapter(List<FilterBrand2Bean> data) {
            super(R.layout.item_header_filter_brand, data);
            // Brand rows keep FilterBrand2Bean's default type 0.
            addItemType(0, R.layout.item_new_filter_brand);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBrand2Bean item) {
            StockAreaBean bean = item.getStockAreaBean();
            // Expects every non-header row to carry a StockAreaBean.
            helper.setText(R.id.tv_name, bean.getAttr_name());
            ImageView ivSelect = helper.getView(R.id.iv_select);
            ivSelect.setImageDrawable(Utils.getDrawable(bean.isSelect() ? R.drawable.submit_order_btn_sel : R.drawable.submit_order_btn_nor));
        }
    }
}
