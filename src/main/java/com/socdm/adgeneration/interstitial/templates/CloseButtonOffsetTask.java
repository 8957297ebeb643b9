/*
 * Pulls the close button up by the gap the template reports for 300, using a negative top margin;
 * a gap of zero or less leaves the layout as it is.
 */
package com.socdm.adgeneration.interstitial.templates;

import android.widget.LinearLayout;

import com.socdm.d.adgeneration.interstitial.templates.layout.CloseButtonLayout;

class CloseButtonOffsetTask implements Runnable {
	final Landscape300x250Template template;
	final CloseButtonLayout closeButtonLayout;

	CloseButtonOffsetTask(Landscape300x250Template template, CloseButtonLayout closeButtonLayout) {
		this.template = template;
		this.closeButtonLayout = closeButtonLayout;
	}

	@Override
	public void run() {
		int offset = template.getGapForDisplay(300);
		if (offset > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeButtonLayout.getLayoutParams();
			// For example a gap of 20 gives margins (0, -20, 0, 0), so only the top edge moves.
			params.setMargins(0, -offset, 0, 0);
			closeButtonLayout.setLayoutParams(params);
		}
	}
}
