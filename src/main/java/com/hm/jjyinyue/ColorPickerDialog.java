/*
 * Dialog that shows a title line together with a ColorPickerView sized from the display. The
 * starting colour and the pick listener are kept in package-visible fields. The picker view is
 * built with the dialog itself as its first argument, so the view gets a reference to this dialog
 * and its fields.
 */
package com.hm.jjyinyue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ColorPickerDialog extends Dialog {
	Context context;
	int color;
	ColorPickListener listener;
	private String title;
	private final boolean dismissOnTouch = true;
	private final String tag = "ColorPicker";

	public ColorPickerDialog(Context context, int color, String title,
			ColorPickListener l) 
	{
		super(context);
		this.context = context;
		this.listener = l;
		this.color = color;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		WindowManager manager = getWindow().getWindowManager();
		// The first sizing takes 52% of the display height and 76% of its width; for example, a
		// 1080x1920 portrait display gives height 998 and width 820.
		int height = (int) (manager.getDefaultDisplay().getHeight() * 0.52f);
		int width = (int) (manager.getDefaultDisplay().getWidth() * .76f);
		// On a wide display the first sizing leaves height below width, so height becomes 90% of
		// the display height and width 70% of that; for example, a display 1920 wide and 1080 high
		// first gives 561 by 1459, then 972 by 680.
		if (height < width) {
			height = (int) (manager.getDefaultDisplay().getHeight() * 0.9f);
			width = (int) (height * .7f);
		}
		ColorPickerView colorPickerView = new ColorPickerView(this, 
				context, height, width);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		textView.setPadding(30, 20, 0, 0);
		// Neither child gets positioning rules, so both sit at the RelativeLayout's top-left
		// corner, and the picker, added second, is drawn over the title where they overlap.
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
		relativeLayout.addView(textView);
		relativeLayout.addView(colorPickerView, layoutParams);
		setContentView(relativeLayout);
	}
}
