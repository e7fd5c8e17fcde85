/*
 * Declares one method that produces a bitmap using a supplied Context.
 */
package com.bribevan.androidradio.images;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {

	Bitmap getBitmap(final Context context);
	
}
