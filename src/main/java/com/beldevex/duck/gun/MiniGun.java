/*
 * Mini gun constants and level formulas: a saved level of 0 or less marks it free and is treated
 * as level 1, and upgrades stop at level 20.
 */
package com.beldevex.duck.gun;

public class MiniGun extends Gun {

	public MiniGun(int level) {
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
		power = 105 + 20 * level;
		range = 505;
	}
	
	protected void initUpgradeCost() {
		upgradeCost = 660 + 140 * level;
	}
	
	protected void initUnlockCost() {
		unlockCost = 2500;
	}
	
	@Override
	public int getMaxAmmo() {
		// Six rounds plus one per three levels, capped at 11: level 6 gives 8, and level 15 or
		// higher gives 11.
		return this.getLevel() / 3 > 5? 11 : 6 + this.getLevel() / 3;
	}
	
	@Override
	public float getSpread() {
		return 0.0f;
	}
	
	@Override
	public int getType() {
		return 1;
	}
	
	@Override
	public int getCategory() {
		return 1;
	}
	
	@Override
	public int getStep() {
		return 20;
	}
	
	@Override
	public int getReloadAmount() {
		return this.getMaxAmmo() / 2;
	}
	
	@Override
	public int getMaxLevel() {
		return 20;
	}
}
