/*
 * Flame gun constants and level formulas: a saved level of 0 or less marks the gun free (not yet
 * bought) and is treated as level 1, then power, range and costs are set from the level.
 */
package com.beldevex.duck.gun;

public class FlameGun extends Gun {

	public FlameGun(int level) {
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
		// Level 1 gives 500 and each level adds 28, the value getStep returns.
		power = 472 + 28 * level;
		range = 1312;
	}
	
	protected void initUpgradeCost() {
		upgradeCost = 4000 + 2000 * level;
	}
	
	protected void initUnlockCost() {
		unlockCost = 40000;
	}
	
	@Override
	public int getMaxAmmo() {
		return 15;
	}
	
	@Override
	public float getSpread() {
		return 0.0f;
	}
	
	@Override
	public int getType() {
		return 3;
	}
	
	@Override
	public int getCategory() {
		return 0;
	}
	
	@Override
	public int getStep() {
		return 28;
	}
	
	@Override
	public int getReloadAmount() {
		// Integer halving, so 15 rounds give 7.
		return this.getMaxAmmo() / 2;
	}
	
	@Override
	public int getMaxLevel() {
		return 30;
	}
}
