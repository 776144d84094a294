/*
 * Prepares each ImageView in the Diooto big-image viewer before its photo loads; the constructor
 * keeps nothing from the context.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import net.moyokoo.diooto.Diooto;

/**
 * 看大图时，每页图片加载前的设置：整张图居中显示在黑底上。
 */
public class MyOnLoadPhotoBeforeShowBigImageListener implements Diooto.OnLoadPhotoBeforeShowBigImageListener {

    public MyOnLoadPhotoBeforeShowBigImageListener(Context context) {
    }

    @Override
    public void loadView(ImageView imageView, int position) {
        // FIT_CENTER scales the whole image to fit inside the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
    }
}
