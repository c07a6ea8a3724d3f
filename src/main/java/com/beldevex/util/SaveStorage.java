/*
 * Stores game settings and progress in the default shared preferences, created on the first call,
 * and commits each write at once. Coins are saved together with an MD5 hex digest of keyDSC joined
 * to the count. getCoins recomputes that digest and resets the balance to 0 when the stored one
 * differs. Gun levels are keyed per type by prefixing the type number.
 */
package com.beldevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class SaveStorage {
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	/**
	 * Formats the 16-byte digest as 32 lowercase hex characters, high nibble first, so a byte 0x3c
	 * becomes "3c". Returns null if MD5 is unavailable.
	 */
	private static final String md5Hex (String message) {
	    byte[] b;
		try {
			b = message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the encoding fails, the digest is taken over no bytes.
			b = new byte[0];
		}

	    char hexDigit[] = {
	        '0', '1', '2', '3', '4', '5', '6', '7',
	        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	    };
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(b);
	        byte[] digest = md.digest();
	        int index = 0;
	        char[] out = new char[32];
	        for (int i = 0; i < 16; i++) {
		        // The mask turns a signed byte such as -1 into 255, so v >>> 4 and v & 0xF both
		        // stay within 0..15.
		        int v = digest[i] & 0xFF;
		        out[index++] = hexDigit[v >>> 4];
		        out[index++] = hexDigit[v & 0xF];
	        }
	
	        return new String(out);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	public static void saveGameLevel( Context context, int value ) {
		ensurePrefs(context);
		// editor is a shared static that each writer replaces before using it.
		editor = prefs.edit();
	    editor.putInt( "GameLevel", value );
	    editor.commit();
	}
	
	public static void saveGunLevel( Context context, int gun_type, int gun_level ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    // For example, type 2 is stored under the key "2GunLevel".
	    editor.putInt( gun_type + "GunLevel", gun_level );
	    editor.commit();
	}
	
	private static void saveCoinsHash( Context context, String value ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putString( "CoinsMD5", value );
	    editor.commit();
	}
	
	public static void saveMusicEnabled( Context context, boolean value ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putBoolean( "MusicEnabled", value );
	    editor.commit();
	}
	
	public static boolean isPayed( Context context ) {
		ensurePrefs(context);
	    return prefs.getBoolean( "Payed", false );
	}
	
	public static void setPayed( Context context ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putBoolean( "Payed", true );
	    editor.commit();
	}
	
	public static void saveGunType( Context context, int value ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putInt( "GunType", value );
	    editor.commit();
	}

	private static void readMacAddress( Context context, String keyDSC ) {
		try {
			WifiManager mng = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
			WifiInfo wInfo = mng.getConnectionInfo();
		    String macAddress = wInfo.getMacAddress();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public static void saveSoundEnabled( Context context, boolean value ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putBoolean( "SoundEnabled", value );
	    editor.commit();
	}
	
	public static int getGunLevel( Context context, int type ) {
		ensurePrefs(context);
		// Type 0 never reads as 0: a missing or zero level is first written as 1, then read back.
		if( type == 0 && prefs.getInt( type + "GunLevel", 0 ) == 0 )
			saveGunLevel( context, type, 1 );
		return prefs.getInt( type + "GunLevel", 0 );
	}

	public static boolean isTutorialShown( Context context ) {
		ensurePrefs(context);
		return prefs.getBoolean( "TutorialShowed", false );
	}
	
	public static void saveCoins( Context context, int value ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    // The count and its digest are two separate commits, and the digest is written second.
	    editor.putInt( "Coins", value );
	    editor.commit();
	    
	    String keyDSC = null;
	    readMacAddress( context, keyDSC );
	    	    
	    // The digest input is keyDSC followed by the decimal count, the same string getCoins
	    // rebuilds.
	    saveCoinsHash( context, md5Hex( keyDSC + value ) );
	}
	
	public static void setTutorialShown( Context context ) {
		ensurePrefs(context);
		editor = prefs.edit();
	    editor.putBoolean( "TutorialShowed", true );
	    editor.commit();
	}
	
	public static boolean isMusicEnabled( Context context ) {
		ensurePrefs(context);
		return prefs.getBoolean( "MusicEnabled", true );
	}
	
	public static boolean isSoundEnabled( Context context ) {
		ensurePrefs(context);
		return prefs.getBoolean( "SoundEnabled", true );
	}

	public static int getGameLevel( Context context ) {
		ensurePrefs(context);
		// The level defaults to 1 until one is saved.
		return prefs.getInt( "GameLevel", 1 );
	}
	
	public static int getGunType( Context context ) {
		ensurePrefs(context);
		return prefs.getInt( "GunType", 0 );
	}
	
	public static int getCoins( Context context ) {
		ensurePrefs(context);
		
	    String keyDSC = null;
		readMacAddress(context, keyDSC);

		// The digest and the returned value both come from the same stored count.
		String hash = md5Hex( keyDSC + prefs.getInt( "Coins", 0 ) );
		int remembered = prefs.getInt( "Coins", 0 );
		// A missing digest comes back as null and fails the comparison, so a count saved without a
		// digest is reset to 0.
		if( hash.equals( getCoinsHash(context) ) )
			return remembered;
		
		// Resetting also rewrites the digest, so the next read matches.
		saveCoins( context, 0 );
		return 0;
	}
	
	private static void ensurePrefs( Context context ) {
		// The first Context passed in fixes prefs for all later calls.
		if( prefs == null )
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private static String getCoinsHash( Context context ) {
		ensurePrefs(context);
		return prefs.getString( "CoinsMD5", null );
	}
}
