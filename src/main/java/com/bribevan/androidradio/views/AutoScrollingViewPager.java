/*
 * Pages through a ViewPager on a fixed period from a java.util.Timer, with each tick posted to the
 * main thread to change the item. Three styleable attributes (indices 0, 1 and 2) set enablement,
 * wrap-around and the period in milliseconds. mScrollTimer is the one live timer shared by all
 * paths: it starts on attach, on touch release and on enableAutoScroll, and it is cancelled on
 * detach, on touch down and when a non-repeating pager reaches its last page.
 */
package com.bribevan.androidradio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bribevan.androidradio.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollingViewPager extends ViewPager {

    private static final String TAG = "AutoScrollingViewPager";
    private boolean mAutoScrollEnabled = false;
    private long mScrollPeriod = 0; // ms
    private boolean mScrollingRepeat = false;

    private Timer mScrollTimer;

    public AutoScrollingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AutoScrollingViewPager);
        // Sets the 10-second default before reading attributes, so it still applies when the
        // period attribute is absent.
        mScrollPeriod = 10000;

        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {

                case 0:
                    // The attribute can only switch scrolling on. A false value leaves the earlier
                    // false in place.
                    if (a.getBoolean(attr, false))
                        mAutoScrollEnabled = true;
                    break;

                case 1:
                    mScrollingRepeat = a.getBoolean(attr, true);
                    break;

                case 2:
                    mScrollPeriod = (long) a.getInteger(attr, 10000);
                    break;
            }
        }
        a.recycle();

        // Skipped in the layout editor preview. onAttachedToWindow starts the timer again, and
        // startAutoScroll cancels any earlier timer, so only one stays active.
        if (mAutoScrollEnabled && !isInEditMode())
            startAutoScroll();
    }

    /**
     * Leaves the defaults in place: scrolling off, period 0, until enableAutoScroll is called.
     */
    public AutoScrollingViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        if (mAutoScrollEnabled)
            startAutoScroll();

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread so it does not keep posting page changes after the view leaves
        // the window.
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // A press cancels the timer. Release or cancel restarts it, so the next automatic page
        // change comes a full period after the finger lifts.
        if (action == MotionEvent.ACTION_DOWN) {
            // Interrupt scrolling
            if (mScrollTimer != null) {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Resume scrolling
            if (mAutoScrollEnabled)
                startAutoScroll();
        }

        return super.onTouchEvent(ev);
    }

    public void enableAutoScroll(int scrollPeriod, boolean repeat) {
        mAutoScrollEnabled = true;
        // A zero or negative period is stored as 0 and turns auto-scroll off, because
        // Timer.schedule rejects a period of 0.
        mScrollPeriod = scrollPeriod > 0 ? (long) scrollPeriod : 0;
        mScrollingRepeat = repeat;

        if (mScrollPeriod > 0)
            startAutoScroll();
        else
            mAutoScrollEnabled = false;
    }

    private void startAutoScroll() {
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer = null;
        }

        // The first tick comes after one period and then repeats every period. With 10000, pages
        // change at 10 s, 20 s and so on.
        mScrollTimer = new Timer();
        mScrollTimer.schedule(new ScrollTimerTask(), mScrollPeriod, mScrollPeriod);
    }

    private class ScrollTimerTask extends TimerTask {

        /**
         * Captured when the task is built. startAutoScroll has already assigned the new timer by
         * then, so this is the timer that runs the task.
         */
        private final Timer mTimer = mScrollTimer;

        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, and the pager's item must be
            // changed on the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PagerAdapter adapter = getAdapter();
                    // An empty or missing adapter makes the tick do nothing, but the timer keeps
                    // running.
                    if (adapter != null && adapter.getCount() > 0) {
                        int currentItem = getCurrentItem();

                        // With 3 pages, item 2 cannot advance (3 is not less than 3). It wraps to
                        // item 0 with a smooth scroll when repeating, and otherwise the timer
                        // stops.
                        if (currentItem + 1 < adapter.getCount()) {
                            setCurrentItem(currentItem + 1);
                        } else if (mScrollingRepeat) {
                            setCurrentItem(0, true);
                        } else {
                            mTimer.cancel();
                            // Clears the field only if no newer timer has replaced this one since
                            // the task was scheduled.
                            if (mScrollTimer == mTimer)
                                mScrollTimer = null;
                        }
                    }
                }
            });
        }
    }
}
