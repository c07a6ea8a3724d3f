/*
 * Builds one flying creature per call. It takes a species from the per-class pools, gives it a
 * mover, aims it by horizontal direction, and sets its health and score from the level. The
 * creature and placement fields carry the creature between helper steps, so pickCreature must run
 * before any placement method reads creature. create also rolls for enlargement and bonuses,
 * createAt uses a given spline path, and createFixed always sends a Sparrow on a bounced wave.
 */
package com.beldevex.duck.actor;

import java.util.ArrayList;

import com.beldevex.duck.curve.DuckMotion;
import com.beldevex.duck.curve.PathDuck;
import com.beldevex.duck.curve.SplinePath;
import com.beldevex.duck.curve.WaveDuck;
import com.beldevex.util.RandomUtil;

public class Spawner {

	private ArrayList candidates = new ArrayList();
	private DuckMotion placement;
	private DuckSprite creature;
	private int level, kind;

	public Spawner(int level) {
		this.level = level;
		// Level 12 gives 12 / 5 + 1 = 3. Level 25 already reaches 6, and the cap keeps level 30,
		// which would give 7, at 6.
		kind = level > 25 ? 6 : level / 5 + 1;		
	}

	public Spawner(int level, ArrayList paths) {
		this(level);
		// The caller's list is kept by reference, not copied.
		candidates = paths;		
	}

	private DuckSprite pickCreature() {
		DuckSprite b = null;
		int pick = RandomUtil.randomInt(kind);
		
		// The case numbers match the getType codes of Sparrow 0, Crow 2, Bat 3, Dove 4 and Hawk 5.
		// The default case covers any other pick.
		switch(pick) {
		case 0:
			b = Sparrow.obtain();
			break;
			
		case 1:
			b = SmallDuck.obtain();
			break;

		case 2:
			b = Crow.obtain();
			break;

		case 3:
			b = Bat.obtain();
			break;

		case 4:
			b = Dove.obtain();
			break;
			
		case 5:
			b = Hawk.obtain();
			break;

		default:
			b = Sparrow.obtain();
		}

		return b;
	}

	private DuckMotion pickPlacement(int pathIndex) {
		// candidates is empty unless the two-argument constructor supplied it, so pathIndex must be a
		// valid index into that list.
		return PathDuck.obtain(creature, level,
				(SplinePath) candidates.get(pathIndex), false);
	}

	private DuckMotion choosePlacement() {
		DuckMotion dm = null;

		if (level < 7)
			return randomPlacement();

		// Level 20 gives 18, halved to 9. From level 40 the floor of 8 applies, so level 50 rolls
		// against 4.
		int chance = (int) (28 - 0.5 * level);
		if (chance < 8)
			chance = 8;
		
		// every tenth level above 10 doubles the odds of an enlarged wave
		if (level > 10 && level % 10 == 0)
			chance /= 2;
			
		if (RandomUtil.randomRange(0, chance) == 1) {
			creature.enlarge();
			dm = WaveDuck.obtain(creature, level, true);			
		} else
			dm = randomPlacement();
		
		return dm;
	}

	private DuckMotion listPlacement() {
		// This needs a non-empty candidates list, which only the two-argument constructor
		// supplies.
		int pathIndex = RandomUtil.randomRange(0, candidates.size());
		return PathDuck.obtain(creature, level,
				(SplinePath) candidates.get(pathIndex), false);
	}

	private DuckMotion randomPlacement() {
		int chance;
		DuckMotion dm = null;

		chance = RandomUtil.randomInt(10);
	
		if (chance > -1) {
			dm = WaveDuck.obtain(creature, level, false);
		} else {
			dm = listPlacement();			
		}
		
		return dm;		
	}

	private void tryAddBonus() {
		if (level < 22) return;
		
		// Level 30 gives 18, halved to 9. From level 70 the floor of 10 holds, so tenth levels
		// roll against 5.
		int chance = (int) (24 - 0.2 * level);
		if (chance < 10) chance = 10;
		
		if (level > 20 && level % 10 == 0)
			chance /= 2;

		if (RandomUtil.randomInt(chance) == 2 && !creature.isBig())
			creature.enlargeHuge();
	}

	public DuckSprite create() {
		creature = pickCreature();
		// choosePlacement reads creature, so this must follow pickCreature.
		placement = choosePlacement();
		creature.setMover(placement);
				
		// This runs after the mover is set and before initHealth, which doubles health whenever
		// hugeBonus is set.
		tryAddBonus();

		// A zero or rightward horizontal speed passes true to searchTarget; a leftward one passes
		// false.
		if (placement.getSpeedX() >= 0f)
			creature.searchTarget(true);
		else
			creature.searchTarget(false);

		creature.initHealth(level);
		creature.computeScore(level);
		return creature;
	}

	public DuckSprite createAt(int pathIndex) {
		creature = pickCreature();
		// This path does no enlargement and no bonus roll.
		placement = pickPlacement(pathIndex);
		creature.setMover(placement);
		
		if (placement.getSpeedX() >= 0f)
			creature.searchTarget(true);
		else
			creature.searchTarget(false);

		creature.initHealth(level);
		creature.computeScore(level);		
		return creature;
	}

	public DuckSprite createFixed(boolean upper) {
		// This always spawns a Sparrow and always passes true to searchTarget, whichever direction
		// the bounced wave takes.
		creature = Sparrow.obtain();
		placement = WaveDuck.obtainBounced(creature, level, false, upper);
		creature.setMover(placement);
		creature.searchTarget(true);
		creature.initHealth(level);
		creature.computeScore(level);		
		return creature;
	}

}
