/*
 * Image view that clips its drawing to a rounded rectangle covering its whole current size. The
 * clip path is rebuilt on each draw, so it follows size changes.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, fixed at 25 and used for both the x and y radii.
     */
    private float radius = 25.0f;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // clear the previous frame's shape so the path does not grow on each draw
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // The clip must be set before super.onDraw so that the image is drawn inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
