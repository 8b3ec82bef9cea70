/*
 * Runnable that, when run, scrolls the held ScrollView to its bottom edge with
 * fullScroll(FOCUS_DOWN), which also moves focus downward.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottomTask
implements Runnable
{
	private final ZoomClickListener listener;
	private final ScrollView scrollView;

	ScrollToBottomTask(ZoomClickListener listener, ScrollView scrollView)
	{
		this.listener = listener;
		this.scrollView = scrollView;
	}

	@Override
	public void run()
	{
		this.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
