/*
 * Shared state and rules for every gun type: subclasses set level, power, range and costs from
 * their own formulas, and this class checks a score against those costs and tracks ammo. Ammo
 * starts at 0, so hasAmmo is false until reload is called.
 */
package com.beldevex.duck.gun;

public abstract class Gun {
	protected int level;
	protected int power;
	protected int range;
	protected int ammo;
	protected int upgradeCost;
	protected int unlockCost;
	protected boolean free;
	
	public boolean canUpgrade(int score) {
		// Type 3 skips the max-level check, so only the score limits its upgrades.
		return (score >= upgradeCost) && (level < this.getMaxLevel() || this.getType() == 3);
	}
	
	public boolean canUnlock(int score) {
		return (score >= unlockCost);
	}
	
	public abstract int getMaxAmmo();
	
	public abstract float getSpread();
	
	public abstract int getType();
	
	public abstract int getCategory();
	
	public abstract int getStep();
	
	public abstract int getReloadAmount();
	
	public abstract int getMaxLevel();
	
	protected abstract void initPower();
	
	public int getPower() {
		return power;
	}
	
	public int getRange() {
		return range;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getUpgradeCost() {
		return upgradeCost;
	}
	
	public int getUnlockCost() {
		return unlockCost;
	}
	
	
	/**
	 * The upgrade cost stays until the gun is rebuilt: GunManager.upgradeGun charges it after this.
	 */
	public void levelUp() {
		level++;
		initPower();
	}
	
	public boolean isFree() {
		return free;
	}
	
	public void markPaid() {
		free = false;
	}
	
	public boolean hasAmmo() {
		return ammo > 0;
	}
	
	public void useAmmo() {
		// Clamped so ammo never drops below 0, however often this is called.
		ammo--;
		if (ammo < 0) {
			ammo = 0;
		}
	}
	
	public int getAmmo() {
		return ammo > 0 ? ammo : 0;
	}
	
	public void reload() {
		ammo = this.getMaxAmmo();
	}
}
