/*
 * An AlertDialog that hosts a ColorPicker view centred in a RelativeLayout, with OK and Cancel
 * buttons sharing one click listener. OK reads the picker's current colour and passes it to the
 * listener given to the constructor. Cancel only dismisses.
 */
package com.zenratia.zip.lock.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

	private final OnColorSelectedListener onColorSelectedListener;
	private ColorPicker colorPickerView;

	/**
	 * One listener serves both buttons and branches on the button constant in which.
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// The colour is read when OK is pressed, so it reflects the user's edits and not
				// the initial colour.
				final int selectedColor = colorPickerView.getColor();

				onColorSelectedListener.onColorSelected(selectedColor);
				break;
			}
		}
	};

	public ColorPickerDialog(
			Context context,
			int initialColor,
			OnColorSelectedListener onColorSelectedListener) {
		super(context);
		this.onColorSelectedListener = onColorSelectedListener;
		try {
			RelativeLayout relativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			colorPickerView = new ColorPicker(context);
			// The initial colour is applied before the view is attached, so the picker opens
			// showing it.
			colorPickerView.setColor(initialColor);
			relativeLayout.addView(colorPickerView, layoutParams);
			setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
					onClickListener);
			setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
					onClickListener);
			setView(relativeLayout);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Callback for the colour chosen with OK; Cancel never calls it.
	 */
	public interface OnColorSelectedListener {

		/**
		 * Called when a color is selected.
		 * 
		 * @param color the selected color
		 */
		void onColorSelected(int color);
	}
}
