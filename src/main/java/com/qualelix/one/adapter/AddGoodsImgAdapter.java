/*
 * Shows picked images in a RecyclerView, followed by one trailing add tile. Everything is driven
 * by the list held in list. getItemCount adds an extra slot while list.size() is below selectMax,
 * and getItemViewType marks the slot at index list.size() as TYPE_CAMERA. onBindViewHolder then
 * either shows a count label and passes taps to onAddPicClickListener, or loads the thumbnail
 * through Glide and starts a drag through the supplied ItemTouchHelper on long press. setList
 * makes no notify call, so the caller refreshes the view after replacing the list.
 */
package com.qualelix.one.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qualelix.one.R;
import com.qualelix.one.bean.GoodsImgsModel;
import com.qualelix.one.tool.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsImgAdapter extends RecyclerView.Adapter<AddGoodsImgAdapter.ViewHolder> {
    /**
     * getItemViewType returns this for the add tile and onBindViewHolder compares against it,
     * while onCreateViewHolder inflates the same layout for both types.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    private List<GoodsImgsModel> list = new ArrayList<>();
    /**
     * Once list.size() reaches this value the add tile is dropped: with the default 9, eight
     * images give 9 rows ending in the tile, and nine images give 9 rows with no tile.
     */
    private int selectMax = 9;
    private ItemTouchHelper itemTouchHelper = null;

    /**
     * 点击添加图片跳转
     */
    public interface onAddPicClickListener {
        /**
         * type is 0 when sent from the add tile, and position is the holder's adapter position at
         * the moment of the tap.
         */
        void onAddPicClick(int type, int position);
    }

    public AddGoodsImgAdapter(Context context, ItemTouchHelper itemTouchHelper, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from
                (context);
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The given reference is kept rather than copied, so the adapter and the caller share one
     * list.
     */
    public void setList(List<GoodsImgsModel> list) {
        this.list = list;
    }

    public List<GoodsImgsModel> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.item_add_goods_img,
                parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener is read only once, when the holder is created, so a holder built while
        // mItemClickListener is null never gets this handler; on the add tile, onBindViewHolder
        // later replaces it.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v));
        }
        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        // Both branches yield list.size(), so the add slot is the index just past the last image;
        // once the list is full that index lies beyond getItemCount and is never asked for.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            // Shows the next image number over a fixed 9, e.g. with two images the tile sits at
            // position 2 and reads 3/9.
            viewHolder.tvImgCount.setText((position + 1) + "/" + 9);
            viewHolder.tvImgCount.setVisibility(View.VISIBLE);
            viewHolder.ivPicture.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition()));

        } else {
            viewHolder.tvImgCount.setVisibility(View.GONE);
            viewHolder.ivPicture.setVisibility(View.VISIBLE);
            // Here position is below list.size(), since only the index equal to list.size() is the
            // tile.
            final GoodsImgsModel media = list.get(position);
            Glide.with(context)
                    .load(media.thumb)
                    .transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(10)))
                    .into(viewHolder.ivPicture);
            // A long press hands this holder to the ItemTouchHelper to begin a drag, and returning
            // true consumes the event.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(viewHolder);
                    return true;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvImgCount;

        public ViewHolder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.ivPicture);
            tvImgCount = view.findViewById(R.id.tvImgCount);
        }
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
