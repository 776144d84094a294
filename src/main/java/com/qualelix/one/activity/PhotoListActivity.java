/*
 * Lists the device's JPEG and PNG images after a camera cell and hands the chosen image on
 * according to the flag extra. initData queries the media store once into photoList, which the
 * adapter and the click handler share, so a grid position is also an index into photoList. Both a
 * gallery tap and a camera result go through choose, which either returns the path to the caller
 * or opens CropImgActivity.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualelix.one.R;
import com.qualelix.one.adapter.PhotoListAdapter;
import com.qualelix.one.bean.PhotoListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：第一格拍照，其余为本机图片（最新的在前）。
 * flag 1/2/3：把选中图片的 path 以结果码 200+flag 返回；其他 flag 打开 CropImgActivity 搜图
 * （无 flag 为拍照搜索 0，5 为求购圈搜索 100，4 为聊天）。
 */
public class PhotoListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private int flag;
    private List<PhotoListBean> photoList = new ArrayList<>();

    //查询本地图片的条件
    private String where = MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=?";
    /**
     * Matched one to one, in order, with the six ? placeholders in where; changing the count in
     * one needs the same change in the other.
     */
    private String[] whereArgs = {"image/jpeg", "image/JPEG", "image/png", "image/PNG", "image/jpg", "image/JPG"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initData() {
        tvTitle.setText("相册");
        flag = getIntent().getIntExtra("flag", 0);
        // 第 0 格是拍照，适配器不读它的 path
        photoList.add(new PhotoListBean(""));
        // Sorting by DATE_MODIFIED descending puts the most recently changed image right after the
        // camera cell; a null cursor leaves only the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, where, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the DATA column, the file path, is kept from each row.
                photoList.add(new PhotoListBean(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
            }
            cursor.close();
        }
        // Four cells per row.
        rvData.setLayoutManager(new GridLayoutManager(this, 4));
        PhotoListAdapter adapter = new PhotoListAdapter(this, R.layout.item_photo_list, photoList);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position == 0) {
                // The camera opens with request code 5000, which onActivityResult matches, and the
                // photo is compressed before it comes back.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .synOrAsy(true)
                        .forResult(5000);
            } else {
                choose(photoList.get(position).getPath());
            }
        });
    }

    private void choose(String path) {
        // For example, flag 2 returns the path under result code 202 and closes this screen.
        if (flag == 1 || flag == 2 || flag == 3) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(200 + flag, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CropImgActivity.class);
            intent.putExtra("path", path);
            // Flag 5 maps to 100, and any other flag, including 4 or 0 when none was passed, is
            // forwarded unchanged; this activity stays open behind the cropper.
            intent.putExtra("flag", flag == 5 ? 100 : flag);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000 && resultCode == RESULT_OK) {//拍照
            List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
            if (select == null || select.size() == 0) return;
            // Uses the compressed path of the first result, so a camera shot follows the same flag
            // rules as a gallery tap.
            choose(select.get(0).getCompressPath());
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
