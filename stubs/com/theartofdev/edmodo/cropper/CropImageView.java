// Stand-in for Android-Image-Cropper (not served): an ImageView stretching its bitmap over the
// view, with a crop frame (the library's default: inset 10% on each side) that a drag moves;
// getCroppedImage returns the part of the bitmap under the frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    // The frame, as fractions of the view (and so of the bitmap).
    private final RectF frame = new RectF(0.1f, 0.1f, 0.9f, 0.9f);
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * With no bitmap set this throws, where the library returns null.
     */
    public Bitmap getCroppedImage() {
        int x = (int) (frame.left * bitmap.getWidth());
        int y = (int) (frame.top * bitmap.getHeight());
        int width = Math.max(1, (int) (frame.width() * bitmap.getWidth()));
        int height = Math.max(1, (int) (frame.height() * bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(frame.left * getWidth(), frame.top * getHeight(),
                frame.right * getWidth(), frame.bottom * getHeight(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag only moves the frame; the library also resizes it by its edges and corners.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - lastX) / getWidth();
            float dy = (event.getY() - lastY) / getHeight();
            frame.offset(Math.max(-frame.left, Math.min(dx, 1 - frame.right)),
                    Math.max(-frame.top, Math.min(dy, 1 - frame.bottom)));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
