/*
 * Records AMR audio while a finger is held on a given TextView, and shows itself as a rounded dark
 * overlay with a hint during recording. setRootView installs the touch listener. A press calls
 * start, which creates the file and MediaRecorder. Moving above the button's top edge flips the
 * cancel flag and hint. Release or cancel calls stop, which stops and releases the recorder, then
 * either deletes the file or passes its path and duration to the listener. The recorder, file,
 * start time and cancel flag are shared across these steps, so start must succeed before stop for
 * a recording to be kept.
 */
package com.qualelix.one.widget.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * 按住说话：按住 rootView（"按住 说话"）开始录音，本控件显示录音提示；
 * 松开结束并回调文件路径和时长（毫秒）；上滑后松开则取消；不到 1 秒不发送。
 */
public class VoiceRecordView extends View {

    /**
     * Recordings shorter than this many milliseconds are deleted instead of reported.
     */
    private static final int MIN_DURATION = 1000;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The button that receives touches, whose label switches between the idle and pressed hints.
     */
    private TextView rootView;
    /**
     * Non-null only between a successful start and the next release.
     */
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;
    private OnRecordCompleteListener onRecordCompleteListener;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#99000000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // Hidden until a recording actually starts.
        setVisibility(GONE);
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        this.onRecordCompleteListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setRootView(TextView rootView) {
        this.rootView = rootView;
        rootView.setText("按住 说话");
        rootView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指移到按钮上方就是要取消
                    boolean c = event.getY() < 0;
                    // Only a change triggers a redraw, so the hint flips once each time the finger
                    // crosses the edge.
                    if (c != cancel) {
                        cancel = c;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A system-cancelled gesture discards the recording even if the finger never
                    // moved up.
                    stop(event.getAction() == MotionEvent.ACTION_CANCEL);
                    break;
            }
            // Every event is consumed, so the move and up events of the press keep arriving here.
            return true;
        });
    }

    private void start() {
        cancel = false;
        // App-specific external storage is used when available, otherwise a voice folder under the
        // internal files directory.
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return;
        }
        // The start time is taken after recording begins, so preparation time is not counted.
        startTime = System.currentTimeMillis();
        rootView.setText("松开 结束");
        setVisibility(VISIBLE);
        invalidate();
    }

    private void stop(boolean forceCancel) {
        rootView.setText("按住 说话");
        setVisibility(GONE);
        // No recorder means start failed, so there is nothing to stop or delete.
        if (recorder == null) return;
        int duration = (int) (System.currentTimeMillis() - startTime);
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, and
            // that case counts as a failure.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        // A failure, an upward slide, a system cancel or a recording under one second deletes the
        // file. An 800 ms press is dropped, and a 1500 ms one is reported with duration 1500.
        if (!ok || cancel || forceCancel || duration < MIN_DURATION) {
            file.delete();
            return;
        }
        if (onRecordCompleteListener != null) {
            onRecordCompleteListener.onComplete(file.getAbsolutePath(), duration);
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 150 dp square, and resolveSize lets exact or smaller parent limits override
        // it.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getResources().getDisplayMetrics().density * 10;
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        String text = cancel ? "松开手指，取消发送" : "手指上滑，取消发送";
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach frees the recorder if the view goes away in the middle of a
        // recording.
        release();
    }

    public interface OnRecordCompleteListener {

        void onComplete(String filePath, int duration);
    }
}
