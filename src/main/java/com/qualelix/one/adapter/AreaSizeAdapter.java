/*
 * Lists areas, each with a three-column grid of sizes, and keeps checked sizes within one area at
 * a time. A tap on a size first scans the other areas for any checked size. If one is found, a
 * bottom popup asks before clearing every check in all areas and checking the tapped size;
 * otherwise the tapped size simply toggles. Both paths report the area to
 * ShoperGoodSpecActivity.chooseResult, so the adapter's context has to be that activity or the
 * cast throws.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.ShoperGoodSpecActivity;
import com.qualelix.one.bean.AreaSizeModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class AreaSizeAdapter extends BaseQuickAdapter<AreaSizeModel, BaseViewHolder> {


    public AreaSizeAdapter(List<AreaSizeModel> data) {
        super(R.layout.item_area_size, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaSizeModel item) {
        TextView tvArea = helper.getView(R.id.tvArea);
        tvArea.setText(item.name);
        RecyclerView sizeRecyclerView = helper.getView(R.id.sizeRecycleView);

        // A new grid and SpecSizeAdapter are made on each bind over the area's own specList, so
        // toggles write straight into the model objects.
        sizeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        SpecSizeAdapter mSpecSizeAdapter = new SpecSizeAdapter(R.layout.item_spec_size, item.specList);
        sizeRecyclerView.setAdapter(mSpecSizeAdapter);
        mSpecSizeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // falg becomes true if any area other than this row's item has a checked size; the
                // inner break only leaves that area's loop, and the outer loop keeps scanning.
                boolean falg = false;

                for (int i = 0; i < getData().size(); i++) {

                    // Areas are compared by reference, so only this exact row's object is skipped.
                    if (item != getData().get(i)) {
                        for (int j = 0; j < getData().get(i).specList.size(); j++) {
                            if (getData().get(i).specList.get(j).isCheck) {
                                falg = true;
                                break;
                            }
                        }
                    }
                }

                if (falg) {
                    new XPopup.Builder(getContext()).asCustom(new ShowBottomPopupView(getContext(), item, position))
                            .show();
                } else {
                    // Example: area A has sizes S and M, with nothing checked elsewhere; tapping S
                    // checks it, tapping M then checks M too, and tapping S again clears S.
                    mSpecSizeAdapter.getData().get(position).isCheck = !mSpecSizeAdapter.getData().get(position).isCheck;
                    mSpecSizeAdapter.notifyDataSetChanged();
                    ((ShoperGoodSpecActivity) getContext()).chooseResult(item);
                }
            }
        });
    }


    /**
     * 自定义BottomPopupView
     */
    class ShowBottomPopupView extends BottomPopupView {
        private TextView tvCancel = null;
        private TextView tvSure = null;
        /**
         * These hold the area and the index into its specList chosen when the popup was opened;
         * confirming checks exactly that entry.
         */
        private AreaSizeModel mAreaSizeModel = null;
        private int position = -1;


        public ShowBottomPopupView(Context context, AreaSizeModel mAreaSizeModel, int position) {
            super(context);
            this.mAreaSizeModel = mAreaSizeModel;
            this.position = position;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            // Both views come from pop_shoper_clear_spec, which getImplLayoutId returns.
            tvSure = (TextView) findViewById(R.id.tvSure);
            tvCancel = (TextView) findViewById(R.id.tvCancel);

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getData() here is the enclosing adapter's area list; every size in every
                    // area is cleared, including the chosen area, so afterwards exactly one size
                    // is checked in total.
                    for (int i = 0; i < getData().size(); i++) {
                        for (int j = 0; j < getData().get(i).specList.size(); j++) {
                            getData().get(i).specList.get(j).isCheck = false;
                        }
                    }
                    mAreaSizeModel.specList.get(position).isCheck = true;
                    ((ShoperGoodSpecActivity) getContext()).chooseResult(mAreaSizeModel);
                    dismiss();
                }
            });

            // Cancel only closes the popup, so the existing checks and the tapped size stay as
            // they were.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_clear_spec;
        }
    }
}
