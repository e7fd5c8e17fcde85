/*
 * Overlay frame that shows and hides its first child when clicked, but only while auto-hide is on.
 * Turning auto-hide on starts a 3-second timer, after which the child fades out over 300 ms and is
 * set to GONE. Every callback checks that mHideTimer is still the timer it was created for, so a
 * cancelled or replaced timer cannot hide the child later. The code assumes there is at least one
 * child, because every path works on getChildAt(0).
 */
package com.bribevan.androidradio.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ControlView extends FrameLayout {

    private static final String TAG = "ControlView";
    private boolean mShouldAutoHide = false;
    /**
     * Tracks whether the first child is shown. Click handling relies on this flag rather than
     * reading the child's visibility.
     */
    private boolean mIsShowing = true;

    private Timer mHideTimer;

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ControlView(Context context) {
        super(context);

        init();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setAutoHide(boolean shouldAutoHide) {
        mShouldAutoHide = shouldAutoHide;

        // Turning auto-hide off cancels any pending fade and forces the child visible again.
        if (mShouldAutoHide == true) {
            setHideTimer(true);
        } else {
            setHideTimer(false);
            showRootView();
            mIsShowing = true;
        }
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding cancels the timer first, so its pending fade cannot run later. Showing
                // restarts the 3-second countdown.
                if (mIsShowing) {
                    if (mShouldAutoHide) {
                        setHideTimer(false);
                        hideRootView();
                        mIsShowing = false;
                    }
                } else {
                    if (mShouldAutoHide) {
                        showRootView();
                        mIsShowing = true;
                        setHideTimer(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setHideTimer(boolean setEnabled) {
        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
            // Stops any fade already running so the child is not left partly transparent.
            getChildAt(0).clearAnimation();
        }

        if (setEnabled) {
            mHideTimer = new Timer();
            // Kept as a local so callbacks can tell whether they belong to the current timer.
            final Timer timer = mHideTimer;
            mHideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on a background thread, so the animation is posted to the
                    // main looper.
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The timer was cancelled or replaced after this post was queued, so
                            // no fade should start.
                            if (mHideTimer != timer) {
                                return;
                            }

                            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
                            aa.setDuration(300);
                            // Keeps the end state of the fade visible until the child is set to
                            // GONE.
                            aa.setFillAfter(true);

                            aa.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    getChildAt(0).clearAnimation();
                                    // Checked again because the timer can be cancelled during the
                                    // 300 ms fade.
                                    if (mHideTimer != timer) {
                                        return;
                                    }
                                    hideRootView();
                                    mIsShowing = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            getChildAt(0).startAnimation(aa);
                        }
                    });
                }
            }, 3000);
        }
    }

    private void hideRootView() {
        getChildAt(0).setVisibility(GONE);
    }

    private void showRootView() {
        // Resets the alpha property so the child shows fully opaque.
        getChildAt(0).setAlpha(1.0f);
        getChildAt(0).setVisibility(VISIBLE);
    }
}
