/*
 * Reads the display size once, caches the asset manager and registers the size with ScreenSize. On
 * an unsupported size it shows a toast and finishes the activity; any later call returns at once.
 */
package com.beldevex.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.beldevex.layout.ScreenSize;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenSetup {
	private static AtomicBoolean initialized = new AtomicBoolean( false );
	
	private static int longSide;
	
	private static int shortSide;
	
	private static AssetManager assets;

	public static AssetManager getAssets() {
		return assets;
	}
	
	synchronized public static void initScreen( Activity activity ) {
		// getAndSet marks setup as done before any work, so a second call exits even if the first
		// one threw partway through.
		if( initialized.getAndSet( true ) )
			return;
		
		assets = activity.getAssets();
		DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
        
        int pixelWidth = metrics.widthPixels;
        int pixelHeight = metrics.heightPixels;
        // The sides are sorted here, so the call below passes sidesInOrder true; a 480x800
        // portrait display gives a long side of 800 and a short side of 480.
        longSide 	= (pixelWidth > pixelHeight ? pixelWidth : pixelHeight);
        shortSide 	= (pixelWidth < pixelHeight ? pixelWidth : pixelHeight);
        
        if( !ScreenSize.isSupported( longSide, shortSide, true ) ) {
        	Toast.makeText( activity, "DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG ).show();
        	activity.finish();
        }
	}
}
