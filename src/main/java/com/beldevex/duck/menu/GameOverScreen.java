/*
 * Shows the end-of-level results. update() copies the level, lives, hit score, bonus score and hit
 * count from the game screen. draw() then paints a dimming layer, a won or lost banner, one star
 * per remaining life, and five numbers built from digit strips. The won flag that update() sets
 * also decides where the menu and replay buttons lead, so update() must run before those buttons
 * are clicked. Sprites are held in static fields and fetched only while still null, so every
 * instance shares them.
 */
package com.beldevex.duck.menu;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sprite.TileBatch;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;

public class GameOverScreen extends Scene
{
	/**
	 * These are static, so the first instance loads them and later instances reuse the same
	 * sprites.
	 */
	private static ImageSprite dimLayer;
	private static ImageSprite homeIcon;
	private static ImageSprite buttonNormal;
	private static ImageSprite buttonPressed;
	private static ImageSprite lostStarsBanner;
	private static ImageSprite wonStarsBanner;
	private static ImageSprite panel;
	private static ImageSprite replayIcon;
	private static ImageSprite lostRateIcon;
	private static ImageSprite nextIcon;
	private static ImageSprite wonRateIcon;
	private static ImageSprite emptyStarIcon;
	private static ImageSprite starIcon;

	private int level;
	private int bonus;
	private int extra;
	private int total;
	private int hitCount;
	private int starCount;
	boolean won;

	private TextureAtlas resources;
	private TileBatch levelDigits;
	private TileBatch bonusDigits;
	private TileBatch extraDigits;
	private TileBatch totalDigits;
	private TileBatch hitCountDigits;
	/**
	 * digitBuffer and digits are scratch space shared by all five draw helpers. Each helper
	 * overwrites both, so the helpers must run one after another.
	 */
	private StringBuilder digitBuffer = new StringBuilder();
	/**
	 * Ten slots hold the ten decimal digits of the largest int.
	 */
	private int[] digits = new int[10];

	private ClickableSprite menuButton;
	private ClickableSprite replayButton;
	private ClickableSprite rateButton;

	public ClickableSprite[] buttons2 = new ClickableSprite[5];

	private DuckGameScreen game2;

	public GameOverScreen ( DuckGameScreen game, float x, float y)
	{
		super(game, x, y);

		this.game2 = game;

		if ( dimLayer == null )
		{
			dimLayer = DuckGameScreen.instance.getSprite(62, false);
		}
		// Alpha is set on the shared sprite at every construction, making the layer half
		// transparent.
		dimLayer.alpha = .5f;

		if ( background == null )
		{
			background = DuckGameScreen.instance.getSprite(66, false);
		}

		if ( panel == null )
		{
			panel = DuckGameScreen.instance.getSprite(71, false);
		}

		if ( homeIcon == null )
		{
			homeIcon = DuckGameScreen.instance.getSprite(67, false);
		}

		if ( buttonNormal == null )
		{
			buttonNormal = this.game.getSprite(69, false);
		}

		if ( buttonPressed == null )
		{
			buttonPressed = this.game.getSprite(68, false);
		}

		if ( lostStarsBanner == null )
		{
			lostStarsBanner = this.game.getSprite(72, false);
		}

		if ( wonStarsBanner == null )
		{
			wonStarsBanner = this.game.getSprite(71, false);
		}

		if ( replayIcon == null )
		{
			replayIcon = this.game.getSprite(182, false);
		}

		if ( lostRateIcon == null )
		{
			lostRateIcon = this.game.getSprite(183, false);
		}

		if ( nextIcon == null )
		{
			nextIcon = this.game.getSprite(73, false);
		}

		if ( wonRateIcon == null )
		{
			wonRateIcon = this.game.getSprite(74, false);
		}

		if ( emptyStarIcon == null )
		{
			emptyStarIcon = this.game.getSprite(75, false);
		}

		if ( starIcon == null )
		{
			starIcon = this.game.getSprite(76, false);
		}

		createButtons();
		resources = game.getResources();

		// Digit strips: each frame holds the ten digits side by side
		Texture texture = resources.getFrameInRow(77);
		ClippedSprite clip = new ClippedSprite ( texture );
		// The tile width is a tenth of the strip, so a 200-pixel strip gives 20-pixel tiles.
		float width = clip.getWidth() / 10f;
		float height = clip.getHeight();
		levelDigits = new TileBatch(texture, width, height, -5.f, 10);
		levelDigits.setPadding(0, 0);

		texture = resources.getFrameInRow(70);
		clip = new ClippedSprite ( texture );
		width = clip.getWidth() / 10f;
		height = clip.getHeight();
		totalDigits = new TileBatch(texture, width, height, -5.f, 10);
		totalDigits.setPadding(0, 0);

		// Hit count digits reuse the total strip and its tile size. Extra digits below reuse the bonus
		// strip.
		hitCountDigits = new TileBatch(texture, width, height, -5.f, 10);
		hitCountDigits.setPadding(0, 0);

		texture = resources.getFrameInRow(184);
		clip = new ClippedSprite ( texture );
		width = clip.getWidth() / 10f;
		height = clip.getHeight();
		bonusDigits = new TileBatch(texture, width, height, -5.f, 10);
		bonusDigits.setPadding(0, 0);

		extraDigits = new TileBatch(texture, width, height, -5.f, 10);
		extraDigits.setPadding(0, 0);
	}

	/**
	 * Clears text and writes number's decimal digits into it, most significant first. Digits are
	 * taken from the lowest up and each is inserted at the front: 305 gives 5, then 0 to make
	 * "05", then 3 to make "305". Zero and every negative number both give "0".
	 */
	static void writeNumber ( StringBuilder text, int number )
	{
		text.delete(0, text.length());

		if ( number <= 0 )
		{
			text.insert(0, (char)(0+'0') );
			return;
		}

		while ( number > 0 )
		{
			int digit = number % 10;
			number /= 10;
			text.insert(0, (char)(digit+'0') );
		}
	}

	private void createButtons()
	{
		// The replay and menu buttons are created with visible false. Only the rate button is
		// switched to visible afterwards.
		replayButton = new NextLevelButton(this, buttonNormal, buttonPressed, 375, 262, null, false);
		buttons.add(replayButton);

		menuButton = new MenuButton(this, buttonNormal, buttonPressed, 1, 262, null, false);
		buttons.add(menuButton);

		rateButton = new RateButton(this, buttonNormal, buttonPressed, 188, 277, null, false);
		rateButton.visible = true;
		buttons.add(rateButton);
	}

	private void drawLevel ( GLCanvas canvas )
	{
		writeNumber(digitBuffer, level);
		for ( int i=0; i<digitBuffer.length(); i++ )
		{
			char digit = digitBuffer.charAt(i);
			// Subtracting '0' turns each character into its digit value, so "305" becomes 3, 0, 5.
			// Those values and the count go to updateTiles.
			digits[i] = (int)digit - '0';
		}
		levelDigits.setPosition(420, -72);
		levelDigits.updateTiles(digits, 0, digitBuffer.length());
		levelDigits.draw(canvas.gl, resources);
	}

	/**
	 * Same steps as drawLevel, for the bonus score at its own position.
	 */
	private void drawBonus ( GLCanvas canvas )
	{
		writeNumber(digitBuffer, bonus);
		for ( int i=0; i<digitBuffer.length(); i++ )
		{
			char digit = digitBuffer.charAt(i);
			digits[i] = (int)digit - '0';
		}
		bonusDigits.setPosition(550, -200);
		bonusDigits.updateTiles(digits, 0, digitBuffer.length());
		bonusDigits.draw(canvas.gl, resources);
	}

	/**
	 * Same steps as drawLevel, for the extra score, drawn with a second batch over the bonus
	 * strip.
	 */
	private void drawExtra ( GLCanvas canvas )
	{
		writeNumber(digitBuffer, extra);
		for ( int i=0; i<digitBuffer.length(); i++ )
		{
			char digit = digitBuffer.charAt(i);
			digits[i] = (int)digit - '0';
		}
		extraDigits.setPosition(550, -145);
		extraDigits.updateTiles(digits, 0, digitBuffer.length());
		extraDigits.draw(canvas.gl, resources);
	}

	/**
	 * Same steps as drawLevel, for the total at its own position.
	 */
	private void drawTotal ( GLCanvas canvas )
	{
		writeNumber(digitBuffer, total);
		for ( int i=0; i<digitBuffer.length(); i++ )
		{
			char digit = digitBuffer.charAt(i);
			digits[i] = (int)digit - '0';
		}
		totalDigits.setPosition(530, -270);
		totalDigits.updateTiles(digits, 0, digitBuffer.length());
		totalDigits.draw(canvas.gl, resources);
	}

	/**
	 * Same steps as drawLevel, for the hit count, drawn with the total's strip.
	 */
	private void drawHitCount ( GLCanvas canvas )
	{
		writeNumber(digitBuffer, hitCount);
		for ( int i=0; i<digitBuffer.length(); i++ )
		{
			char digit = digitBuffer.charAt(i);
			digits[i] = (int)digit - '0';
		}
		hitCountDigits.setPosition(310, -197);
		hitCountDigits.updateTiles(digits, 0, digitBuffer.length());
		hitCountDigits.draw(canvas.gl, resources);
	}

	@Override
	public void update()
	{
		level = game2.getLevel();
		starCount = game2.getLives();
		// Any nonzero life count counts as a win, and getHits is asked for the matching variant.
		if(starCount != 0) { 
			bonus = game2.getHits( true );
			won = true;
		} else {
			bonus = game2.getHits( false );
			won = false;
		}
		extra = game2.getBonusScore();
		// The total is derived, not read from the game: a bonus of 120 and an extra of 30 give
		// 150.
		total = bonus + extra;
		hitCount = game2.getHitCount();
	}

	@Override
	public void draw ( GLCanvas canvas )
	{
		// The dimming layer is drawn before the inherited scene drawing.
		canvas.drawRenderable(dimLayer, 0,0, null);
		super.draw(canvas);

		// If won
		if(won) {
			canvas.drawRenderable(wonStarsBanner, 220, 2, null);
			// Draw stars
			for(int i = 0; i < starCount; i++) {
				
				// Stars step 80 pixels right from x 200, so three lives put them at 200, 280 and
				// 360.
				canvas.drawRenderable(starIcon, i * 80 + 200, 110, null);
			}
			canvas.drawRenderable(wonRateIcon, 538, 335, null);
		} else {
			canvas.drawRenderable(lostStarsBanner, 220, 5, null);
			canvas.drawRenderable(lostRateIcon, 538, 335, null);
		}
		// The home, replay and next icons are drawn in both outcomes at fixed spots.
		canvas.drawRenderable(homeIcon, 652, 352, null);
		canvas.drawRenderable(replayIcon, 164, 335, null);
		canvas.drawRenderable(nextIcon, 351, 350, null);

		// Draw scores
		drawLevel(canvas);
		// Each helper reuses the shared buffers in turn after drawLevel.
		drawBonus(canvas);
		drawExtra(canvas);
		drawTotal(canvas);
		drawHitCount(canvas);
	}
}
