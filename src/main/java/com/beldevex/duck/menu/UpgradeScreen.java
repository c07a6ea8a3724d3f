/*
 * Shop screen for four gun slots. selected is the slot being browsed and owned is the one last
 * committed. The arrow buttons and horizontal swipes move selected, and each move calls
 * loadUpgrade, which copies the gun's figures into int fields that draw renders as digit tiles on
 * every frame. applySelection commits selected to owned and saves it, and update resets browsing
 * to owned. The constructor must load images before createButtons, and create the buttons before
 * updateButtonImages or gunButtons are used.
 */
package com.beldevex.duck.menu;

import android.graphics.RectF;

import com.beldevex.util.SaveStorage;
import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.duck.gun.Gun;
import com.beldevex.duck.gun.GunManager;
import com.beldevex.sound.SoundEvent;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sprite.TileBatch;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;

public class UpgradeScreen extends Scene {

	/**
	 * One LevelButton per slot, all placed at the same spot; selectGun and the constructor make
	 * only the selected slot's button visible.
	 */
	private ClickableSprite[]
	gunButtons = new ClickableSprite[4];
	
	private ClickableSprite	
		backButton,
		upgradeButton,
		purchaseButton,
		prevButton,
		nextButton;
	
	private ImageSprite
		backImage,
		backPressedImage,
		prevImage,
		nextImage,
		prevPressedImage,
		nextPressedImage,
		purchaseImage,
		purchasePressedImage,
		leftArrowImage,
		rightArrowImage,
		zeroLevelImage,
		maxLevelImage,
		titleImage,
		costLabelImage,
		levelBarImage,
		hintImage,
		barStartImage,
		barTickImage,
		barEndImage,
		bonusLabelImage,
		extraLabelImage,
		budgetLabelImage,
		buyLabelImage,
		ownedLabelImage;
		
		/**
		 * ownedLevelImages has three entries and draw reads it at selected - 1, so only slots 1 to
		 * 3 have an entry.
		 */
		private ImageSprite[]
		levelNameImages = new ImageSprite[4],
		levelImages = new ImageSprite[4],
		ownedLevelImages = new ImageSprite[3];
	
	private int
		maxAmmo;

	private int[]
		slotIndices = new int[7];
	
	private int[]
		selectionIndex = new int[1];
	
	/**
	 * Figures for the selected gun, refreshed by loadUpgrade: level, power as currentValue, step
	 * as baseValue, range as maxValue, and a per-type minValue that drawProgressBar uses as the
	 * bar's zero. stepWidth is the width of one small digit and is set in the constructor.
	 */
	private int
		level,
		budget,
		minValue,
		maxValue,
		currentValue,
		baseValue,
		bonusA,
		bonusB,
		stepWidth;
	
	/**
	 * Each TileBatch draws a row of digits from a strip texture cut into ten equal-width tiles,
	 * picked by digit value. Several batches share one texture but keep their own position and
	 * tiles.
	 */
	private TileBatch
		valueDigits,
		minValueDigits,
		totalDigits,
		maxDigits,
		levelDigits,
		maxAmmoDigits,
		budgetDigits,
		extraDigits,
		bonusADigits,
		bonusBDigits,
		coinDigits;

	private TextureAtlas resources;
	DuckGameScreen game3;
	
	/**
	 * text and digits are scratch buffers shared by every draw helper, and each helper rebuilds
	 * them from its own value before use, so helper calls must not interleave. digits has 10
	 * entries, enough for any positive int.
	 */
	private StringBuilder text = new StringBuilder();
	private int[] digits = new int[10];
	/**
	 * Bar track length is 260; drawProgressBar takes 10 of padding off each side, which leaves 240
	 * for ticks.
	 */
	private int barWidth = 335 - 75;
	/**
	 * findButton sets pressX when a touch starts in the level area, while pressButton and
	 * releaseButton set releaseX. dragged records a horizontal move of more than 30 px away from
	 * pressX.
	 */
	private float pressX, releaseX;
	private boolean dragged;
	
	/**
	 * Gun for the selected slot. Other classes assign it, but loadUpgrade fetches it again from
	 * GunManager and replaces it.
	 */
	Gun upgrade;
	/**
	 * selected and owned are slot numbers 0 to 3 and index gunButtons and the image arrays.
	 */
	int selected = 0;
	int owned = 0;
	
	// ************************************************************
	
	void selectGun(int slot) {
		// deselect all
		for (int n = 0; n < gunButtons.length; n++) {
			// Every button ends hidden, and then only the one at slot is shown, so slot must be
			// 0 to 3.
			gunButtons[n].visible = true;
			gunButtons[n].visible = false;
		}
		
		// select current button
		gunButtons[slot].visible = true;
	}
	
	/**
	 * Writes value in decimal into s by taking the last digit with % 10 and inserting it at the
	 * front: 305 yields 5, then 0, then 3, building "305". Zero and negative values give "0".
	 */
	private void setDigits(StringBuilder s, int value) {
    	// clear
    	s.delete(0, s.length());
    	
    	if (value > 0) {
    		// clear buffer
        	int l = value;
	    	while (l > 0) {
	    		int digit = l % 10;
	    		l /= 10;
	    		// 48 is the code of '0', so 48 + digit is that digit's character; the helpers
	    		// subtract 48 to get the number back.
	    		s.insert(0, (char)(48+digit) );
	    	}//while
    	}
    	else {
    		s.insert(0, '0' );
    	}//else
    }
	
	/**
	 * Draws currentValue with the small digits and returns its digit count, which draw uses as
	 * slotCount.
	 */
	private int drawCurrentValue(GLCanvas canvas) {
    	// total
		setDigits(this.text, this.currentValue);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		// Only the first text.length() entries are rewritten; later entries keep older digits,
    		// and updateTiles is passed text.length() as the count.
    		digits[i] = t - 48;
    	}//for
    	
    	// draw value:
		float x = 465 + 70;
		// y is given as a negative offset, as in the other digit rows: here 185 - 470 = -285.
		valueDigits.setPosition(x, 185 - 470);
    	valueDigits.updateTiles(digits, 0, text.length() );
    	valueDigits.draw(canvas.gl, resources);
		
		return text.length();
		
	}
	
	/**
	 * Same small-digit batch as drawCurrentValue, at another position; draw uses it to show the
	 * bonus count.
	 */
	private int drawAmount(GLCanvas canvas, int amount) {
    	// total
		setDigits(this.text, amount);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw value:
		float x = 455+100;
		valueDigits.setPosition(x, 211-470);
    	valueDigits.updateTiles(digits, 0, text.length() );
    	valueDigits.draw(canvas.gl, resources);
		
		return text.length();
		
	}
	
	/**
	 * Shows currentValue + baseValue in the larger digits; for example, power 40 plus step 5 shows
	 * 45.
	 */
	private int drawTotalValue(GLCanvas canvas, int next_value) {
    	int index = 0;
    	
    	// total
		setDigits(this.text, this.currentValue + this.baseValue );
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw value:
		float x = 655;
		totalDigits.setPosition(x, 209-500);
    	totalDigits.updateTiles(digits, index, text.length() );
    	totalDigits.draw(canvas.gl, resources);
		
		return text.length();
		
	}
	
	/**
	 * Draws level at a fixed place; drawLevelLabel only forwards to this method.
	 */
	private void drawLevel(GLCanvas canvas) {
    	int index = 0;
    	
    	// total
		setDigits(this.text, this.level);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw level value:
		levelDigits.setPosition(517, -167);
    	levelDigits.updateTiles(digits, index, text.length() );
    	levelDigits.draw(canvas.gl, resources);
		
	}
	
	private void drawLevelLabel(GLCanvas canvas) {
		// draw level
		drawLevel(canvas);
	}
	
	/**
	 * The three in*Area tests use strict comparisons, so a touch exactly on an edge counts as
	 * outside. The buy area spans x 40-275 and y 25-80.
	 */
	private boolean inBuyArea(float x, float y) {
		// check
		if ( (x > 40) && (x < 275)
		&& (y > 25) && (y < 80) ) {
			// success
			return true;
		}
		
		// failure
		return false;
	}
	
	/**
	 * Swipe zone around the slot picture; all three touch handlers test it to track drags.
	 */
	private boolean inLevelArea(float x, float y) {
		// check
		if ( (x > 70) && (x < 730)
		&& (y > 105) && (y < 350) ) {
			// success
			return true;
		}
		
		// failure
		return false;
	}
	
	/**
	 * releaseButton uses it as a second way to commit the browsed slot.
	 */
	private boolean inPurchaseArea(float x, float y) {
		// check
		if ( (x > 260) && (x < 540)
		&& (y > 400) && (y < 480) ) {
			// success
			return true;
		}
		
		// failure
		return false;
	}
	
	/**
	 * Reads the score from game3 anew on each call, so spending shows on the next frame.
	 */
	private void drawCoins(GLCanvas canvas) {
    	int index = 0;
    	
    	// total
		setDigits(this.text, this.game3.getScore() );
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw coins:
		float x = 168;
		coinDigits.setPosition(x-68, -50-4);
    	coinDigits.updateTiles(digits, index, text.length() );
    	coinDigits.draw(canvas.gl, resources);
		
	}
	
	/**
	 * maxAmmo is drawn with the digit strip from frame 121, which is shared with budgetDigits and
	 * extraDigits.
	 */
	private void drawMaxAmmo(GLCanvas canvas) {
    	int index = 0;
    	
    	// total value
		setDigits(this.text, this.maxAmmo);
		
		// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw level value:
		float x = 465 + 90;
		maxAmmoDigits.setPosition(x, -215 +21);
    	maxAmmoDigits.updateTiles(digits, index, text.length() );
    	maxAmmoDigits.draw(canvas.gl, resources);
		
	}
	
	/**
	 * budget is always 2500 after loadUpgrade; this method draws it and then budgetLabelImage.
	 */
	private void drawMaxCost(GLCanvas canvas) {
    	int index = 0;
    	
    	// total
		setDigits(this.text, this.budget);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw budget maximum level value:
		float x = 465 + 90;
		budgetDigits.setPosition(x, -241 + 21);
    	budgetDigits.updateTiles(digits, index, text.length() );
    	budgetDigits.draw(canvas.gl, resources);
    	
    	canvas.drawRenderable(budgetLabelImage, 620, 223, null);
		
	}
	
	/**
	 * drawBonusB and drawBonusA draw at the same spot, and draw calls only one of them per frame:
	 * B when isFree() is true, A otherwise.
	 */
	private void drawBonusB(GLCanvas canvas) {
		int index = 0;
    	
    	// total
		setDigits(this.text, this.bonusB);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw level value:
		float x = 610 - 165;
		float y = 305  + 51;
		bonusBDigits.setPosition(x, -y );
    	bonusBDigits.updateTiles(digits, index, text.length() );
    	bonusBDigits.draw(canvas.gl, resources);
		
	}
	
	private void drawBonusA(GLCanvas canvas) {
		int index = 0;
    	
    	// total
		setDigits(this.text, this.bonusA);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw level value:
		float x = 610 - 165;
		float y = 305  + 51;
		bonusADigits.setPosition(x, -y );
    	bonusADigits.updateTiles(digits, index, text.length() );
    	bonusADigits.draw(canvas.gl, resources);
		
	}
	
	/**
	 * maxDigits uses the same texture as totalDigits but with a gap of -7 instead of -3.
	 */
	private void drawExtra(GLCanvas canvas, int total) {
		int index = 0;
    	
    	// total
		setDigits(this.text, total);
    	
    	// set tiles
    	for (int i=0; i < text.length(); i++) {
    		char t = text.charAt(i);
    		digits[i] = t - 48;
    	}//for
    	
    	// draw level value:
		float x = 667;
		float y = 263;
		maxDigits.setPosition(x, -y );
    	maxDigits.updateTiles(digits, index, text.length() );
    	maxDigits.draw(canvas.gl, resources);
		
	}
	
	/**
	 * Resets GunManager with the context and then fetches the gun for selected again, so this must
	 * run after selected changes and after any buy or upgrade.
	 */
	final void loadUpgrade() {
		GunManager.instance.reset(game3.getContext());
		upgrade = GunManager.instance.getGun(selected);
		
		level = upgrade.getLevel();
		maxAmmo = upgrade.getMaxAmmo();
		budget = 2500;
		currentValue = upgrade.getPower();
		bonusA = upgrade.getUpgradeCost();
		bonusB = upgrade.getUnlockCost();
		baseValue = upgrade.getStep();
		maxValue = upgrade.getRange();
		
		// minimum value by gun type
			switch (upgrade.getType()) {
				case 0:	minValue = 32; break;
				case 1:	minValue = 125; break;
				case 2:	minValue = 250; break;
				case 3:	minValue = 500; break;
			}
		
	}
	
	/**
	 * Commits the browsed slot only when isFree() is false: owned takes selected and the choice is
	 * saved. Otherwise nothing changes.
	 */
	final void applySelection() {
		if (!upgrade.isFree()) {
			// commit
			owned = selected;
			
			// store
			SaveStorage.saveGunType(this.game3.getContext(), selected);
		}
	}
	
	// ************************************************************
	
	public UpgradeScreen(DuckGameScreen game, float x, float y) {
		// game3 keeps the DuckGameScreen type, which is needed for getScore, getContext and
		// getResources.
		super(game, x, y);
		
		int i;
		
		// *** load resources ***
			game3 = game;
		
			for (i = 0; i < slotIndices.length; i++) {
				slotIndices[i] = -1;
			}
			
			for (i = 0; i < selectionIndex.length; i++) {
				selectionIndex[i] = -1;
			}
			// ***** Load Images *****
			if ( background == null ) {
				background	= game.getSprite(97, false);
			}
			
			if ( backImage == null ) {
				backImage	= game.getSprite(181, false);
			}
			
			if ( backPressedImage == null ) {
				backPressedImage	= game.getSprite(180, false);
			}
			
			if ( prevImage == null ) {
				prevImage	= game.getSprite(94, false);
			}
			
			if ( nextImage == null ) {
				nextImage	= game.getSprite(96, false);
			}
			if ( prevPressedImage == null ) {
				prevPressedImage	= game.getSprite(93, false);
			}
			
			if ( nextPressedImage == null ) {
				nextPressedImage	= game.getSprite(95, false);
			}
			if ( purchaseImage == null ) {
				purchaseImage	= game.getSprite(101, false);
			}
			if ( purchasePressedImage == null ) {
				purchasePressedImage	= game.getSprite(100, false);
			}
			if ( leftArrowImage == null ) {
				leftArrowImage	= game.getSprite(98, false);
			}
			if ( rightArrowImage == null ) {
				rightArrowImage	= game.getSprite(99, false);
			}
			
			if ( ownedLabelImage == null ) {
				ownedLabelImage	= game.getSprite(102, false);
			}
			if ( buyLabelImage == null ) {
				buyLabelImage	= game.getSprite(127, false);
			}
			
			if ( titleImage == null ) {
				titleImage	= game.getSprite(106, false);
			}
			
			if ( levelBarImage == null ) {
				levelBarImage	= game.getSprite(122, false);
			}
			
			if ( costLabelImage == null ) {
				costLabelImage	= game.getSprite(103, false);
			}
			
			if ( hintImage == null ) {
				hintImage	= game.getSprite(126, false);
			}
			
			if ( zeroLevelImage == null ) {
				zeroLevelImage	= game.getSprite(91, false);
			}
			
			if ( maxLevelImage == null ) {
				maxLevelImage	= game.getSprite(92, false);
			}
			
			if ( levelImages[0] == null ) {
				levelImages[0]	= game.getSprite(116, false);
			}
			if ( levelImages[1] == null ) {
				levelImages[1]	= game.getSprite(112, false);
			}
			if ( levelImages[2] == null ) {
				levelImages[2]	= game.getSprite(109, false);
			}
			if ( levelImages[3] == null ) {
				levelImages[3]	= game.getSprite(107, false);
			}
			if ( levelNameImages[0] == null ) {
				levelNameImages[0]	= game.getSprite(117, false);
			}
			if ( levelNameImages[1] == null ) {
				levelNameImages[1]	= game.getSprite(114, false);
			}
			if ( levelNameImages[2] == null ) {
				levelNameImages[2]	= game.getSprite(111, false);
			}
			if ( levelNameImages[3] == null ) {
				levelNameImages[3]	= game.getSprite(115, false);
			}
			if ( ownedLevelImages[0] == null ) {
				ownedLevelImages[0]	= game.getSprite(113, false);
			}
			if ( ownedLevelImages[1] == null ) {
				ownedLevelImages[1]	= game.getSprite(110, false);
			}
			if ( ownedLevelImages[2] == null ) {
				ownedLevelImages[2]	= game.getSprite(108, false);
			}
			if ( barStartImage == null ) {
				barStartImage	= game.getSprite(123, false);
			}
			if ( barTickImage == null ) {
				barTickImage	= game.getSprite(124, false);
			}
			if ( barEndImage == null ) {
				barEndImage	= game.getSprite(125, false);
			}
			if ( bonusLabelImage == null ) {
				bonusLabelImage	= game.getSprite(119, false);
			}
			if ( extraLabelImage == null ) {
				extraLabelImage	= game.getSprite(120, false);
			}
			if ( budgetLabelImage == null ) {
				budgetLabelImage	= game.getSprite(178, false);
			}
			
			// The saved gun type becomes both selected and owned. It must be 0 to 3, because it
			// indexes gunButtons and the image arrays.
			selected = SaveStorage.getGunType(this.game3.getContext() );
			// owned starts equal to selected, so no blink hint shows until the user browses.
			owned = selected;
			upgrade = GunManager.instance.getGun(selected);
			
			// loadUpgrade fetches upgrade itself, replacing the getGun result above.
			loadUpgrade();
			
			// create buttons
			this.createButtons();
			
			// update icons:
			this.updateButtonImages(selected);
			
			// resources must be set before the digit batches below take their frames from it, and
			// before the first draw.
			resources = game3.getResources();
		
			// ***** Load Numbers *****

			// level:
			Texture numberTex = resources.getFrameInRow(118);
			ClippedSprite board = new ClippedSprite(numberTex);
			// Each number strip holds ten digits side by side, so one tile is a tenth of its
			// width.
			float w2 = board.getWidth() / 10.0f;
			float h2 = board.getHeight();
			float gap = 0;
			
			this.levelDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.levelDigits.setPadding(0.0f, 0.0f);
			
			// max ammo:
			numberTex = resources.getFrameInRow(121);
			board = new ClippedSprite(numberTex);
			w2 = board.getWidth() / 10.0f;
			h2 = board.getHeight();
			gap = 0;
			
			this.maxAmmoDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.maxAmmoDigits.setPadding(0.0f, 0.0f);
			
			// budget:
			this.budgetDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.budgetDigits.setPadding(0.0f, 0.0f);
			
			// extra:
			this.extraDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.extraDigits.setPadding(0.0f, 0.0f);
			
			// small number:
			numberTex = resources.getFrameInRow(104);
			board = new ClippedSprite(numberTex);
			w2 = board.getWidth() / 10.0f;
			// stepWidth keeps this small digit width in whole pixels for the spacing sum in draw.
			stepWidth = (int)w2;
			h2 = board.getHeight();
			gap = -7;
			
			this.valueDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.valueDigits.setPadding(0.0f, 0.0f);
			
			// minimum value
			this.minValueDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.minValueDigits.setPadding(0.0f, 0.0f);
			
			// bonus A
			this.bonusADigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.bonusADigits.setPadding(0.0f, 0.0f);
			
			// bonus B
			this.bonusBDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.bonusBDigits.setPadding(0.0f, 0.0f);
			
			this.coinDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.coinDigits.setPadding(0.0f, 0.0f);
			
			// total and maximum numbers:
			numberTex = resources.getFrameInRow(105);
			board = new ClippedSprite(numberTex);
			w2 = board.getWidth() / 10.0f;
			h2 = board.getHeight();
			gap = -3;
			
			this.totalDigits = new TileBatch(numberTex, w2, h2, gap, 10);
			this.totalDigits.setPadding(0.0f, 0.0f);
			
			// maximum value
			this.maxDigits = new TileBatch(numberTex, w2, h2, -7, 10 );
			this.maxDigits.setPadding(0.0f, 0.0f);
			
			// select current level:
			gunButtons[selected].visible = true;

			
		// finished
	}
	
	// ************************************************************
	
	private void createButtons() {
		// All four slot buttons share one hit rectangle sized from levelImages[0]. The arrow
		// rectangle is twice the arrow image in each direction, and the back, upgrade and purchase
		// buttons pass a null area.
		ClickableSprite b;
		
		final float levelWidth = levelImages[0].getWidth();
		final float levelHeight = levelImages[0].getHeight();
		final RectF gunArea = new RectF(0, 0, levelWidth, levelHeight);
		
		// four levels:
		for (int i = 0; i < 4; i++) {
			gunButtons[i] = new LevelButton(this, levelImages[i], levelImages[i], 80, 130, gunArea, false);
			
			// store
			gunButtons[i].visible = false;
			buttons.add(gunButtons[i]);
		}
		
		// back button
		b = new BackButton(this, backImage, backPressedImage, 15, 377, null, false);
		buttons.add(b);
		backButton = b;
		
		// upgrade button
		b = new UpgradeButton(this, backImage, backPressedImage, 601, 377, null, false);
		buttons.add(b);
		upgradeButton = b;
		
		// prev level button
		final RectF arrowArea = new RectF(0, 0, 2*prevImage.getWidth(), 2*prevImage.getHeight() );
		b = new PrevLevelButton(this, prevImage, prevPressedImage, 14, 197, arrowArea, false);
		buttons.add(b);
		prevButton = b;
		
		// next level button
		b = new NextLevelButton2(this, nextImage, nextPressedImage, 730, 197, arrowArea, false);
		buttons.add(b);
		nextButton = b;
		
		// purchase button
		b = new PurchaseButton(this, purchaseImage, purchasePressedImage, 528, 310, null, false);
		buttons.add(b);
		purchaseButton = b;
		
	}
	
	/**
	 * Resets both arrows to their normal images. At slot 0 the prev arrow, and at slot 3 the next
	 * arrow, then use one end-of-range image for both states.
	 */
	void updateButtonImages(int slot) {
		// prev button
		this.prevButton.normalImage = this.prevImage;
		this.prevButton.pressedImage = this.prevPressedImage;
		this.nextButton.normalImage = this.nextImage;
		this.nextButton.pressedImage = this.nextPressedImage;
		if (slot == 0) {
			this.prevButton.normalImage = this.zeroLevelImage;
			this.prevButton.pressedImage = this.zeroLevelImage;
		}
		if (slot == 3) {
			this.nextButton.normalImage = this.maxLevelImage;
			this.nextButton.pressedImage = this.maxLevelImage;
		}
	}
	
	/**
	 * Advances only on frames that call drawBlinkHint.
	 */
	private int blinkCounter = 0;
	
	/**
	 * The counter runs 0 to 49 and the hint shows for 26 to 49, so on 24 of every 50 calls.
	 */
	private void drawBlinkHint(GLCanvas canvas) {
		// cycle through 50 frames
		this.blinkCounter = (this.blinkCounter + 1) % 50;
		
		// draw the hint in the second half of the cycle
		if(this.blinkCounter > 25)
			canvas.drawRenderable(hintImage, 310, 445, null);
	}
	
	/**
	 * Drawn only for a level above 1. The fill fraction is (currentValue - minValue)/(maxValue -
	 * minValue), capped at 1 and scaled to 240 px, with a tick every 3 px. For example, min 125,
	 * max 625 and current 375 give 0.5, which is 120 px: ticks from 454 to 571 and the end cap at
	 * 573. A fraction of 0 or less draws no ticks and puts the end cap at 453.
	 */
	private void drawProgressBar(GLCanvas canvas) {
		if (this.level > 1) {
			// full?
			int progress;
			float progressRel;
			float value;
			float range;
			
			value = (1.0f * this.currentValue - this.minValue);
			range = (1.0f * this.maxValue - this.minValue);
			progressRel = (1.0f * value / range);
			
			if (progressRel >= 1.0f) {
				progressRel = 1.0f;
			}
			
			float xPadding = 10;
			
			canvas.drawRenderable(barStartImage, 445, 318, null);
			progress = (int)(progressRel * (barWidth - 2 * xPadding) );
			int i;
			for (i = 0; i < progress; i += 3) {
				canvas.drawRenderable(barTickImage, 454 + i, 318, null);
			}
			canvas.drawRenderable(barEndImage, 453 + i, 318, null);
			
		}
		
	}
	
	/**
	 * Drops any uncommitted browsing: selected returns to owned, and the figures, the visible slot
	 * button and the arrows are refreshed.
	 */
	@Override
	public void update() {
		// reset as owned
		selected = owned;
		upgrade = GunManager.instance.getGun(selected);
		
		loadUpgrade();
		
		selectGun(selected);
		
		updateButtonImages(selected);
		
	}
	
	/**
	 * Draws in layers over the base background: arrows, bar, labels, then figures. Every value
	 * shown comes from the fields loadUpgrade last filled.
	 */
	@Override
	public void draw(GLCanvas canvas) {
		final int maxAmount = 7;
		
		// draw default background
		super.draw(canvas);
		
		// draw icons:
		
		// left arrow
		canvas.drawRenderable(leftArrowImage, 57, 417, null);
		// right arrow
		canvas.drawRenderable(rightArrowImage, 645, 417, null);
		
		// level bar
		canvas.drawRenderable(levelBarImage, 445, 318, null);
		drawProgressBar(canvas);
		
		// cost label
		canvas.drawRenderable(costLabelImage, 390+ 25, 355, null);
		
		// Same condition under which LevelButton and the purchase area can commit the browsed
		// slot.
		if ( (selected != owned) && !upgrade.isFree() ) {
			drawBlinkHint(canvas);
		}
		
		// level image
		canvas.drawRenderable(levelNameImages[selected], 435, 103, null);
		if (upgrade.isFree() ) {
			// owned label
			canvas.drawRenderable(ownedLabelImage, 568, 348, null);
			drawBonusB(canvas);
		}
		else {
			canvas.drawRenderable(buyLabelImage, 563, 348, null);
			drawBonusA(canvas);
		}

		
		if (selected == owned) {
			// title image
			canvas.drawRenderable(titleImage, 90, 110, null);
		}
		
		// draw coins
		drawCoins(canvas);
		
		// draw "level" label
		drawLevelLabel(canvas);
		
		// draw cost values
		drawMaxAmmo(canvas);
		drawMaxCost(canvas);
				
		// get slot count
		final int slotCount = drawCurrentValue(canvas);
		
		// draw total value
		if (level < 30) {
			// Each digit adds stepWidth less 5: 3 digits with stepWidth 20 give 45, plus the
			// offset of 582, for 627.
			int fullSize = slotCount * (stepWidth-5);
			int offset = 547 + 10 + 25;
			
			drawTotalValue(canvas, fullSize + offset );
		}
		
		// selection
		if (upgrade.isFree() ) {
			// While isFree() is true the slot button shows the ownedLevelImages picture for its
			// slot; otherwise it shows its levelImages picture.
			gunButtons[selected].normalImage = ownedLevelImages[selected - 1];
			gunButtons[selected].pressedImage = ownedLevelImages[selected - 1];
		}
		else {
			gunButtons[selected].normalImage = levelImages[selected];
			gunButtons[selected].pressedImage = levelImages[selected];
		}
		
		// draw more info
		if (this.upgrade.getType() == 3) {
			// bonus: (2 - 7)
			final int bonusCount = (level - 1)/5 + 2;
			
			// The bonus count is (level - 1)/5 + 2 in integer division, capped at maxAmount 7:
			// level 12 gives 4, and level 40 gives 9, which is shown as 7.
			canvas.drawRenderable(bonusLabelImage, 444, 264, null);
			drawAmount(canvas, (bonusCount <= maxAmount ? bonusCount : maxAmount) );
			// Extra count level/5 + 2 is shown only below level 26, so it reaches at most 25/5 + 2
			// = 7.
			if (level < 26) {
				canvas.drawRenderable(extraLabelImage, 609, 264, null);
				// in-spot (2 - 7)
				drawExtra(canvas, level/5 + 2);
			}
		}
		
	}
	
	
	// ************************************************************
	
	@Override
	public boolean pressButton(float x, float y) {
		// physics
		if (inLevelArea(x, y) ) {
			// store
			releaseX = x;
			
			// process
			if (Math.abs(pressX - releaseX) > 30) {
				// pressX comes from findButton; a horizontal distance of more than 30 px marks the
				// touch as a swipe.
				dragged = true;
			}
		}
		
		// The base press handling still runs after the drag check.
		return super.pressButton(x, y);
		
	}
	
	/**
	 * Clears dragged and records pressX before the base lookup, so each touch starts with a fresh
	 * swipe state.
	 */
	@Override
	public boolean findButton(float x, float y) {
		// A new touch starts without a swipe.
		dragged = false;
		// physics
		if (inLevelArea(x, y) ) {
			// store
			pressX = x;
		}
		
		return super.findButton(x, y);
	}
	
	/**
	 * There are three exclusive cases. A swipe in the level area steps the slot. A release in the
	 * buy area leaves for scene 5. Otherwise a release in the purchase area commits the browsed
	 * slot when allowed, and then the base release runs. The first two cases return true without
	 * calling the base release.
	 */
	@Override
	public boolean releaseButton(float x, float y) {
		boolean result = true;
		
		if (inLevelArea(x, y) && dragged) {
			dragged = false;
			
			releaseX = x;
			
			// For example, a press at 400 and a release at 300 give -100, so the next slot is
			// shown; a release to the right of the press shows the previous slot.
			if (releaseX - pressX < 0) {
				nextButton.onClick();
			}
			else {
				prevButton.onClick();
			}
		}
		else
		if (inBuyArea(x, y) ) {
			// sound
			GameActivity.playSound(SoundEvent.ButtonClick);
			// leave
			game.closeScene();
			game.switchScene(5);
			
		}
		else {
			// make available if purchasable
			if (inPurchaseArea(x, y) && (selected != owned) && !upgrade.isFree() ) {
				GameActivity.playSound(SoundEvent.ButtonClick);
				applySelection();
			}
			result = super.releaseButton(x, y);
		}
		
		return result;
	}
	
	
	// ************************************************************
}
