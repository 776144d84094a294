// Stand-in for Diooto (not served): opens the given images full screen in a Dialog, one page per
// image (loaded with Glide), starting at the given position; a tap closes it. The views the
// caller names (for the library's zoom animation) are not used.
package net.moyokoo.diooto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

public class Diooto {

    private final Context context;
    private String[] urls = new String[0];
    private int position;
    private boolean showIndicator;
    private OnLoadPhotoBeforeShowBigImageListener beforeShowListener;

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto indicatorVisibility(int visibility) {
        showIndicator = visibility == View.VISIBLE;
        return this;
    }

    public Diooto urls(String[] urls) {
        this.urls = urls;
        return this;
    }

    public Diooto urls(String url) {
        return urls(new String[]{url});
    }

    // Only photos are shown.
    public Diooto type(int type) {
        return this;
    }

    // The viewer is always a full-screen dialog.
    public Diooto immersive(boolean immersive) {
        return this;
    }

    public Diooto position(int position, int headerSize) {
        this.position = position - headerSize;
        return this;
    }

    public Diooto views(View view) {
        return this;
    }

    public Diooto views(View view, int id) {
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        beforeShowListener = listener;
        return this;
    }

    public Diooto start() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                // A plain ImageView with no pinch zoom, unlike the library's viewer, where each
                // photo can be zoomed.
                ImageView imageView = new ImageView(context);
                if (beforeShowListener != null) {
                    beforeShowListener.loadView(imageView, index);
                }
                Glide.with(context).load(urls[index]).into(imageView);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                indicator.setText((index + 1) + "/" + urls.length);
            }
        });
        pager.setCurrentItem(position);
        indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.length);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.show();
        return this;
    }

    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(ImageView imageView, int position);
    }
}
