/*
 * Loads images into ImageViews with Glide. The variants differ only in turning off the fade
 * animation or center-cropping; loadImg2 and loadImAvatarImg run the same chain.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片。
 */
public class GlideUtils {

    /**
     * 普通图片（地址、文件路径或资源）。
     */
    public static void loadImg(Context context, Object url, ImageView imageView) {
        // url may be any model Glide accepts, such as a String, File, Uri or resource id.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 活动背景图：按原图显示，不做渐变动画。
     */
    public static void loadImg2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * 列表里的商品图：裁剪铺满。
     */
    public static void loadImg4(Context context, Object url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 聊天里的头像和图片：不做渐变动画，避免列表刷新时闪烁。
     */
    public static void loadImAvatarImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
