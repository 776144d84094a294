/*
 * Bottom popup that shares a web page to a WeChat chat or to WeChat Moments through the UMeng
 * share SDK. The constructor stores the link, title, description and image address. Each share
 * button builds the share with thirdShare and then closes the popup. shareListener reports
 * success, failure or cancel with a toast.
 */
package com.qualelix.one.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.qualelix.one.R;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShowSharePopupView extends BottomPopupView {

    private ImageView iv_close = null;
    private TextView tv_wx = null;
    private TextView tv_wx_friend = null;

    private Context context;
    private String webUrl;
    private String share_title;
    private String share_desc;
    private String imageUrl;


    public ShowSharePopupView(@NonNull Context context, String webUrl,String share_title,String share_desc,String imageUrl) {
        super(context);
        this.context = context;
        this.webUrl = webUrl;
        this.share_title = share_title;
        this.share_desc = share_desc;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        iv_close = findViewById(R.id.iv_close);
        tv_wx = findViewById(R.id.tv_wx);
        tv_wx_friend = findViewById(R.id.tv_wx_friend);

        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is dismissed right after the share starts; the outcome still arrives
                // through shareListener.
                thirdShare(SHARE_MEDIA.WEIXIN, webUrl,share_title,share_desc,imageUrl);
                dismiss();
            }
        });

        tv_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same share content as the chat button, with only the target platform changed to
                // Moments.
                thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE, webUrl,share_title,share_desc,imageUrl);
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        // Nothing is shown when sharing starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show("分享取消");
        }
    };

    /**
     * Wraps the page address, title and description in a UMWeb with the image as its thumbnail,
     * and also sets the title as the share text.
     */
    private void thirdShare(SHARE_MEDIA platform, String webUrl,String title,String desc,String imageUrl) {

        UMImage image = new UMImage(context, imageUrl);

        UMWeb web = new UMWeb(webUrl,
                title, desc, image);

        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        new ShareAction((AppCompatActivity) context).setPlatform(platform)
                .withText(title)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_new;
    }
}
