/*
 * Holds one ImageView that fills the layout with center-crop scaling. setBlurImageByUrl loads a
 * URL through Glide, cropped and blurred, while setOriginImageByRes shows a drawable resource
 * without blur.
 */
package com.qualelix.one.widget.blurimageviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 头像背景：铺满的图片，网络图做模糊处理，资源图原样显示。
 */
public class BlurImageView extends RelativeLayout {

    private final ImageView imageView;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBlurImageByUrl(String url) {
        // The crop runs before the blur. BlurTransformation takes radius 25 and sampling 3, so the
        // image is scaled down by that factor before blurring.
        Glide.with(getContext()).load(url).transform(new CenterCrop(), new BlurTransformation(25, 3)).into(imageView);
    }

    public void setOriginImageByRes(int resId) {
        // Clearing cancels any Glide load still heading into this view, so it cannot overwrite the
        // resource image when it finishes.
        Glide.with(getContext()).clear(imageView);
        imageView.setImageResource(resId);
    }
}
