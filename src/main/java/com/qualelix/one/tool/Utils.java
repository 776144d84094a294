/*
 * Static helpers used across screens: colour and drawable lookup through the application context,
 * dp to pixel conversion, list joining, two-decimal rounding of amount strings, hiding the
 * keyboard, status bar and navigation bar heights, and drawing a LinearLayout into a Bitmap. Each
 * method stands alone, and none keeps state between calls.
 */
package com.qualelix.one.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qualelix.one.app.MyApplication;

import java.math.BigDecimal;
import java.util.List;

/**
 * 常用小工具：资源读取、尺寸换算、状态栏/导航栏高度、键盘、截图等。
 */
public class Utils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApplication.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MyApplication.getAppContext(), resId);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.0, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * 用逗号连接，如 [1, 2, 3] 得到 "1,2,3"；空列表得到 ""。
     */
    public static String ListToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // A comma goes before every element except the first, and a null element is
                // appended as "null".
                if (i > 0) sb.append(",");
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * 金额保留两位小数（四舍五入），如 "12.345" 得到 "12.35"。
     */
    public static String saveString(String value) {
        // HALF_UP rounds a trailing 5 away from zero, so "0.005" gives "0.01" and "2" gives
        // "2.00". A null or non-numeric string makes the BigDecimal constructor throw.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static void closeKeyboardCommAct(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies this window's token, so the keyboard
        // can still be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's own dimension by name, and 0 is returned when that identifier is
        // not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 底部虚拟按键的高度：屏幕真实高度减去可用高度。
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // The same DisplayMetrics object is filled twice, so usableHeight must be read before
        // getRealMetrics overwrites it. For example, a real height of 2400 and a usable height of
        // 2280 give 120.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * 把布局画成图片，用于保存或分享。
     */
    public static Bitmap getViewBp(LinearLayout view) {
        // Each side is at least 1 pixel because createBitmap rejects a zero size, so an unmeasured
        // view yields a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
