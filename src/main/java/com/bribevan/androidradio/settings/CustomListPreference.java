/*
 * ListPreference whose click can be taken over by a package-private callback. With no callback
 * set, clicks behave as they do in ListPreference.
 */
package com.bribevan.androidradio.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class CustomListPreference extends ListPreference {

	/**
	 * Its run method takes the place of ListPreference's own click handling.
	 */
	interface ClickCallback {

		void run();
	}

	private CustomListPreference.ClickCallback callback;

	public CustomListPreference(
		Context context,
		AttributeSet attrs,
		int defStyleAttr,
		int defStyleRes
	) {
		super(
			context,
			attrs,
			defStyleAttr,
			defStyleRes
		);
	}

	public CustomListPreference(
		Context context,
		AttributeSet attrs,
		int defStyleAttr
	) {
		super(
			context,
			attrs,
			defStyleAttr
		);
	}

	public CustomListPreference(
		Context context,
		AttributeSet attrs
	) {
		super(
			context,
			attrs
		);
	}

	public CustomListPreference(
		Context context
	) {
		super(context);
	}

	// Hands the event to the callback when one is set, otherwise keeps the default behaviour.
	@Override
	protected void onClick() {
		if ( callback == null ) {
			super.onClick();
		} else {
			callback.run();
		}
	}

	/**
	 * Passing null restores the default click behaviour. Each call replaces any callback set
	 * earlier.
	 */
	void setCallback(
		CustomListPreference.ClickCallback callback
	) {
		this.callback = callback;
	}
}
