/*
 * Picks the multi-touch handler when the platform level is Eclair or later, and the single-touch
 * one otherwise.
 */
package com.beldevex.engine2;

import android.os.Build;

import com.beldevex.duck.DuckGameScreen;

public class TouchHandlerFactory {
	public static TouchHandler createHandler(DuckGameScreen game) {
		// The level is read by reflection; if the lookup throws, Cupcake is kept, which selects
		// the single-touch handler.
		int version = Build.VERSION_CODES.CUPCAKE;
		try {
			version = Build.VERSION.class.getField("SDK_INT").getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// multitouch
		if(version >= Build.VERSION_CODES.ECLAIR)
			return new MultiTouchHandler(game);
		
		return new SingleTouchHandler(game);
	}
}
