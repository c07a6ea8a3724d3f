/*
 * For each of the four guns, levels up a level-1 gun once and checks that its power equals the
 * power of the same gun built at level 2.
 */
package com.beldevex.duck.gun;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GunTest {

	@Test
	public void levelUpGivesThePowerOfTheNewLevel() {
		Gun[] guns = {new ShotGun(1), new MiniGun(1), new MachineGun(1), new FlameGun(1)};
		Gun[] built = {new ShotGun(2), new MiniGun(2), new MachineGun(2), new FlameGun(2)};
		for (int i = 0; i < guns.length; i++) {
			guns[i].levelUp();
			assertEquals(built[i].getPower(), guns[i].getPower());
		}
	}
}
