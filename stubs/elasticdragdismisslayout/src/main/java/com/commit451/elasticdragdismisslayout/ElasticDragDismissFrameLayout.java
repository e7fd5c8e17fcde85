/*
 * Small replacement for the ElasticDragDismissLayout library (no registry serves it): a FrameLayout that
 * follows a vertical drag with a damped offset, tells its listeners, and on release past the dismiss
 * distance (a quarter of its height) reports a dismissal; a shorter drag springs back.
 */
package com.commit451.elasticdragdismisslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ElasticDragDismissFrameLayout extends FrameLayout {
    private static final float ELASTICITY = 0.5f;
    private final List<ElasticDragDismissListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public ElasticDragDismissFrameLayout(Context context) {
        this(context, null);
    }

    public ElasticDragDismissFrameLayout(Context context, AttributeSet attrs) {
        // The attributes reach FrameLayout only: the library reads its dismiss distance, scale and
        // elasticity from them, while this stub always uses a quarter of its height, no scaling
        // and a fixed elasticity.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addListener(ElasticDragDismissListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ElasticDragDismissListener listener) {
        listeners.remove(listener);
    }

    /**
     * The library drags through a child's nested scrolling; this stub intercepts raw touches
     * instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getRawY() - downY) > touchSlop && !canScrollVertically(downY < event.getRawY() ? -1 : 1)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float raw = event.getRawY() - downY;
        float dismissDistance = Math.max(1f, getHeight() / 4f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float elastic = raw * ELASTICITY;
                setTranslationY(elastic);
                for (ElasticDragDismissListener l : new ArrayList<>(listeners)) {
                    l.onDrag(Math.min(1f, Math.abs(elastic) / dismissDistance), elastic,
                            Math.min(1f, Math.abs(raw) / dismissDistance), raw);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(raw * ELASTICITY) >= dismissDistance) {
                    for (ElasticDragDismissListener l : new ArrayList<>(listeners)) {
                        l.onDragDismissed();
                    }
                } else {
                    animate().translationY(0f).start();
                }
                return true;
            default:
                return true;
        }
    }
}
