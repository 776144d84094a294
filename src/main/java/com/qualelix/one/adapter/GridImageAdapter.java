/*
 * A photo-picker grid that shows the chosen LocalMedia items, plus an add cell at the end while
 * fewer than selectMax are chosen. Tapping the add cell or a picture's delete area reports a type
 * code and adapter position through onAddPicClickListener. The caller changes the list and
 * refreshes, since setList only swaps the reference.
 */
package com.qualelix.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.R;
import com.qualelix.one.tool.GlideUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * The limit at which the trailing add cell disappears; it defaults to 9.
     */
    private int selectMax = 9;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    protected OnItemClickListener mItemClickListener;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // With 3 pictures and a limit of 9 the count is 4, the last cell being the add cell. With
        // 9 pictures the count is 9 and no add cell appears.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The item click listener is attached only if it was set before the holders were created.
        // Setting it later does not affect holders that already exist.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                // 这里利用回调来给RecyclerView设置点击事件
                mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
            });
        }
        return viewHolder;
    }

    /**
     * The add cell is the position equal to the list size, which is only within range while
     * getItemCount adds that extra slot.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.addimg);
            // Type 0 means add. The position is read when tapped, so it stays correct after items
            // move.
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(0, holder.getAdapterPosition()));
            holder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_del.setVisibility(View.VISIBLE);
            // Type 1 means delete this picture, reported with its current adapter position.
            holder.ll_del.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(1, holder.getAdapterPosition()));
            LocalMedia media = list.get(position);
            String path;
            // The shown path is chosen as follows: cropped but not compressed uses the crop path,
            // any compressed item uses the compress path, and anything else uses the original
            // path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            GlideUtils.loadImg(context, path, holder.mImg);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The type codes are 0 for the add cell and 1 for deleting the picture at that position.
     */
    public interface onAddPicClickListener {
        // type==0 点击加号 type==1 点击图片删除
        void onAddPicClick(int type, int position);
    }
}
