/*
 * Draws a hue strip above a swatch and turns a touch's x position into a fully saturated,
 * full-brightness colour, which the owner reads back with getColor.
 */
package com.zenratia.zip.lock.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view that ColorPickerDialog shows: the hues from left to right over a strip of the current
 * colour. A touch picks the hue under the finger.
 */
public class ColorPicker extends View {
	private final Paint paint = new Paint();
	private int color;

	public ColorPicker(Context context) {
		super(context);
		setMinimumHeight(200);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	private int colorAt(float x) {
		// Hue grows with x across the width. At x = width / 3 the hue is 120, and HSV (120, 1, 1)
		// is pure green.
		return Color.HSVToColor(new float[] { 360f * x / getWidth(), 1f, 1f });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int x = 0; x < getWidth(); x++) {
			paint.setColor(colorAt(x));
			// Integer division: at the minimum height of 200 the strip ends at 150, which leaves
			// 50 pixels for the swatch.
			canvas.drawLine(x, 0, x, getHeight() * 3 / 4, paint);
		}
		paint.setColor(color);
		canvas.drawRect(0, getHeight() * 3 / 4, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event, moves included, picks a colour again; returning true keeps the rest
		// of the gesture coming here.
		setColor(colorAt(event.getX()));
		return true;
	}
}
