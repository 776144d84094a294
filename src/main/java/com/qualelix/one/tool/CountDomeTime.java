/*
 * Builds a verification-code countdown timer. On each tick it writes the whole seconds left into
 * one text view; when it ends, it hides the countdown row and shows the get-code button again.
 */
package com.qualelix.one.tool;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 获取验证码后的倒计时：计时中显示剩余秒数，结束后收起倒计时行、重新显示获取按钮。
 */
public class CountDomeTime {

    /**
     * The context is not used; each call returns a new instance.
     */
    public static CountDomeTime createTime(Context context) {
        return new CountDomeTime();
    }

    /**
     * 返回的计时器由调用处 start()。
     */
    public CountDownTimer countDomeTimer(TextView tvSecond, TextView tvGetCode, LinearLayout llSecond, int millisInFuture, int countDownInterval) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59400 ms left shows 59.
                tvSecond.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                llSecond.setVisibility(View.GONE);
                tvGetCode.setText("重新获取");
                tvGetCode.setVisibility(View.VISIBLE);
            }
        };
    }
}
