// Stand-in for the old ad SDK's banner view: a plain grey strip of the banner's size once an ad
// is loaded; until then, as the SDK's view, it draws nothing. loadAd fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.DKGRAY);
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
