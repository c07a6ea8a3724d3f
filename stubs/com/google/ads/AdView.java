// Stand-in for the old ad SDK's banner view: a plain grey strip of the banner's size. It shows
// nothing from a network; loadAd fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd(AdRequest request) {
	}

	// A plain View asks for all the room it is offered; a banner asks only for its own size.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(
				resolveSize((int) (size.widthDp * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (size.heightDp * density + 0.5f), heightMeasureSpec));
	}
}
