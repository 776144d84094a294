/*
 * Supplies one page per top-level category for a pager-style category picker. Each page builds a
 * left list of second-level categories and a three-column grid holding the sub-categories of
 * whichever one is selected. A left tap moves the selection and swaps the grid contents. A grid
 * tap sends the chosen category id and a "top>second>third" path to the host activity, but only if
 * that host is one of the two publish activities. The categoryName field is shared by every page
 * and holds the last selected second-level name.
 */
package com.qualelix.one.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.ShoperPublishGoodsActivity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishActivity;
import com.qualelix.one.bean.FilterAllModel;
import com.qualelix.one.bean.FilterCatBean;

import java.util.List;

public class Viewpager2Adapter extends BaseQuickAdapter<FilterAllModel, BaseViewHolder> {

    /**
     * One field for all pages: it is written on bind and on left taps, so it may hold a name from
     * another page.
     */
    private String categoryName="";

    public Viewpager2Adapter(List<FilterAllModel> data) {
        super(R.layout.fragment_cate, data);
    }

    /**
     * Returns the first selected second-level name on this page, or the shared last name when none
     * is marked selected.
     */
    private String selectedCategoryName(FilterAllModel item) {
        for (int i = 0; i < item.attrs.size(); i++) {
            if (item.attrs.get(i).isSelect) {
                return item.attrs.get(i).getCat_name();
            }
        }
        return categoryName;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterAllModel item) {
        RecyclerView rv_left = holder.getView(R.id.rv_data);
        // Fresh adapters are created on every bind, so click listeners always close over this
        // page's item.
        rv_left.setLayoutManager(new LinearLayoutManager(getContext()));
        LeftAdapter leftAdapter = new LeftAdapter(R.layout.item_filter_cate_name, item.attrs);
        rv_left.setAdapter(leftAdapter);
        RecyclerView rv_right = holder.getView(R.id.rv_data2);
        rv_right.setLayoutManager(new GridLayoutManager(getContext(),3));
        // The grid starts with no data and is filled only if some second-level entry is already
        // marked selected; otherwise it stays empty.
        RightAdapter rightAdapter = new RightAdapter(R.layout.item_filter_cate, null);
        // The first selected entry wins and the loop stops there, even if several are flagged.
        for (int i = 0; i < item.attrs.size(); i++) {
            if(item.attrs.get(i).isSelect){
                categoryName=item.attrs.get(i).getCat_name();
                rightAdapter.setList(item.attrs.get(i).getSub_list());
                break;
            }
        }


        rv_right.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The path joins three names, for example label "Women", selected "Shoes" and
                // tapped "Boots" give "Women>Shoes>Boots". Any other host ignores the tap.
                if(getContext() instanceof ShoperPublishGoodsActivity){
                    ((ShoperPublishGoodsActivity) getContext()).setCat_id(rightAdapter.getData().get(position).getCat_id(),item.label+">"+selectedCategoryName(item)+">"+rightAdapter.getData().get(position).getCat_name());
                }else if(getContext() instanceof AskGoodsPublishActivity){
                    ((AskGoodsPublishActivity) getContext()).setCat_id(rightAdapter.getData().get(position).getCat_id(),item.label+">"+selectedCategoryName(item)+">"+rightAdapter.getData().get(position).getCat_name());
                }
            }
        });
        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the already selected entry does nothing, which avoids reloading the
                // grid.
                if(leftAdapter.getData().get(position).isSelect){
                    return;
                }else {
                    // Every flag is cleared before the tapped one is set, so exactly one entry
                    // ends up selected.
                    for (int j = 0; j < leftAdapter.getData().size(); j++) {
                        leftAdapter.getData().get(j).isSelect=false;
                    }
                    leftAdapter.getData().get(position).isSelect=true;
                    rightAdapter.setList(leftAdapter.getData().get(position).getSub_list());
                    categoryName=item.attrs.get(position).getCat_name();
                    // A full refresh redraws both the old and the new highlighted rows.
                    leftAdapter.notifyDataSetChanged();
                }
            }



        });
    }
}
