/*
 * Keeps one shared AdView. init creates it, adds it to a linear layout docked bottom-center and
 * loads an ad request; show and hide then toggle its visibility.
 */
package com.beldevex.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdManager {
	public static final Set testDevices = new HashSet();
	public static final AdManager instance = new AdManager();
	
	public static AdView adView;
	/**
	 * Show the AdMob ad
	 */
	public static void show() {
		// Before init the view is null, and show and hide do nothing.
		if( adView != null )
			adView.setVisibility( View.VISIBLE );
	}
	
	/**
	 * Hide the AdMob ad
	 */	
	public static void hide() {
		// INVISIBLE keeps the banner's space in the layout, unlike GONE.
		if( adView != null )
			adView.setVisibility( View.INVISIBLE );
	}
	
	/**
	 * Get the AdMob view.
	 * @return Returns the AdMob view.
	 */
	public static AdView getAdView() {
		return adView;
	}
	
	private static void configure( AdView adView ) {
		adView.setVisibility( View.VISIBLE );
        AdRequest adRequest = new AdRequest();
        // The shared testDevices set is attached to the request built here.
        adRequest.setTestDevices( AdManager.testDevices );
        adView.loadAd( adRequest );
	}
	
	public static void init(Activity activity, LinearLayout screenLayout) {
		adView = new AdView( activity, AdSize.b, "YOUR_AD_UNIT_ID" );
		LinearLayout.LayoutParams adViewLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		// The layout's gravity places its children, including the banner, at the bottom center.
		screenLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		screenLayout.addView( adView, adViewLayout );
		configure( adView );
	}
}
