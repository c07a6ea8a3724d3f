/*
 * Runs one level of a shooting game on top of the engine's game loop, together with the menu
 * scenes shown over it. The constructor loads every atlas frame into shared sprites, builds the
 * HUD pieces, the scenes, three target slots and eight spline routes, and then opens scene 1,
 * which pauses the loop. While no scene is shown, update() moves birds, slots, reload timers and
 * the wave spawner, and render() draws birds, HUD and cursor. onTouch() maps screen touches to
 * design units and sends them to a scene, a HUD button or fire(). A level ends in completeLevel()
 * when the schedule is used up and no birds remain, or in loseLife() when lives reach zero; both
 * open scene 4 and save coins.
 */
package com.beldevex.duck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.beldevex.engine2.GameLoop;
import com.beldevex.util.SaveStorage;
import com.beldevex.duck.actor.Bat;
import com.beldevex.duck.actor.Crow;
import com.beldevex.duck.actor.Dove;
import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.duck.actor.Hawk;
import com.beldevex.duck.actor.SmallDuck;
import com.beldevex.duck.actor.Sparrow;
import com.beldevex.duck.actor.Spawner;
import com.beldevex.duck.gun.Gun;
import com.beldevex.duck.gun.GunManager;
import com.beldevex.duck.scene.GunScene;
import com.beldevex.duck.curve.DuckMotion;
import com.beldevex.duck.curve.PathDuck;
import com.beldevex.duck.curve.SplinePath;
import com.beldevex.duck.curve.WaveDuck;
import com.beldevex.duck.menu.GameOverScreen;
import com.beldevex.duck.menu.MenuScreen;
import com.beldevex.duck.menu.OptionsScreen;
import com.beldevex.duck.menu.Scene;
import com.beldevex.duck.menu.ScoreScreen;
import com.beldevex.duck.menu.StartScreen;
import com.beldevex.duck.menu.UpgradeScreen;
import com.beldevex.duck.sprite.Cursor;
import com.beldevex.duck.sprite.Target;
import com.beldevex.sound.SoundEvent;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sprite.TileBatch;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;
import com.beldevex.util.PathPoint;
import com.beldevex.util.PathUtils;
import com.beldevex.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class DuckGameScreen extends GameLoop {
	
	/**
	 * Scene drawn over the game. While it is null, update() runs game logic and onTouch() may
	 * fire; it is static, so it is shared by every instance.
	 */
	public static Scene currentScene;
	
	/**
	 * Sum of the wave intervals worked out in restartLevel(); drawTimer() divides elapsed level
	 * time by it.
	 */
	private long levelDuration;
	int shotCount;
	
	/**
	 * Both scales start at 0 so that only the first construction copies them from GameActivity;
	 * onSurfaceSize() later replaces viewScale with height / 480.
	 */
	public static float viewScale = 0;
	public static float viewOffset;
	public static float designScale = 0;
	
	/**
	 * One sprite per atlas frame index, filled by loadSprites(). getSprite() hands out these
	 * shared instances, so its pivot and position reset affects every holder of that index.
	 */
	private ImageSprite[] sprites = new ImageSprite[186];
	/**
	 * Horizontally flipped copies of the first 50 frames, indexed the same way as sprites.
	 */
	private ImageSprite[] flippedSprites = new ImageSprite[50];
	
	private ImageSprite leftHud;
	private ImageSprite rightHud;
	private ImageSprite hudCorner;
	private ImageSprite levelLabel;
	private ImageSprite scoreLabel;
	private TileBatch digitLabel;
	/**
	 * Scratch digits for the level and score readouts; 10 entries cover any positive int.
	 */
	private int[] digits = new int[10];
	private ImageSprite timerFrame;
	private ImageSprite timerBar;
	private ImageSprite ammoIcon;
	private ImageSprite reloadIcon;
	private ClippedSprite reloadBar;
	private ImageSprite slingSprite;
	private ImageSprite slingBandSprite;
	private ImageSprite menuButtonSprite;
	private Cursor cursor;
	/**
	 * Half the side of the square that hitTest() uses for categories 1 and 2.
	 */
	private int hitRadius;
	
	/**
	 * One cursor per gun category 0 to 2; selectShooter() picks the one matching the gun.
	 */
	private Cursor[] cursors = new Cursor[3];
	protected ArrayList buttons = new ArrayList();
	private TileBatch ammoDigits;
	
	private int lives;
	private Rect hitBox = new Rect();
	private Rect targetBox = new Rect();
	
	private long elapsedTime;
	private long nextSpawnTime;
	private float lastSpawnTime;
	/**
	 * True after a timed group has spawned all its birds; the next spawnTimed() call then
	 * schedules the next step and picks a new route.
	 */
	private boolean waitingForSpawn;
	private int spawnIndex;
	private float spawnCount;
	/**
	 * Time the magazine ran empty, or -1 while no automatic reload is counting; updateReload()
	 * acts only while it is positive.
	 */
	long emptyStartTime = -1L;
	/**
	 * While true, fire() only plays the empty sound and updateReload() times the reload from
	 * reloadStart over reloadDuration.
	 */
	boolean reloading;
	/**
	 * Makes drawAmmo() show the reload icon and the reload bar.
	 */
	boolean reloadActive;
	private long reloadElapsed;
	private float reloadProgress;
	boolean reloadWarned;
	long reloadStart;
	long reloadDuration;
	public boolean firing;
	private boolean wavesDone;
	private int victoryTimer;
	/**
	 * Set by render() on gameplay frames and cleared on scene frames; update() only updates the
	 * background after a gameplay frame.
	 */
	public boolean renderedThisFrame;
	public boolean fired;
	
	private long levelStartTime;
	private long lastFreeSpawnTime;
	
	private StringBuilder numberBuffer = new StringBuilder();
	/**
	 * Pellet positions for gun type 3, filled by fire(); 7 is the largest formation.
	 */
	private float[] formationX;
	private float[] formationY;
	private int formationSize;
	/**
	 * Set during the countdown's hold phases; updateProjectiles() then calls updateLogic() instead
	 * of update() on each bird.
	 */
	private boolean slowMotion;
	
	private ImageSprite countdownLong;
	private ImageSprite countdownMid;
	private ImageSprite countdownShort;
	private ImageSprite countdownFinal;
	/**
	 * Alpha between 0 and 1 for the countdown sprite that is fading in or out.
	 */
	private float countdownSeconds;
	private long timeLeft;
	private boolean countdownWarned;
	
	/**
	 * Three target slots that birds look for through findSlot().
	 */
	private ArrayList slots = new ArrayList(3);
	private ArrayList projectiles = new ArrayList();
	private Spawner spawner;
	/**
	 * Scratch list of cloned route waypoints used while paths are built.
	 */
	private ArrayList pathPoints = new ArrayList();
	/**
	 * Eight SplinePaths built from routes 1 to 8; Spawner and spawnTimed() index into them.
	 */
	private ArrayList paths = new ArrayList();
	private SpawnSchedule waveSchedule;
	Gun shooter;
	
	private int level;
	/**
	 * Coins loaded from storage plus the score of every bird removed; it is saved back at level
	 * end, game over and pause.
	 */
	private int score;
	/**
	 * Sum of the scores of birds removed this level, returned by getHits(true).
	 */
	private int hitPoints;
	private int hitCount;
	
	private Map resultStats;
	private float progress;
	/**
	 * True once the tutorial was shown. While false, the level starts 22 s late, slots sit at
	 * fixed places and the countdown is drawn.
	 */
	private boolean finished;
	private ClickableSprite menuButton;

	private GameActivity activity;
	
	public GunScene background;
	
	private OptionsScreen mainMenuScene;
	private GameOverScreen resultScene;
	private MenuScreen pauseMenuScene;
	private UpgradeScreen upgradeScene;
	private ScoreScreen shopScene;
	private StartScreen helpScene;
	
	private DuckSprite currentProjectile;
	private ClickableSprite slingshotButton;
	private ClickableSprite pressedButton;
	
	private Context context = null;
	private TextureAtlas resources2;
	
	/**
	 * Last constructed screen.
	 */
	public static DuckGameScreen instance;

	/**
	 * The order matters: resources2 must exist before loadSprites(), and loadSprites() must run
	 * before any getSprite() call in the init helpers below.
	 */
	public DuckGameScreen(final GameActivity ctx, Handler h) {
		super(ctx, h);
		context = ctx;
		activity = ctx;
		
		instance = this;
		resources2 = new GameResources(this);
		
		loadSprites();
		// Only the first construction in a process sets these scales, because the fields are
		// static and start at 0.
		if (viewScale == 0)
			viewScale = GameActivity.scaleX;
		if (designScale == 0)
			designScale = GameActivity.scaleY;
		
		level = SaveStorage.getGameLevel(context);
		score = SaveStorage.getCoins(context);
		hitPoints = 0;
		hitCount = 0;
		
		GunManager.init(context);
		// Uses the gun type that was saved last.
		shooter = GunManager.instance.getGun(SaveStorage.getGunType(context));
		
		// Routes must be built before the path loop below reads PathTemplate.routes.
		PathTemplate.initRoutes();

		Crow.initAllFrames();
		SmallDuck.initAllFrames();
		Sparrow.initAllFrames();
		Hawk.initAllFrames();
		Dove.initAllFrames();
		Bat.initAllFrames();
		
		loadHudSprites();
		
		initCursors();
		loadLevelLabel();
		initScoreDisplay();
		initTimerSprites();
		initMenuButton();
		initAmmoHud();
				
		initScenes();
		
		// Opening scene 1 pauses the loop, so resume() on the next line finds a visible scene and
		// neither plays music nor resumes.
		switchScene(1);
		resume();
		
		// Seven entries, the largest formation fire() can lay out.
		formationX = new float[7];
		formationY = new float[7];
		for(int i = 0; i < 7; i++) {
			formationX[i] = 0;
			formationY[i] = 0;
		}
		onInitComplete();
		
		// Slots start at the origin; placeSlots() positions them when a level restarts.
		for (int i = 0; i < 3; i++) {
			slots.add(new Target(0, 0, 0));
		}
		paths.clear();
		// Only routes 1 through 8 are used, giving eight paths. Before each clone, the points from
		// the previous pass go back to their pool.
		for (int i = 1; i < 9; i++) {
			for (int j = 0; j < pathPoints.size(); j++) {
				((PathPoint) pathPoints.get(j)).recycle();
			}
			pathPoints.clear();
			for (int j = 0; j < PathTemplate.routes[i].waypoints.size(); j++) {
				pathPoints.add(PathUtils.clonePoint((PathPoint) PathTemplate.routes[i].waypoints.get(j)));
			}
			paths.add(new SplinePath(pathPoints, 0.3f, "cubic"));
		}
		
		// Placeholder schedule and spawner; restartLevel() replaces both for each level.
		waveSchedule = new SpawnSchedule(level);
		spawner = new Spawner(level, paths);
		
		// Countdown sprites are loaded only when the tutorial is still pending, since
		// drawCountdown() runs only then.
		finished = SaveStorage.isTutorialShown(context);
		if (!finished)
			initCountdownSprites();
	
	}

	/**
	 * The digit frame holds ten glyphs side by side, so one tile is a tenth of its width; a 200
	 * unit strip gives 20 unit tiles. drawLevel() and drawScore() share this batch and move it
	 * before each draw.
	 */
	private void initScoreDisplay() {
		scoreLabel = getSprite(135, false);
		digits = new int[10];
		Texture texture = resources2.getFrameInRow(136);
		ClippedSprite sprite = new ClippedSprite(texture);
		float width = sprite.getWidth() / 10;
		float height = sprite.getHeight();
		digitLabel = new TileBatch(texture, width, height, -5F, 10);
		digitLabel.setPadding(0, 0);
	}

	private void initTimerSprites() {
		timerFrame = getSprite(145, false);
		timerBar = getSprite(146, false);
	}

	private void initMenuButton() {
		menuButtonSprite = getSprite(144, false);
		// The touch rectangle is twice the sprite's size.
		menuButton = new ClickButton(this, menuButtonSprite, menuButtonSprite, 740, 420, new RectF(0, 0, menuButtonSprite.getWidth() * 2, menuButtonSprite.getHeight() * 2), false);
		buttons.add(menuButton);
	}

	/**
	 * The reload bar's pivot is its top left corner, so the width that drawAmmo() sets makes it
	 * grow to the right. The slingshot button's touch area reaches 20 units above the sprite.
	 */
	private void initAmmoHud() {
		ammoIcon = getSprite(130, false);
		ammoIcon.scaleX = 0.8f;
		reloadIcon = getSprite(151, false);
		reloadBar = new ClippedSprite(getResources().getFrameInRow(150));
		reloadBar.setSize(reloadBar.getWidth(), reloadBar.getHeight());
		reloadBar.setPivot(0, 0);
		slingSprite = getSprite(134, false);
		slingBandSprite = getSprite(133, false);
		slingshotButton = new ReloadButton(this, slingSprite, slingBandSprite, 5, 400, new RectF(0, -20, slingSprite.getWidth(), slingSprite.getHeight()), false);
		buttons.add(slingshotButton);
		digits = new int[10];
		Texture texture = resources2.getFrameInRow(132);
		ClippedSprite sprite = new ClippedSprite(texture);
		float width = sprite.getWidth() / 10;
		float height = sprite.getHeight();
		ammoDigits = new TileBatch(texture, width, height, 0F, 10);
		ammoDigits.setPadding(0, 0);
	}

	/**
	 * closeScene() at the end hides any current scene and resumes the loop; when switchScene()
	 * rebuilds the scenes, it pauses the loop again right after.
	 */
	private void initScenes() {
		mainMenuScene = new OptionsScreen(this, 0, 0);
		resultScene = new GameOverScreen(this, 118, 60);
		pauseMenuScene = new MenuScreen(this, 226, 45);
		upgradeScene = new UpgradeScreen(this, 0, 28);
		shopScene = new ScoreScreen(this, 0, 0);
		shopScene.setActivity(activity);
		helpScene = new StartScreen(this, 0, 0);
		closeScene();
	}

	private void onInitComplete() {
		
	}

	private void initCountdownSprites() {
		countdownLong = getSprite(168, false);
		countdownMid = getSprite(169, false);
		countdownShort = getSprite(170, false);
		countdownFinal = getSprite(171, false);
	}

	/**
	 * Every slot is reset first. Before the tutorial is done the slots take fixed positions;
	 * afterwards each gets a random spot inside a band of 20 units or less.
	 */
	private void placeSlots() {
		for (int i = 0; i < 3; i++) {
			((Target) slots.get(i)).reset();
		}
		if (finished) {
			((Target) slots.get(0)).setPosition(RandomUtil.randomFloat(250, 270), RandomUtil.randomFloat(300, 310));
			((Target) slots.get(1)).setPosition(RandomUtil.randomFloat(470, 490), RandomUtil.randomFloat(310, 320));
			((Target) slots.get(2)).setPosition(RandomUtil.randomFloat(360, 380), RandomUtil.randomFloat(320, 340));
		} else {
			((Target) slots.get(0)).setPosition(250, 310);
			((Target) slots.get(1)).setPosition(490, 320);
			((Target) slots.get(2)).setPosition(370, 340);
		}
	}

	/**
	 * Birds left from the last level go back to their pools before the new level's state is set.
	 */
	private void restartLevel() {
		background.selectGun(shooter.getType());
		if (projectiles.size() > 0) {
			for (int i = projectiles.size() - 1; i >= 0; i--) {
				DuckSprite tempDuckSprite = (DuckSprite) projectiles.remove(i);
				removeProjectile(tempDuckSprite);
			}
		}
		projectiles.clear();
		
		levelStartTime = getElapsedMs();
		if (!finished) {
			// In tutorial mode the level clock starts 22 s in the future, so level time is
			// negative and no scheduled wave fires, while drawCountdown() counts timeLeft down
			// from 22000.
			levelStartTime += 22000;
		}
		slowMotion = false;
		// Free spawns count from the delayed start too, so none come until 5 s after it.
		lastFreeSpawnTime = levelStartTime;
		nextSpawnTime = 0;
		lastSpawnTime = 0;
		spawnCount = 0;
		waveSchedule = new SpawnSchedule(level);
		spawner = new Spawner(level, paths);
		shooter.reload();
		placeSlots();
		lives = 3;
		score = SaveStorage.getCoins(context);
		hitPoints = 0;
		hitCount = 0;
		emptyStartTime = -1L;
		reloadStart = -1L;
		reloadActive = false;
		firing = false;
		fired = false;
		formationSize = 0;
		levelDuration = 0;
		// Adds the same interval that spawnProjectiles() uses for each step, so the timer bar
		// follows the spawn schedule. At level 10 the base is 0.02 * 10 + 1 = 1.2 s; step 1 adds
		// 1.2 + 1.5 = 2.7 s and step 2 adds 3.2 s, so the total is 5900 ms after two steps. Above
		// level 100 the base stays at 3 s.
		for(int i = 1; i < waveSchedule.size(); i++) {
			double previous = levelDuration;
			levelDuration = (long) (((level > 100 ? 3.0 : 0.02 * level + 1.0) + (2.5 - 1.0 / i)) * 1000.0 + previous);
		}
		resume();
		if (!finished) {
			// Before the tutorial is done, a fixed bird at the centre appears at once.
			spawnProjectile(true);
		}
	}

	/**
	 * A negative count in the schedule means a timed group of that many birds, spaced out along
	 * one route. A count of zero or more spawns that many birds together once level time reaches
	 * nextSpawnTime. In either case a free bird appears every 5 s of wall time.
	 */
	private void spawnProjectiles() {
		elapsedTime = getElapsedMs() - levelStartTime;
		if (waveSchedule.currentCount() < 0) {
			spawnTimed(elapsedTime, -waveSchedule.currentCount());
		} else {
			int mCount;
			if (elapsedTime >= nextSpawnTime) {
				for(mCount = 0; mCount < waveSchedule.currentCount(); mCount++) {
					currentProjectile = spawner.create();
					currentProjectile.setActive(true);
					projectiles.add(currentProjectile);
					int random = RandomUtil.randomInt(10);
					// Random values above 4 mark the bird finished, so it is drawn in
					// drawLanded()'s pass after the slots, not in drawFlying()'s.
					if (random > 4) {
						currentProjectile.setFinished(true);
					} else {
						currentProjectile.setFinished(false);
					}
				}
				waveSchedule.advance();
				double lastStep = nextSpawnTime;
				double nextStep = 2.5 - 1.0 / waveSchedule.getStep();
				// The interval uses the step after advance(). At level 10, step 3 gives 1.2 + (2.5
				// - 1/3) = 3.367 s, so nextSpawnTime grows by 3366 ms.
				nextSpawnTime = (long) (((level > 100 ? 3.0 : 0.02 * level + 1.0) + nextStep) * 1000.0 + lastStep);
			}
		}
		// Measured against getElapsedMs(), not level time, so it is independent of the schedule.
		if (getElapsedMs() - lastFreeSpawnTime >= 5000f) {
			currentProjectile = spawner.create();
			currentProjectile.setActive(true);
			projectiles.add(currentProjectile);
			int random = RandomUtil.randomInt(10);
			if (random > 4) {
				currentProjectile.setFinished(true);
			} else {
				currentProjectile.setFinished(false);
			}
			lastFreeSpawnTime = getElapsedMs();
		}
	}

	/**
	 * Adds getHits(true), the summed bird scores of this level, and the lives bonus. switchScene()
	 * runs the result scene's update() before level is incremented and saved, so getLevel() there
	 * still gives the finished level.
	 */
	private void completeLevel() {
		score += getHits(true);
		score += getBonusScore();
		resultStats = new HashMap();
		resultStats.put("level", "" + level);
		resultStats.put("status", "completed");
		switchScene(4);
		level++;
		SaveStorage.saveGameLevel(context, level);
		SaveStorage.saveCoins(context, score);
	}

	/**
	 * A shot needs ammo, an active drag on the background and no manual reload. Otherwise the
	 * click sound plays, and an empty magazine starts the automatic reload timer.
	 */
	private void fire() {
		int i;
		if (shooter.hasAmmo() && background.dragActive && !reloading) {
			firing = true;
			emptyStartTime = -1L;
			if (shooter.getType() == 3) {
				// Gun level sets the pellet count: levels 1 to 5 give 2, 6 to 10 give 3, and 26 or
				// higher are capped at 7. The cases below put the pellets about 20 units from the
				// cursor, evenly spaced like the corners of a regular polygon; with 6 pellets the
				// offsets are (±10, ±17.32) and (±20, 0).
				formationSize = (shooter.getLevel() - 1) / 5 + 2;
				if (formationSize > 7) {
					formationSize = 7;
				}
				switch (formationSize) {
				case 2:
					formationX[0] = cursor.x - 20;
					formationX[1] = cursor.x + 20;
					formationY[0] = cursor.y;
					formationY[1] = cursor.y;
					break;
				case 3:
					formationX[0] = cursor.x;
					formationX[1] = cursor.x - 17.32f;
					formationX[2] = cursor.x + 17.32f;
					formationY[0] = cursor.y - 20;
					formationY[1] = cursor.y + 10;
					formationY[2] = cursor.y + 10;
					break;
				case 4:
					formationX[0] = cursor.x - 14.04f;
					formationX[1] = cursor.x - 14.04f;
					formationX[2] = cursor.x + 14.04f;
					formationX[3] = cursor.x + 14.04f;
					formationY[0] = cursor.y - 14.04f;
					formationY[1] = cursor.y + 14.04f;
					formationY[2] = cursor.y + 14.04f;
					formationY[3] = cursor.y - 14.04f;
					break;
				case 5:
					formationX[0] = cursor.x;
					formationX[1] = cursor.x - 19.02f;
					formationX[2] = cursor.x - 11.76f;
					formationX[3] = cursor.x + 11.76f;
					formationX[4] = cursor.x + 19.02f;
					formationY[0] = cursor.y - 20;
					formationY[1] = cursor.y - 6.18f;
					formationY[2] = cursor.y + 16.18f;
					formationY[3] = cursor.y + 16.18f;
					formationY[4] = cursor.y - 6.18f;
					break;
				case 6:
					formationX[0] = cursor.x - 10;
					formationX[1] = cursor.x - 20;
					formationX[2] = cursor.x - 10;
					formationX[3] = cursor.x + 10;
					formationX[4] = cursor.x + 20;
					formationX[5] = cursor.x + 10;
					formationY[0] = cursor.y - 17.32f;
					formationY[1] = cursor.y;
					formationY[2] = cursor.y + 17.32f;
					formationY[3] = cursor.y + 17.32f;
					formationY[4] = cursor.y;
					formationY[5] = cursor.y - 17.32f;
					break;
				case 7:
					formationX[0] = cursor.x;
					formationX[1] = cursor.x - 15.64f;
					formationX[2] = cursor.x - 19.50f;
					formationX[3] = cursor.x - 8.68f;
					formationX[4] = cursor.x + 8.68f;
					formationX[5] = cursor.x + 19.50f;
					formationX[6] = cursor.x + 15.64f;
					formationY[0] = cursor.y - 20;
					formationY[1] = cursor.y - 12.46f;
					formationY[2] = cursor.y + 4.46f;
					formationY[3] = cursor.y + 18.02f;
					formationY[4] = cursor.y + 18.02f;
					formationY[5] = cursor.y + 4.46f;
					formationY[6] = cursor.y - 12.46f;
					break;
				default:
					break;
				}
				// each pellet of the spread hits at most one bird
				for (i = 0; i < formationSize; i++) {
					boolean hit;
				    // Scanning from the end of the list tests the bird added last first.
				    for (int i1 = projectiles.size() - 1; i1 >= 0; i1--) {
				    	currentProjectile = (DuckSprite) projectiles.get(i1);
				    	hit = hitTest(currentProjectile, shooter.getCategory(), formationX[i], formationY[i]);
						if (hit) {
							// Damage is four times the gun's power per pellet or shot.
							currentProjectile.takeDamage(shooter.getPower() * 4);
							break;
						}
					}
				}
            } else {
            	boolean hit;
                for (i = projectiles.size() - 1; i >= 0; i--) {
                	currentProjectile = (DuckSprite) projectiles.get(i);
                	hit = hitTest(currentProjectile, shooter.getCategory(), cursor.x, cursor.y);
                    if (hit) {
            			currentProjectile.takeDamage(shooter.getPower() * 4);
            			break;
            		}
                }
            }
			// onTouch() skips fire() while firing is true.
			if (!fired) {
				fired = true;
			}
			// If the magazine is now empty, this starts the automatic reload that updateReload()
			// runs.
			if (shooter.getAmmo() <= 0) {
				emptyStartTime = getElapsedMs();
			}
		} else if (!shooter.hasAmmo() && !reloading) {
			GameActivity.playSound(SoundEvent.FireEmpty);
			// The timer starts only if it is not already counting, so repeated taps do not push
			// the reload back.
			if (emptyStartTime < 0L) {
				emptyStartTime = getElapsedMs();
			}
		} else if (reloading) {
			GameActivity.playSound(SoundEvent.FireEmpty);
		}

	}
	
	/**
	 * Walks the list backwards so that remove(i) does not skip the next bird. A removed bird adds
	 * its score; a bird that is no longer active, still attached and has health left is released
	 * and costs a life.
	 */
	private void updateProjectiles() {
        for (int i = projectiles.size() - 1; i >= 0; i--) {
            currentProjectile = (DuckSprite) projectiles.get(i);
            if (slowMotion) {
                currentProjectile.updateLogic();
            } else {
                currentProjectile.update();
            }
            if (currentProjectile.isRemoved()) {
                currentProjectile.despawn();
                hitPoints += currentProjectile.getScore();
                hitCount++;
                score += currentProjectile.getScore();
                projectiles.remove(i);
                removeProjectile(currentProjectile);
            } else if (!currentProjectile.isActive() && currentProjectile.isAttached() && currentProjectile.getHealth() > 0) {
                currentProjectile.release();
                projectiles.remove(i);
                removeProjectile(currentProjectile);
                loseLife();
            }
        }
    }

	/**
	 * Game over happens when lives drop to exactly 0. Opening scene 4 stops update()'s game
	 * branch, so this is not called again. On game over the hit count, not the summed bird scores,
	 * is added to the coins.
	 */
	private void loseLife() {
		lives--;
		if (lives == 0) {
			resultStats = new HashMap();
			resultStats.put("level", "" + level);
			resultStats.put("status", "failed");
			GameActivity.playSound(SoundEvent.GameOver);
			switchScene(4);
			score += getHits(false);
			SaveStorage.saveCoins(context, score);
		}
	}

	private void updateSlots() {
		for (int i = 0; i < slots.size(); i++) {
			((Target) slots.get(i)).update();
		}
	}

	/**
	 * The automatic reload waits 2500 ms and then reloadDuration more. With reloadDuration 1000,
	 * the bar fills over 3500 ms, the reload sound plays after 2500 ms and the gun reloads after
	 * 3500 ms. A manual reload fills over reloadDuration alone, starting at reloadStart.
	 */
	private void updateReload () {
		if (emptyStartTime > 0) {
			reloadActive = true;
			reloadElapsed = getElapsedMs() - emptyStartTime;
			reloadProgress = ((float) reloadElapsed) / (reloadDuration + 2500);
			if (reloadElapsed > reloadDuration + 2500) {
				shooter.reload();
				reloadActive = false;
				emptyStartTime = -1L;
				reloadWarned = false;
			} else if (reloadElapsed > 2500 && reloadWarned == false) {
				GameActivity.playSound(SoundEvent.Reload);
				reloadWarned = true;
			} else if (reloadElapsed < 2500){
				reloadWarned = false;
			}
		}
		if (reloading) {
			reloadElapsed = getElapsedMs() - reloadStart;
			reloadProgress = ((float) reloadElapsed) / reloadDuration;
			if (reloadElapsed > reloadDuration) {
				shooter.reload();
				reloading = false;
				reloadActive = false;
				reloadStart = -1L;
			} else {
				reloadActive = true;
			}
		}
	}

	/**
	 * The level is complete only once every step of the schedule has run and no bird is left.
	 * completeLevel() opens scene 4, which pauses the loop.
	 */
	private void updateWave() {
		if (waveSchedule.getStep() < waveSchedule.size()) {
            spawnProjectiles();
            wavesDone = false;
        } else {
            wavesDone = true;
            if (projectiles.size() == 0) {
                completeLevel();
                return;
            }
        }
	}

	private void updateBackground(){
		background.updateGun();
	}

	/**
	 * Screen x becomes design units by removing viewOffset and dividing by designScale.
	 */
	private float toWorldX(float screenX) {
		return (screenX - viewOffset) / designScale;
	}

	/**
	 * Screen y uses viewScale; with a 720 pixel tall surface, viewScale is 1.5 and a touch at y
	 * 600 maps to 400.
	 */
	private float toWorldY(float screenY) {
		return screenY / viewScale;
	}

	/**
	 * The first group uses route 0 and the current nextSpawnTime, because waitingForSpawn starts
	 * false. Later groups start as soon as the previous one ends; the nextSpawnTime they set only
	 * matters if the next entry is a normal one. Birds come more than 500 ms apart, the first one
	 * 500 ms after the group is scheduled.
	 */
	private void spawnTimed(float elapsed, int count) {
		if (waitingForSpawn) {
			double lastStep = nextSpawnTime;
			double nextStep = 2.5 - 1.0 / waveSchedule.getStep();
			nextSpawnTime = (long) (((level > 100 ? 3.0 : 0.02 * level + 1.0) + nextStep) * 1000.0 + lastStep);
			waitingForSpawn = false;
			lastSpawnTime = elapsed;
			spawnCount = 0;
			spawnIndex = RandomUtil.randomInt(0, paths.size());
		}
		if (elapsed - lastSpawnTime > 500 && spawnCount < count) {
			spawnCount++;
			lastSpawnTime = elapsed;
			currentProjectile = spawner.createAt(spawnIndex);
			currentProjectile.setActive(true);
			projectiles.add(currentProjectile);
			int random = RandomUtil.randomInt(10);
			if (random > 4) {
				currentProjectile.setFinished(true);
			} else {
				currentProjectile.setFinished(false);
			}
		}
		// Once count birds have spawned, the schedule moves on and the next call sets up a new
		// group.
		if (spawnCount == count) {
			waveSchedule.advance();
			waitingForSpawn = true;
		}
	}

	private void drawHud(GLCanvas gl) {
		gl.drawRenderable(leftHud, 0, 0, null);
		// Counts frames up to 200 while all waves are done and resets to 0 otherwise.
		if (wavesDone) {
			victoryTimer++;
			if (victoryTimer > 200) {
				victoryTimer = 200;
			}
		} else {
			victoryTimer = 0;
		}
		gl.drawRenderable(hudCorner, 514, 0, null);
	}

	/**
	 * Sends the bird to its type's pool, types 0 to 5, and its mover to its own pool. Callers
	 * remove the bird from projectiles first.
	 */
	private void removeProjectile(DuckSprite obj) {
		switch (obj.getType()) {
		case 0:
			Sparrow.recycle((Sparrow)obj);
			break;
		case 1:
			SmallDuck.recycle((SmallDuck)obj);
			break;
		case 2:
			Crow.recycle((Crow)obj);
			break;
		case 3:
			Bat.recycle((Bat)obj);
			break;
		case 4:
			Dove.recycle((Dove)obj);
			break;
		case 5:
			Hawk.recycle((Hawk)obj);
			break;
		default:
            break;
		}
		recycleMover(obj.getMover());
	}

	private void recycleMover(DuckMotion mover) {
		switch (mover.getType()) {
		case 0:
			WaveDuck.recycle((WaveDuck)mover);
			break;
		case 1:
			PathDuck.recycle((PathDuck)mover);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the decimal text by prepending the last digit each time, so 305 gives "5", then "05",
	 * then "305". 48 is the code of '0'. Zero and negative values both give "0".
	 */
	private void formatInt(StringBuilder output, int value) {
		output.delete(0, output.length());
		if (value > 0) {
			while (value > 0) {
				int last = value % 10;
				value /= 10;
				output.insert(0, (char) (last + 48));
			}
		} else {
			output.insert(0, '0');
		}
	}

	/**
	 * The bird's hit box is grown by 5 units on every side. Category 0 tests the point itself,
	 * category 1 a 10 by 10 square and category 2 a 20 by 20 square around it; any other category
	 * never hits. With a box from x 100 to 140, grown to 95 to 145, a category 2 shot at x 150
	 * spans 140 to 160 and hits.
	 */
	private boolean hitTest(DuckSprite enemy, int category, float m_x, float m_y) {
		boolean hit = false;
		hitBox.set(enemy.getHitBox().left - 5, enemy.getHitBox().top - 5, enemy.getHitBox().right + 5, enemy.getHitBox().bottom + 5);
		if (category == 0) {
			if (hitBox.contains((int) (m_x), (int) (m_y))) {
				hit = true;
			}
		} else {
			int h_x = (int) (m_x);
			int h_y = (int) (m_y);
			if (category == 1) {
				hitRadius = 5;
				targetBox.set(h_x - hitRadius, h_y - hitRadius, h_x + hitRadius, h_y + hitRadius);
				if (Rect.intersects(hitBox, targetBox)) {
					hit = true;
				}
			} else if (category == 2) {
				hitRadius = 10;
				targetBox.set(h_x - hitRadius, h_y - hitRadius, h_x + hitRadius, h_y + hitRadius);
				if (Rect.intersects(hitBox, targetBox)) {
					hit = true;
				}
			}
		}
		return hit;
	}

	/**
	 * Draws unfinished birds, the layer that render() draws before the right HUD and the slots.
	 */
	private void drawFlying(GLCanvas gl) {
		for (int i = 0; i < projectiles.size(); i++) {
			currentProjectile = (DuckSprite) projectiles.get(i);
            if (!currentProjectile.isFinished()) {
            	currentProjectile.draw(gl);
            }
		}		
	}

	/**
	 * Fixed birds are always marked finished, so they are drawn in the landed pass.
	 */
	private void spawnProjectile(boolean center) {
		currentProjectile = spawner.createFixed(center);
		currentProjectile.setActive(true);
		projectiles.add(currentProjectile);
		currentProjectile.setFinished(true);
	}

	/**
	 * Shows a scene by key, rebuilding every scene first if that key has none, and chooses the ad
	 * call that goes with it. It always ends by pausing the loop.
	 */
	public synchronized void switchScene(int key) {
		renderedThisFrame = false;
		if (currentScene != null) {
			currentScene.visible = false;
		}
		if (getScene(key) == null) {
			initScenes();
		}
		currentScene = getScene(key);
		currentScene.update();
		// closeScene sets sceneKey back to 0. Showing a scene always
		// pauses the game loop.
		sceneKey = key;
		switch (key) {
		case 1:
			activity.showBanner();
			dirty = true;
			break;
		case 2:
			activity.showRewardAd();
			break;
		case 3:
		case 4:
			activity.showBanner();
			break;
		case 5:
			activity.hideAds();
			break;
		case 6:
			activity.showFullScreenAd();
			break;
		default:
			break;
		}
		currentScene.visible = true;
		super.pause();
		GameActivity.releaseAds();
	}

	private void drawLanded(GLCanvas gl) {
		for (int i = 0; i < projectiles.size(); i++) {
			currentProjectile = (DuckSprite) projectiles.get(i);
            if (currentProjectile.isFinished()) {
            	currentProjectile.draw(gl);
            }
		}		
	}
	
	/**
	 * Sends the position, moved into the scene's own coordinates, to releaseButton(); onTouch()
	 * uses this for action 1.
	 */
	protected boolean isSceneHitMove(float x, float y) {
		if (currentScene != null && currentScene.visible) {
			return currentScene.releaseButton(x - currentScene.originX, y - currentScene.originY);
		} else {
			return false;
		}
	}

	public void setScore(int value) {
		score = value;
	}

	/**
	 * Keys 1 to 6 map to the six scenes; any other key gives null.
	 */
	private  Scene getScene(int key) {
		Scene scene = null;
		switch (key) {
            case 1:
            	scene = mainMenuScene;
                break;
            case 2:
            	scene = upgradeScene;
                break;
            case 3:
            	scene = pauseMenuScene;
                break;
            case 4:
                scene = resultScene;
                break;
            case 5:
            	scene = shopScene;
                break;
            case 6:
            	scene = helpScene;
                break;
            default:
            	break;
		}
		
		return scene;
	}

	/**
	 * Looks for a button only while no scene is visible. The first hit in insertion order wins, so
	 * the menu button comes before the slingshot.
	 */
	private ClickableSprite findButtonAt(float worldX, float worldY) {
		ClickableSprite entry = null;
        if (currentScene == null || !currentScene.visible) {
            for (int i = 0; i < buttons.size(); i++) {
                if (((ClickableSprite) buttons.get(i)).hitTest(worldX, worldY)) {
                    entry = (ClickableSprite) buttons.get(i);
                    break;
                }
            }
        }
        return entry;
	}

	private void drawSlots(GLCanvas gl) {
		for (int i = 0; i < slots.size(); i++) {
			((Target) slots.get(i)).draw(gl);
		}		
	}

	private void drawCursor(GLCanvas gl) {
		float m_x = cursor.x;
		float m_y = cursor.y;
		// Only the drawn position is clamped to 0..800 by 0..380; cursor.x and cursor.y keep
		// the raw touch. The sprite is centred at 0.8 of its size.
		if (m_x <= 0) {
			m_x = 0;
		}
		if (m_x >= 800) {
			m_x = 800;
		}
		if (m_y <= 0) {
			m_y = 0;
		}
		if (m_y >= 380) {
			m_y = 380;
		}
		// The cursor is drawn so that its centre sits on the clamped point.
		cursor.draw(gl, m_x - cursor.frameWidth * 0.8f / 2, m_y - cursor.frameHeight * 0.8f / 2);
	}

	private void drawRightHud(GLCanvas gl) {
		gl.drawRenderable(rightHud, 560, 0, null);
	}
	
	/**
	 * The shared digit batch is moved to the level position and refilled before each draw, because
	 * drawScore() uses the same batch.
	 */
	private void drawLevel(GLCanvas gl) {
		gl.drawRenderable(levelLabel, 30, 22, null);
		formatInt(numberBuffer, level);
		for (int i = 0; i < numberBuffer.length(); i++) {
			int k = numberBuffer.charAt(i) - 48;
			digits[i] = k;
		}
		// Writes the level's digits into the batch and draws it.
		digitLabel.setPosition(110, -22);
		digitLabel.updateTiles(digits, 0, numberBuffer.length());
		digitLabel.draw(gl.gl, resources2);
	}

	public int getShooterType() {
		return shooter.getType();
	}

	private void drawScore(GLCanvas gl) {
		gl.drawRenderable(scoreLabel, 180, 15, null);
		formatInt(numberBuffer, score);
		for (int i = 0; i < numberBuffer.length(); i++) {
			int k = numberBuffer.charAt(i) - 48;
			digits[i] = k;
		}
		// Same batch as the level, moved to the score's place.
		digitLabel.setPosition(215, -22);
		digitLabel.updateTiles(digits, 0, numberBuffer.length());
		digitLabel.draw(gl.gl, resources2);
	}

	/**
	 * Restarts the level and runs one spawn check at once.
	 */
	public void startLevel() {
		restartLevel();
		spawnProjectiles();
	}
	
	/**
	 * Clamps progress to 0..1, which also covers the negative level time of the tutorial delay.
	 * The bar moves left from x 730 to 575; at half progress it sits at 652.5.
	 */
	private void drawTimer(GLCanvas gl) {
		gl.drawRenderable(timerFrame, 575, 25, null);
        progress = (float) (getElapsedMs() - levelStartTime) / levelDuration;
        if (progress > 1) {
        	progress = 1;
        }
        if (progress < 0) {
        	progress = 0;
        }
        gl.drawRenderable(timerBar, 730 - progress * 155, 5, null);
	}
	
	/**
	 * Takes one round from the gun. If that empties it and no manual reload is running, the
	 * automatic reload starts, lasting the value of shooter.getSpread() after the 2500 ms wait.
	 */
	public void reloadAmmo() {
		shooter.useAmmo();
		if (shooter.getAmmo() <= 0 && !reloading) {
			emptyStartTime = getElapsedMs();
			reloadDuration = (long) shooter.getSpread();
		}
	}

	private void drawMenuButton(GLCanvas gl) {
		menuButton.draw(gl);
	}
	
	public int getFormationSize() {
		return formationSize;
	}

	private void drawSlingshot(GLCanvas gl) {
		slingshotButton.draw(gl);
	}

	/**
	 * Does nothing when no scene is shown; otherwise it hides the scene, hides ads and resumes the
	 * loop.
	 */
	public synchronized void closeScene() {
		if (currentScene != null) {
			currentScene.visible = false;
			currentScene = null;
			activity.hideAds();
			sceneKey = 0;
			super.resume();
		}
	}

	/**
	 * Draws one icon per round, 13 units apart from x 332, so five rounds span 332 to 384. The
	 * reload bar is 94 units wide when full and is clipped to the progress made.
	 */
	private void drawAmmo(GLCanvas gl) {
		for (int i = 0; i < shooter.getAmmo(); i++) {
			gl.drawRenderable(ammoIcon, 332 + (i * 13), 14, null);
		}
		if (reloadActive) {
			gl.drawRenderable(reloadIcon, 336, 20, null);
			reloadBar.setClipSize(94 * reloadProgress, 28);
			reloadBar.setSize(94 * reloadProgress, 28);
			gl.drawRenderable(reloadBar, 336, 20, null);
		}
	}

	/**
	 * Back handling: the pause menu ignores it, the main menu passes it to the activity, and the
	 * other scenes return to a menu. With no scene open, back pauses the game and returns false.
	 */
	public boolean handleSceneButton() {
		if (currentScene != null && currentScene.visible) {
			if (currentScene == pauseMenuScene && pauseMenuScene.visible) {
				return false;
			} else if (currentScene == upgradeScene && upgradeScene.visible) {
				GameActivity.playSound(SoundEvent.ButtonClick);
				closeScene();
				switchScene(1);
			} else if (currentScene == resultScene && resultScene.visible) {
				GameActivity.playSound(SoundEvent.ButtonClick);
				closeScene();
				switchScene(1);
			} else if (currentScene == mainMenuScene && mainMenuScene.visible) {
				((GameActivity) context).onBackPressed();
			} else if (currentScene == shopScene && shopScene.visible) {
				GameActivity.playSound(SoundEvent.ButtonClick);
				closeScene();
				switchScene(2);
			} else if (currentScene == helpScene && helpScene.visible) {
				GameActivity.playSound(SoundEvent.ButtonClick);
				closeScene();
				switchScene(1);
				// The help scene is reset after the menu has been opened.
				helpScene.reset();
			}
			return true;
		} else {
			GameActivity.playSound(SoundEvent.ButtonClick);
			// With no scene open, pause() opens the pause menu and saves the coins.
			pause();
			return false;
		}
	}
	
	
	public TextureAtlas getResources(){
		return resources2;
	}

	/**
	 * Each bird looks for a slot again in the direction it is facing now.
	 */
	public void refreshProjectiles() {
		for(int i = 0; i <  projectiles.size(); i++) {
			boolean facing = ((DuckSprite) projectiles.get(i)).isFacingRight();
			((DuckSprite) projectiles.get(i)).searchTarget(facing);
		}
	}

	/**
	 * Gives the routes' points and segments back to their pools, so that the next screen in this
	 * process builds its routes from free ones.
	 */
	public void recyclePaths() {
		for (int i = 0; i < paths.size(); i++) {
			((SplinePath) paths.get(i)).recycle();
		}
		paths.clear();
		for (int j = 0; j < pathPoints.size(); j++) {
			((PathPoint) pathPoints.get(j)).recycle();
		}
		pathPoints.clear();
	}

	public Context getContext() {
		return context;
	}

	public int getLevel() {
		return level;
	}

	public int getLives() {
		return lives;
	}

	public int getHitCount() {
		return hitCount;
	}

	/**
	 * Each remaining life is worth 2 * level + 14; three lives at level 5 give 3 * 24 = 72.
	 */
	public int getBonusScore() {
		return lives * (level * 2 + 14);
	}

	public int getScore() {
		return score;
	}

	public Activity getActivity() {
		return activity;
	}

	private void loadSprites() {
		int i = 0;
		// the atlas may hold fewer frames than there are slots; stop at the first missing one
		try {
			for(; i < sprites.length; i++) {
				sprites[i] = new ImageSprite(resources2.getFrameInRow(i));
			}
			// Flipped copies are made only if every plain frame loaded, because this block runs
			// after the first loop has finished.
			try {
		        for(int j = 0; j < flippedSprites.length; j++) {
		        	flippedSprites[j + 0] = new ImageSprite(resources2.getFrameInRow(j));
		        	flippedSprites[j + 0].flipHorizontal();
		        }
			} catch (IndexOutOfBoundsException e) {

			}
		} catch(IndexOutOfBoundsException e) {
			
		}
	}

	private void loadHudSprites() {
		leftHud = getSprite(63, false);
		rightHud = getSprite(64, false);
		hudCorner = getSprite(65, false);
	}

	/**
	 * All three cursors start hidden at (-100, -100) and each gets a single frame; the category 0
	 * cursor is the default.
	 */
	private void initCursors() {
		for (int i = 0; i < 3; i++) {
            Cursor c = new Cursor();
            c.init(this, -100, -100);
            c.visible = false;
            c.angle = 0;
            c.setScaleX(0.8f);
            cursors[i] = c;
        }
		int[] intArray = new int[1];
		intArray[0] = 139;
		cursors[0].loadFrames(intArray, false, false, false);
		intArray[0] = 138;
		cursors[1].loadFrames(intArray, false, false, false);
		intArray[0] = 137;
		cursors[2].loadFrames(intArray, false, false, false);
		cursor = cursors[0];
	}

	private void loadLevelLabel() {
		digits = new int[10];
		levelLabel = getSprite(152, false);
	}

	public int getHits(boolean bonus) {
		return bonus ? hitPoints : hitCount;
	}

	/**
	 * The index must be one that loadSprites() filled; flipped indexes must be below 50.
	 */
	public ImageSprite getSprite(int index, boolean flipped) {
		ImageSprite sprite;
		if (!flipped) {
			sprite = sprites[index];
		} else {
			sprite = flippedSprites[0 + index];
		}
		sprite.setPivot(0, 0);
		sprite.setPosition(0, 0);
		return sprite;
	}

	/**
	 * When facingRight is true, this returns the leftmost free slot at or right of fromX. Otherwise it
	 * returns the rightmost free slot at or left of fromX. A slot counts as free only if it is not
	 * done, paused or active. It returns null if no slot is free. The sentinels 2000 and -1000
	 * assume slot x stays inside that range.
	 */
	public Target findSlot(boolean facingRight, float fromX) {
		float minX = 2000;
		float maxX = -1000;
		int index = -1;
		for (int i = 0; i < slots.size(); i++) {
			Target obj = (Target) slots.get(i);
			if (!obj.isDone() && !obj.isPaused() && !obj.isActive()) {
				if (facingRight) {
					// The strict comparison means the slot listed earlier wins a tie on x.
					if (obj.getX() >= fromX && obj.getX() < minX) {
						minX = obj.getX();
						index = i;
					}
				} else if (obj.getX() <= fromX && obj.getX() > maxX) {
					maxX = obj.getX();
					index = i;
				}
			}
		}
		return index != -1 ? (Target) slots.get(index) : null;
	}

	@Override
	public synchronized void update() {
		super.update();
		if (currentScene == null) {
			updateProjectiles();
			updateSlots();
			updateReload();
			updateWave();
			if (renderedThisFrame) {
				updateBackground();
			}
		}
	}

	/**
	 * The gun's category picks the cursor, so it must be 0 to 2. The cursor is shown at (400,
	 * 200).
	 */
	public void selectShooter(int gunIndex) {
		shooter = GunManager.instance.getGun(gunIndex);
		cursor = cursors[shooter.getCategory()];
		cursor.visible = true;
		cursor.x = 400;
		cursor.y = 200;
	}

	/**
	 * Touches first go to a visible scene, then to HUD buttons, and otherwise move the cursor.
	 * Action 0 may press a button or fire. Action 1 clicks a button only if it is the one pressed
	 * earlier and the loop is running. Action 2 moves the cursor when it is over no scene or
	 * button, and releases any pressed button.
	 */
	public synchronized void onTouch(int action, float touchX, float touchY, int pointerId) {
		float worldX = toWorldX(touchX);
		float worldY = toWorldY(touchY);
		
		switch (action) {
            case 0:
                if (!isSceneHit(worldX, worldY)) {
                    ClickableSprite button = findButtonAt(worldX, worldY);
                    if (button != null) {
                        pressedButton = button;
                        button.press();
                        break;
                    }
                    cursor.x = worldX;
                    cursor.y = worldY;
                    // No shot below y 380, while paused, while firing is set or while a scene is
                    // open.
                    if (!isPaused() && worldY < 380 && !firing && currentScene == null) {
                    	fire();
                    	break;
                    }
                }
                break;
            case 1:
                if (!isSceneHitMove(worldX, worldY)) {
                    ClickableSprite button = findButtonAt(worldX, worldY);
                    if (button == pressedButton && button != null) {
                        if (!isPaused()) {
                            button.onClick();
                        }
                        button.release();
                        break;
                    }
                    cursor.x = worldX;
                    cursor.y = worldY;
                    break;
                }
                break;
            case 2:
                if (!isSceneHitUp(worldX, worldY) && findButtonAt(worldX, worldY) == null) {
                    cursor.x = worldX;
                    cursor.y = worldY;
                    if (pressedButton != null) {
                        pressedButton.release();
                        break;
                    }
                }
                break;
        }
	}

	protected boolean isSceneHitUp(float x, float y) {
		if (currentScene != null && currentScene.visible) {
			return currentScene.pressButton(x - currentScene.originX, y - currentScene.originY);
		} else {
			return false;
		}
	}
	
	protected boolean isSceneHit(float x, float y) {
		if (currentScene != null && currentScene.visible) {
			return currentScene.findButton(x - currentScene.originX, y - currentScene.originY);
		} else {
			return false;
		}
	}

	/**
	 * viewScale maps a 480 unit tall design onto the surface; a 1080 pixel tall surface gives
	 * 2.25.
	 */
	public void onSurfaceSize(int width, int height) {
		viewScale = (float) height / 480;
		viewOffset = 0;
	}

	@Override
	public synchronized void render(GLCanvas gl, GL10 gl1, float width, float height) {
		gl.scale(designScale, viewScale);
		drawHud(gl);
		if (currentScene == null || !currentScene.visible) {
			renderedThisFrame = true;
			drawFlying(gl);
			drawRightHud(gl);
			drawSlots(gl);
			drawLanded(gl);
			drawCursor(gl);
			background.render();
			gl.setOrtho(width, height);
			gl.scale(designScale, viewScale);
			drawLevel(gl);
			drawScore(gl);
			drawTimer(gl);
			drawMenuButton(gl);
			drawSlingshot(gl);
			drawAmmo(gl);
			if (!finished) {
				drawCountdown(gl);
			}
		} else {
			if (currentScene == pauseMenuScene) {
				drawFlying(gl);
				drawRightHud(gl);
				drawSlots(gl);
				drawLanded(gl);
				drawLevel(gl);
				drawScore(gl);
				drawTimer(gl);
				drawAmmo(gl);
			} else {
				drawRightHud(gl);
			}
			currentScene.draw(gl);
			renderedThisFrame = false;
		}
	}
	
	@Override
	public synchronized void pause() {
		if (currentScene != null && currentScene.visible) {
			if (currentScene == pauseMenuScene && pauseMenuScene.visible) {
				
			} else if (currentScene == resultScene && resultScene.visible) {
				
			}
		} else {
			super.pause();
			GameActivity.releaseAds();
			switchScene(3);
			SaveStorage.saveCoins(context, score);
		}
	}

	@Override
	public synchronized void resume() {
		if (currentScene == null || !currentScene.visible) {
			GameActivity.playSound(SoundEvent.MusicBackground);
			super.resume();
		}
	}

	/**
	 * timeLeft counts down from the delayed level start. Each 5 s phase fades its sprite in during
	 * its first second and out during its last, with slow motion in the three seconds between.
	 * When a phase's fade out has set countdownWarned, the next phase spawns a bird as it begins.
	 * At timeLeft 14500 the middle sprite's alpha is 0.5.
	 */
	private void drawCountdown(GLCanvas gl) {
		timeLeft = levelStartTime - getElapsedMs();
        // When the countdown ends, the tutorial is marked as shown and render() stops calling this
        // method.
        if (timeLeft <= 0) {
        	finished = true;
        	slowMotion = false;
        	countdownWarned = false;
        	SaveStorage.setTutorialShown(context);
        } else if (timeLeft > 0 && timeLeft < 20000) {
        	if (timeLeft > 15000 && timeLeft < 20000) {
        		if (timeLeft > 19000) {
        			countdownSeconds = (20000 - timeLeft) / 1000f;
        			countdownLong.alpha = countdownSeconds;
        		} else if (timeLeft < 16000) {
        			countdownWarned = true;
        			countdownSeconds = (timeLeft - 15000) / 1000f;
        			countdownLong.alpha = countdownSeconds;
        		}
        		gl.drawRenderable(countdownLong, 30, 75, null);
        	} else if (timeLeft > 10000 && timeLeft < 15000) {
        		slowMotion = false;
        		if (timeLeft > 14000) {
        			if (countdownWarned) {
        				spawnProjectile(false);
        				countdownWarned = false;
        			}
        			countdownSeconds = (15000 - timeLeft) / 1000f;
        			countdownMid.alpha = countdownSeconds;
        		} else if (timeLeft < 11000) {
        			countdownWarned = true;
        			countdownSeconds = (timeLeft - 10000) / 1000f;
        			countdownMid.alpha = countdownSeconds;
        		} else {
        			slowMotion = true;
        		}
        		gl.drawRenderable(countdownMid, 340, 85, null);
        	} else if (timeLeft > 5000 && timeLeft < 10000) {
        		slowMotion = false;
        		if (timeLeft > 9000) {
        			if (countdownWarned) {
        				spawnProjectile(false);
        				countdownWarned = false;
        			}
        			countdownSeconds = (10000 - timeLeft) / 1000f;
        			countdownShort.alpha = countdownSeconds;
        		} else if (timeLeft < 6000) {
        			countdownWarned = true;
        			countdownSeconds = (timeLeft - 5000) / 1000f;
        			countdownShort.alpha = countdownSeconds;
        		} else {
        			slowMotion = true;
        		}
        		gl.drawRenderable(countdownShort, 160, 70, null);
        	} else if (timeLeft > 0 && timeLeft < 5000) {
        		slowMotion = false;
        		if (timeLeft > 4000) {
        			if (countdownWarned) {
        				spawnProjectile(false);
        				countdownWarned = false;
        			}
        			countdownSeconds = (5000 - timeLeft) / 1000f;
        			countdownFinal.alpha = countdownSeconds;
        		} else if (timeLeft < 1000) {
        			countdownWarned = true;
        			countdownSeconds = timeLeft / 1000f;
        			countdownFinal.alpha = countdownSeconds;
        		} else {
        			slowMotion = true;
        		}
        		gl.drawRenderable(countdownFinal, 10, 200, null);
        	}
        }		
	}

}
