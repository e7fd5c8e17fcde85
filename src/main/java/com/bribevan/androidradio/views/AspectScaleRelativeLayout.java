/*
 * Keeps a RelativeLayout's height tied to its width by a ratio read from a text attribute such as
 * "3:2". Each constructor that receives attributes parses the ratio into mHeightScaleFactor, and
 * onMeasure uses that factor to turn the width into an exact height. The single-argument
 * constructor reads no attributes, so the factor stays 0 and the measured height comes out as 0.
 */
package com.bribevan.androidradio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribevan.androidradio.R;

public class AspectScaleRelativeLayout extends RelativeLayout {

    private static final String TAG = "AspectScaleRelativeLayout";

    /**
     * Height divided by width. It is 0 until a ratio attribute is parsed.
     */
    private float mHeightScaleFactor = 0;

    public AspectScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectScaleRelativeLayout);

        // Only the attributes actually set in the layout are visited. Index 0 is the first entry
        // of the styleable.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {

                case 0:
                    //Hack to create height dimension from text aspect scale, e.g. "3:2"
                    if (a.getString(attr) != null && a.getString(attr).contains(":")) {
                        String[] splitComp = a.getString(attr).split(":");
                        // The text is read as "width:height", so "3:2" gives 2 / 3 ≈ 0.667. Only
                        // the first two parts are used, and text that is not a number throws
                        // NumberFormatException.
                        mHeightScaleFactor = Float.parseFloat(splitComp[1]) / Float.parseFloat(splitComp[0]);
                    }
                    break;
            }
        }
        // The TypedArray goes back to the shared pool here, so it must not be read after this
        // call.
        a.recycle();
    }

    public AspectScaleRelativeLayout(Context context) {
        super(context);
    }

    public AspectScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectScaleRelativeLayout);

        // Same parsing as the two-argument constructor, so both inflation paths produce the same
        // factor.
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {

                case 0:
                    //Hack to create height dimension from text aspect scale, e.g. "3:2"
                    if (a.getString(attr) != null && a.getString(attr).contains(":")) {
                        String[] splitComp = a.getString(attr).split(":");
                        mHeightScaleFactor = Float.parseFloat(splitComp[1]) / Float.parseFloat(splitComp[0]);
                    }
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Get max width of childs
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                // Each child is measured with the parent's original specs. The widest child then
                // sets the layout's width, and with no children the width stays 0.
                v.measure(widthMeasureSpec, heightMeasureSpec);
                int w = v.getMeasuredWidth();
                if (w > widthSize) {
                    widthSize = w;
                }
            }
        }

        // Add main width spec
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

        // Apply aspect ratio
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * mHeightScaleFactor), MeasureSpec.EXACTLY);

        // Both specs are now EXACTLY, so RelativeLayout lays out its children in a fixed box. The
        // height is truncated: a width of 301 at 2/3 gives 200.67, which becomes 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
