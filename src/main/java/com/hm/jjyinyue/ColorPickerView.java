package com.hm.jjyinyue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * ColorPickerDialog's view: a grid of colour cells, hues across and light to dark down, with a grey
 * column at the right. Lifting a finger on a cell hands its colour to the dialog's listener.
 */
class ColorPickerView extends View {
	// Twelve hue columns 30° apart, then the grey column.
	static final int COLUMNS = 13;
	/**
	 * Ten rows: five going from pale to the full hue, then five darkening it.
	 */
	static final int ROWS = 10;
	private final ColorPickerDialog dialog;
	private final int height;
	private final int width;
	private final Paint paint = new Paint();

	ColorPickerView(ColorPickerDialog dialog, Context context, int height, int width)
	{
		super(context);
		this.dialog = dialog;
		this.height = height;
		this.width = width;
	}

	/**
	 * Colour of a cell. The upper half grows from pale to the full hue, the lower half darkens it;
	 * the last column runs from white to black.
	 */
	static int cellColor(int column, int row)
	{
		if (column == COLUMNS - 1) {
			// Row 0 is white (value 1) and row 9 is black (value 0); row 3 has value 1 - 3/9 ≈
			// 0.67.
			return Color.HSVToColor(new float[] {0, 0, 1 - row / (ROWS - 1f)});
		}
		// Twelve hue columns, so column 4 has hue 4 * 360 / 12 = 120°.
		float hue = column * 360f / (COLUMNS - 1);
		int half = ROWS / 2;
		if (row < half) {
			// Saturation is (row + 1) / 5: row 0 gives 0.2 and row 4 gives the full hue.
			return Color.HSVToColor(new float[] {hue, (row + 1f) / half, 1});
		}
		// Value is 1 - (row - 4) / 6: row 5 gives 5/6 and row 9 gives 1/6, so hue columns never
		// reach black.
		return Color.HSVToColor(new float[] {hue, 1, 1 - (row - half + 1f) / (half + 1)});
	}

	/**
	 * Colour under a point of the view, the same as drawn there; points outside count as the
	 * nearest edge cell.
	 */
	int colorAt(float x, float y)
	{
		// Clamped because a finger can be lifted outside the view. x == width maps to column 13,
		// which is clamped to 12.
		int column = Math.max(0, Math.min(COLUMNS - 1, (int) (x * COLUMNS / width)));
		int row = Math.max(0, Math.min(ROWS - 1, (int) (y * ROWS / height)));
		return cellColor(column, row);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's specs are ignored; the size given by the dialog always wins.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int column = 0; column < COLUMNS; column++) {
			for (int row = 0; row < ROWS; row++) {
				paint.setColor(cellColor(column, row));
				// Float edges make the cells tile the full width and height, even when these are
				// not multiples of 13 and 10.
				canvas.drawRect(column * width / (float) COLUMNS, row * height / (float) ROWS,
						(column + 1) * width / (float) COLUMNS, (row + 1) * height / (float) ROWS, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The down event is taken so that the up event arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.listener.onColorChanged(colorAt(event.getX(), event.getY()));
			// The colour is handed over before the dialog closes.
			dialog.dismiss();
		}
		return true;
	}
}
