/*
 * Shrinks a preference category's header after binding to zero padding, 1 pixel wide and 15 pixels
 * high, so the category shows as a small gap instead of a readable title.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreferenceCategory extends PreferenceCategory {

    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Assumes the bound layout contains a view with android.R.id.title. If it is missing, the
        // lookup yields null and the calls below throw.
        TextView titleView = (TextView)view.findViewById(android.R.id.title);
        titleView.setPadding(0,0,0,0);
        titleView.setWidth(1);
        titleView.setHeight(15);
    }

}
