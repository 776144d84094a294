/*
 * Shows a card with a profile's avatar, name and QR code image taken from a ShoperInfo passed in
 * the launching intent. The user can save that card as an image, or save it and then switch to
 * another installed app. initData fills the card once from the extra. onViewClicked draws the
 * llShare layout into a bitmap, writes it to the gallery, and then either shows a toast or opens
 * SharePopupView. The popup launches the app with package com.tencent.mm if it is installed,
 * otherwise shows a toast, and closes in both cases.
 */
package com.qualelix.one.activity.askgoods;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.bean.ShoperInfo;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

public class PersonHomePageCodeActivity extends Base2Activity {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Container whose drawn content becomes the saved image, so whatever sits inside it appears in
     * the picture.
     */
    @BindView(R.id.llShare)
    LinearLayout llShare;


    /**
     * Set once in initData from the intent extras and read only there.
     */
    private ShoperInfo mShoperInfo = null;

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        // Precondition: the caller puts a ShoperInfo under the key shoperInfo, and its sale field
        // is non-null, because the lines below dereference it.
        mShoperInfo = (ShoperInfo) bundle.getSerializable("shoperInfo");

        tv_title.setText("我的二维码");

        // circleCrop makes the avatar round; both images load through Glide tied to this
        // activity's lifecycle.
        Glide.with(this).load(mShoperInfo.sale.sale_face).circleCrop().into(ivHead);

        Glide.with(this).load(mShoperInfo.sale.qrcode_image).into(ivCode);

        tvName.setText(mShoperInfo.sale.sale_name);


    }

    @OnClick({R.id.iv_back, R.id.btnFriendCircle, R.id.btnFriends, R.id.btnDown})
    public void onViewClicked(View view) {
        // Ids come from the @OnClick list; the binding class wires each of them to this method.
        switch (view.getId()) {
            case R.id.iv_back:

                finish();

                break;
            case R.id.btnFriendCircle:
            // The empty case above falls through, so both share buttons run this same body.
            case R.id.btnFriends:
                // save the card image to the gallery, then offer to open WeChat
                Bitmap mBitmap = Utils.getViewBp(llShare);

                Tools.saveImageToGallery3(PersonHomePageCodeActivity.this,mBitmap);

                new XPopup.Builder(PersonHomePageCodeActivity.this).asCustom(new SharePopupView(PersonHomePageCodeActivity.this)).show();
                break;

            case R.id.btnDown:
                // Same capture and save as the share path, but it confirms with a toast instead of
                // showing a popup.
                Bitmap down_bitmap = Utils.getViewBp(llShare);
                Tools.saveImageToGallery3(PersonHomePageCodeActivity.this,down_bitmap);

                showToast("图片已保存到相册");

                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_homepage_code;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Inner rather than static, so its click handlers can call the activity's getPackageManager,
     * startActivity and showToast directly.
     */
    class SharePopupView extends CenterPopupView{

        private ImageView iv_close = null;
        private TextView tv_open_wx = null;

        public SharePopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_share_wx_code;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            tv_open_wx = findViewById(R.id.tv_open_wx);

            iv_close = findViewById(R.id.iv_close);

            tv_open_wx.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Tools.isAppAvilible(PersonHomePageCodeActivity.this,"com.tencent.mm")){

                        // Only the component of the package's launch intent is reused. A fresh
                        // ACTION_MAIN/LAUNCHER intent targets that component, and
                        // FLAG_ACTIVITY_NEW_TASK starts it in its own task, as a launch from the
                        // home screen would.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        Intent intent1 = new Intent(Intent.ACTION_MAIN);
                        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName cn = intent.getComponent();
                        intent1.setComponent(cn);
                        startActivity(intent1);

                    }else{
                        showToast("未安装微信");
                    }

                    // Runs after both branches, so the popup closes whether or not the launch
                    // happened.
                    dismiss();

                }
            });

            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }


    }

}
