/*
 * A plain Button subclass that adds no behaviour, so the settings layout can name it.
 */
package com.zenratia.zip.lock.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button type of Settings' lock button, inflated from activity_settings_.
 */
public class FButton extends Button {

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
