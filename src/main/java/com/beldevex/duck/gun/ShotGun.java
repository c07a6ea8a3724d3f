/*
 * Shot gun constants and level formulas: it unlocks at no cost, a saved level of 0 or less is
 * treated as level 1, and upgrades stop at level 15.
 */
package com.beldevex.duck.gun;

public class ShotGun extends Gun {
	

	public ShotGun(int level) {
		if (level > 0) {
			free = false;
		} else {
			free = true;
			level = 1;
		}
		
		this.level = level;
		
		initPower();
		initUpgradeCost();
		initUnlockCost();
	}
	
	protected void initPower() {
		power = 16 + 16 * level;
		range = 256;
	}
	
	protected void initUpgradeCost() {
		upgradeCost = 100 + 100 * level;
	}
	
	protected void initUnlockCost() {
		unlockCost = 0;
	}
	
	@Override
	public int getMaxAmmo() {
		// One extra round per three levels with no cap: level 1 gives 3 and level 15 gives 8.
		return 3 + this.getLevel() / 3;
	}
	
	@Override
	public float getSpread() {
		return 0.0f;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public int getCategory() {
		return 0;
	}
	
	@Override
	public int getStep() {
		return 16;
	}

	@Override
	public int getReloadAmount() {
		return this.getMaxAmmo() / 2;
	}
	
	@Override
	public int getMaxLevel() {
		return 15;
	}
}
