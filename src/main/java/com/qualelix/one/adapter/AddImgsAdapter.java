/*
 * Shows picked images in a RecyclerView grid, each with a delete area, plus a trailing add tile
 * that shows a fixed drawable. getItemCount adds one slot while list.size() is below selectMax,
 * and the slot at index list.size() becomes TYPE_CAMERA. Taps go to onAddPicClickListener: type 0
 * comes from the tile's image and type 1 from an image's delete area, and the caller changes the
 * list. A long press starts a drag through the given ItemTouchHelper.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.R;
import com.qualelix.one.bean.GoodsImgsModel;
import com.qualelix.one.tool.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AddImgsAdapter extends RecyclerView.Adapter<AddImgsAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    private List<GoodsImgsModel> list = new ArrayList<>();
    /**
     * Example: with the default 9, three images give 4 rows, the last being the add tile, and nine
     * images give 9 rows with no tile.
     */
    private int selectMax = 9;
    private ItemTouchHelper itemTouchHelper = null;

    /**
     * 点击添加图片跳转
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    public AddImgsAdapter(Context context, ItemTouchHelper itemTouchHelper, onAddPicClickListener mOnAddPicClickListener) {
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
     * The reference is stored as is and no notify call follows, so the caller refreshes the view
     * after replacing the list.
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
        // Every row, tile or image, uses gv_filter_image, and the holder reads its fiv image and
        // ll_del area.
        View view = mInflater.inflate(R.layout.gv_filter_image,
                parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // mItemClickListener is read here at creation time, so setOnItemClickListener has to be
        // called before holders are made for the handler to reach them.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v));
        }
        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        // Both branches give list.size(), so the add slot is the index right after the last image.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.addimg);
            // On the tile the click goes on the image view rather than itemView, and it sends type
            // 0 with the tile's adapter position.
            viewHolder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition()));
            // INVISIBLE keeps the delete area's space, so the tile keeps the same size as an image
            // cell.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            // Type 1 with the image's position tells the listener which entry to remove; this
            // adapter itself does not remove it.
            viewHolder.ll_del.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition()));
            final GoodsImgsModel media = list.get(position);
            // position is below list.size() on this branch, so list.get does not go out of range.
            GlideUtils.loadImg(context, media.thumb, viewHolder.mImg);

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Dragging is handed to the ItemTouchHelper, and returning true consumes the
                    // long press.
                    itemTouchHelper.startDrag(viewHolder);
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
