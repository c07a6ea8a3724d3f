/*
 * Machine gun constants and level formulas: a saved level of 0 or less marks it free and is
 * treated as level 1, and upgrades stop at level 30.
 */
package com.beldevex.duck.gun;

public class MachineGun extends Gun {
	
	public MachineGun(int level) {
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
		power = 226 + 24 * level;
		range = 946;
	}
	
	protected void initUpgradeCost() {
		upgradeCost = 2220 + 180 * level;
	}
	
	protected void initUnlockCost() {
		unlockCost = 10000;
	}
	
	@Override
	public int getMaxAmmo() {
		// Ten rounds plus one per three levels, capped at 15: level 9 gives 13, and level 17
		// already gives 15.
		return this.getLevel() / 3 > 5? 15 : 10 + this.getLevel() / 3;
	}
	
	@Override
	public float getSpread() {
		return 0.0f;
	}
	
	@Override
	public int getType() {
		return 2;
	}
	
	@Override
	public int getCategory() {
		return 2;
	}
	
	@Override
	public int getStep() {
		return 24;
	}
	
	@Override
	public int getReloadAmount() {
		return this.getMaxAmmo() / 2;
	}
	
	@Override
	public int getMaxLevel() {
		return 30;
	}
}
