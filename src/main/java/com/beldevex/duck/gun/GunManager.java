/*
 * Process-wide holder of the four guns, indexed by type 0 to 3 and built from levels saved in
 * SaveStorage. upgradeGun and buyGun check the score against the gun's cost and change the gun.
 * They then push the reduced score to DuckGameScreen.instance and save coins and level, so storage
 * matches the gun in memory. init must run before instance is read.
 */
package com.beldevex.duck.gun;

import android.content.Context;

import com.beldevex.util.SaveStorage;
import com.beldevex.duck.DuckGameScreen;

import java.util.HashMap;
import java.util.Map;

public class GunManager {
	private Gun[] guns = new Gun[4];
	private Map gunInfo;
	public static GunManager instance = null;
	
	private GunManager(Context context) {
		createGuns(context);
	}
	
	public static void init(Context context) {
		if (instance == null) {
			synchronized (GunManager.class) {
				if (instance == null) {
					instance = new GunManager(context);
				}
			}
		}
	}
	
	
	private String getGunName(int type) {
		// Any type outside 0 to 3 keeps this default name.
		String name = "Shot Gun";
		
		switch (type) {
		case 0:
			name = "Shot Gun";
			break;
		case 1:
			name = "Mini Gun";
			break;
		case 2:
			name = "Machine Gun";
			break;
		case 3:
			name = "Flame Gun";
			break;
		}
		
		return name;
	}
	
	private void createGuns(Context context) {
		guns[0] = new ShotGun(SaveStorage.getGunLevel(context, 0));
		guns[1] = new MiniGun(SaveStorage.getGunLevel(context, 1));
		guns[2] = new MachineGun(SaveStorage.getGunLevel(context, 2));
		guns[3] = new FlameGun(SaveStorage.getGunLevel(context, 3));
	}
	
	public Gun getGun(int type) {
		// Out-of-range types are clamped: 7 returns the flame gun and -2 the shot gun.
		if (type >= 4) {
			type = 3;
		} else if (type < 0) {
			type = 0;
		}
		
		return guns[type];	
	}
	
	
	/**
	 * type indexes the array without clamping, so it must be 0 to 3. Example: a shot gun at level
	 * 1 costs 200, so a score of 500 leaves 300 and level 2 is saved.
	 */
	public boolean upgradeGun(int type, int currentScore, Context context) {
		boolean success = false;
		
		if (guns[type].canUpgrade(currentScore)) {
			guns[type].levelUp();
			
			success = true;
			gunInfo = new HashMap();
	    	gunInfo.put("gunName", getGunName(type));
	    	gunInfo.put("gunLevel", guns[type].getLevel() + "");
	    	
	    	DuckGameScreen.instance.setScore(currentScore - guns[type].getUpgradeCost());
	    	SaveStorage.saveCoins(context, currentScore - guns[type].getUpgradeCost());
	    	SaveStorage.saveGunLevel(context, type, guns[type].getLevel());
		}
		
		return success;
	}
	
	public void reset(Context context) {
		// Rebuilds every gun from storage, dropping in-memory state such as ammo.
		createGuns(context);
	}
	
	public boolean buyGun(int type, int currentScore, Context context) {
		boolean success = false;
		
		// Only a gun not yet bought passes. It is saved at level 1, so the next createGuns builds
		// it as paid.
		if (guns[type].canUnlock(currentScore) && guns[type].isFree()) {
			guns[type].markPaid();
			
			success = true;
			gunInfo = new HashMap();
	    	gunInfo.put("gunName", getGunName(type));
	    	
	    	DuckGameScreen.instance.setScore(currentScore - guns[type].getUnlockCost());
	    	SaveStorage.saveCoins(context, currentScore - guns[type].getUnlockCost());
	    	SaveStorage.saveGunLevel(context, type, 1);
		}
		
		return success;
	}
}
