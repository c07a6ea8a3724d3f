/*
 * Draws the coin store and turns a click into a purchase through GameActivity. Each of the six
 * packs is a button hanging from a rope, with its coin count and price drawn on it. Pack i uses
 * packX[i], packY[i], priceFrames[i] and productPrices[i] and is tagged i, so all four tables keep
 * the same order. setActivity must be called before the scene is drawn or clicked, because both
 * use activity.
 */
package com.beldevex.duck.menu;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.render.GLCanvas;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.sprite.TileBatch;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;

/**
 * Coin store: six coin packs, each a button whose index is the product index that
 * GameActivity.purchaseProduct buys.
 */
public class ScoreScreen extends Scene {
	/**
	 * Price label frames in the order of GameActivity.getPrice: 0.99, 1.99, 4.99, 9.99, 14.99 and
	 * 19.99.
	 */
	private static final int[] priceFrames = { 172, 175, 176, 177, 173, 174 };
	/** Packs in two rows of three */
	private static final float[] packX = { 70, 310, 550, 70, 310, 550 };
	/**
	 * Index i is pack i, and the same pairs are used for the buttons and in draw.
	 */
	private static final float[] packY = { 100, 100, 100, 290, 290, 290 };

	private GameActivity activity;

	private ImageSprite buttonNormal;
	private ImageSprite buttonPressed;
	private ImageSprite ropeImage;
	private ImageSprite[] priceImages = new ImageSprite[6];

	private TextureAtlas resources;
	private TileBatch coinDigits;
	private StringBuilder digitBuffer = new StringBuilder();
	private int[] digits = new int[10];

	public ScoreScreen(DuckGameScreen game, float x, float y) {
		super(game, x, y);

		background = this.game.getSprite(164, false);
		buttonPressed = this.game.getSprite(165, false);
		buttonNormal = this.game.getSprite(166, false);
		ropeImage = this.game.getSprite(167, false);
		for (int i = 0; i < priceImages.length; i++) {
			priceImages[i] = this.game.getSprite(priceFrames[i], false);
		}

		createButtons();
		resources = game.getResources();

		// Digit strip: the frame holds the ten digits side by side
		Texture texture = resources.getFrameInRow(185);
		// The clip gives the strip's full size, so a strip 300 wide gives tiles 30 wide.
		ClippedSprite clip = new ClippedSprite(texture);
		float width = clip.getWidth() / 10f;
		float height = clip.getHeight();
		coinDigits = new TileBatch(texture, width, height, -5.f, 10);
		coinDigits.setPadding(0, 0);
	}

	private void createButtons() {
		ClickableSprite b;
		// upper row
		for (int i = 0; i < 3; i++) {
			b = new ScreenButtonA(this, buttonNormal, buttonPressed, packX[i], packY[i], null, false, i);
			buttons.add(b);
		}
		// lower row
		for (int i = 3; i < 6; i++) {
			b = new ScreenButtonB(this, buttonNormal, buttonPressed, packX[i], packY[i], null, false, i);
			buttons.add(b);
		}
	}

	public void setActivity(GameActivity activity) {
		this.activity = activity;
	}

	void buttonPressed(int index) {
		GameActivity.playSound(SoundEvent.ButtonClick);
		activity.purchaseProduct(index);
	}

	@Override
	public void draw(GLCanvas canvas) {
		super.draw(canvas);

		for (int i = 0; i < 6; i++) {
			// The pack positions are relative to the origin, so the origin is added here to draw
			// straight to the canvas.
			float x = originX + packX[i];
			float y = originY + packY[i];
			float w = buttonNormal.getWidth();
			float h = buttonNormal.getHeight();

			// the rope the pack hangs from
			canvas.drawRenderable(ropeImage, x + (w - ropeImage.getWidth()) / 2, y - ropeImage.getHeight(), null);

			// coins of the pack, centred in the upper half
			GameOverScreen.writeNumber(digitBuffer, activity.productPrices[i]);
			for (int k = 0; k < digitBuffer.length(); k++) {
				// Each character is turned into its digit value, so the text 250 gives 2, 5 and 0.
				// The digits array is reused every frame.
				digits[k] = digitBuffer.charAt(k) - '0';
			}
			coinDigits.updateTiles(digits, 0, digitBuffer.length());
			// The batch takes a negated y. With y 100, a button 160 high and digits 40 high, the
			// digits' top lands at 100 + 40 - 20 = 120, and the batch gets -120.
			coinDigits.setPosition(x + (w - coinDigits.getWidth()) / 2, -(y + h / 4 - coinDigits.getHeight() / 2));
			coinDigits.draw(canvas.gl, resources);

			// price, centred in the lower half
			canvas.drawRenderable(priceImages[i], x + (w - priceImages[i].getWidth()) / 2,
					y + h * 3 / 4 - priceImages[i].getHeight() / 2, null);
		}
	}
}
