/*
 * Builds a RelativeLayout root that fills its parent, then lets subclasses fill it through
 * buildLayout. Helpers turn a ScreenPlacement into a size plus left and top margins, and add a
 * banner ad view anchored by two RelativeLayout rules. useVerticalAxis chooses which screen side
 * each axis position is measured against.
 */
package com.beldevex.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldevex.duck.R;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public abstract class BaseLayout {
	public BaseLayout(Activity activity, boolean useVerticalAxis ) {
		this.activity = activity;
		this.resources = activity.getResources();
		this.useVerticalAxis = useVerticalAxis;
	}

	/**
	 * Creates the layout root view. Internally, it delegates most of the work to {@link #buildLayout(RelativeLayout)}.
	 * 
	 * @return  The {@link RelativeLayout} containing the laid out controls
	 */
	public View buildRootView() {
		RelativeLayout rootLayout = new RelativeLayout( activity );
		// The root fills its parent, so margin offsets are measured from the screen's top-left
		// corner.
		rootLayout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );

		buildLayout( rootLayout );

		return rootLayout;
	}
	
	/**
	 * Populates the `rootLayout` with the appropriate layout specifications.
	 */
	public abstract void buildLayout( RelativeLayout rootLayout );


	
	protected RelativeLayout.LayoutParams layoutParamsFor(ScreenPlacement placement) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				placement.getWidth(), // the second parameter is the height
				placement.getHeight());

		// The left margin takes the position on the main axis and the top margin the position on
		// the other axis. Right and bottom stay 0, so a view is placed only by its offset from the
		// top-left.
		params.setMargins(placement.getPositionOnAxis(useVerticalAxis),
				placement.getPositionOnOtherAxis(useVerticalAxis),
				0, 0 );

		return params;
	}
	
	protected void addAdArea(RelativeLayout rootLayout, int rule, int otherRule) {
		AdView adView = new AdView(
				activity, 
				AdSize.b, 
				"YOUR_AD_UNIT_ID");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The two rules combine; for example, right plus top puts the banner in the top-right
		// corner.
		params.addRule(rule);
		params.addRule(otherRule);
		
		adView.setLayoutParams(params);
		adView.setId(R.id.ad_area);
		rootLayout.addView(adView);
	}
	
	protected void addPositioned(RelativeLayout rootLayout, View view, ScreenPlacement placement) {
		view.setLayoutParams(this.layoutParamsFor(placement));
		rootLayout.addView(view);
	}
	
	protected Resources resources;

	protected Activity activity;
	
	/**
	 * Passed to ScreenPlacement to choose whether the short or the long side is the extent for the
	 * first position.
	 */
	protected boolean useVerticalAxis;
}
