/*
 * Shows the pause menu over the game. The constructor loads the frames and builds five
 * PauseButtons tagged 0 to 4, and every click comes back through buttonPressed, which switches on
 * that tag. The music and sound flags are read from SaveStorage when the scene is built and again
 * in update each time the scene is shown. A toggle writes the flipped flag to SaveStorage and
 * copies the stored value into GameActivity. draw lays the icons over the buttons at the offsets
 * createButtons used, and picks the on or off icon from the current flags.
 */
package com.beldevex.duck.menu;

import android.content.Context;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.render.GLCanvas;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.util.SaveStorage;

/**
 * Pause menu with resume, retry and menu buttons, plus the music and sound toggles of the cover,
 * stored in SaveStorage under the same keys.
 */
public class MenuScreen extends Scene {
	private ClickableSprite resumeButton; // Resume button
	private ClickableSprite retryButton;  // Retry button
	private ClickableSprite menuButton;   // Menu button
	private ClickableSprite musicButton;  // Music toggle button
	private ClickableSprite soundButton;  // Sound toggle button

	Context context;

	/**
	 * These are local copies of the stored flags: the toggles flip them and draw reads them to
	 * choose icons.
	 */
	boolean musicEnabled;
	boolean soundEnabled;

	/**
	 * Used as both the normal and the pressed image of the two toggles, so they look the same
	 * while held.
	 */
	private ImageSprite toggleImage;
	private ImageSprite buttonNormal;
	private ImageSprite buttonPressed;

	/** Icons */
	private ImageSprite resumeIcon;
	private ImageSprite retryIcon;
	private ImageSprite menuIcon;
	private ImageSprite musicOffIcon;
	private ImageSprite musicOnIcon;
	private ImageSprite soundOffIcon;
	private ImageSprite soundOnIcon;

	public MenuScreen(DuckGameScreen game, float x, float y) {
		super(game, x, y);

		context = game.getContext();

		musicEnabled = SaveStorage.isMusicEnabled(context);
		soundEnabled = SaveStorage.isSoundEnabled(context);

		background = this.game.getSprite(154, false);
		toggleImage = this.game.getSprite(153, false);
		buttonPressed = this.game.getSprite(155, false);
		buttonNormal = this.game.getSprite(156, false);
		menuIcon = this.game.getSprite(157, false);
		musicOffIcon = this.game.getSprite(158, false);
		musicOnIcon = this.game.getSprite(159, false);
		resumeIcon = this.game.getSprite(160, false);
		retryIcon = this.game.getSprite(161, false);
		soundOffIcon = this.game.getSprite(162, false);
		soundOnIcon = this.game.getSprite(163, false);

		createButtons();
	}

	private void createButtons() {
		// Tags 0 to 4 must match the cases of buttonPressed. The positions are relative to the
		// scene origin and are repeated in draw for the icons, so moving a button means changing
		// both places.
		resumeButton = new PauseButton(this, buttonNormal, buttonPressed, 49, 60, null, false, 0);
		buttons.add(resumeButton);

		retryButton = new PauseButton(this, buttonNormal, buttonPressed, 49, 140, null, false, 1);
		buttons.add(retryButton);

		menuButton = new PauseButton(this, buttonNormal, buttonPressed, 49, 220, null, false, 2);
		buttons.add(menuButton);

		musicButton = new PauseButton(this, toggleImage, toggleImage, 94, 300, null, false, 3);
		buttons.add(musicButton);

		soundButton = new PauseButton(this, toggleImage, toggleImage, 194, 300, null, false, 4);
		buttons.add(soundButton);
	}

	/**
	 * Called by PauseButton.onClick with the button's index. The first three cases close this
	 * scene before calling into the game, and an index outside 0 to 4 does nothing.
	 */
	void buttonPressed(int index) {
		switch (index) {
		case 0:
			// resume
			GameActivity.playSound(SoundEvent.ButtonClick);
			game.closeScene();
			game.resume();
			break;
		case 1:
			// retry
			GameActivity.playSound(SoundEvent.ButtonClick);
			game.closeScene();
			game.startLevel();
			break;
		case 2:
			// menu
			GameActivity.playSound(SoundEvent.ButtonClick);
			game.closeScene();
			game.switchScene(1);
			break;
		case 3:
			// music toggle, as on the cover
			musicEnabled = !musicEnabled;
			SaveStorage.saveMusicEnabled(context, musicEnabled);
			// The stored value, not the local flag, is copied into GameActivity, so the global
			// flag always equals what SaveStorage holds.
			GameActivity.musicEnabled = SaveStorage.isMusicEnabled(context);
			GameActivity.playSound(SoundEvent.ButtonClick);
			break;
		case 4:
			// sound toggle, as on the cover
			soundEnabled = !soundEnabled;
			SaveStorage.saveSoundEnabled(context, soundEnabled);
			GameActivity.soundEnabled = SaveStorage.isSoundEnabled(context);
			GameActivity.playSound(SoundEvent.ButtonClick);
			break;
		}
	}

	@Override
	public void update() {
		// the cover may have changed the flags since the last pause
		musicEnabled = SaveStorage.isMusicEnabled(context);
		soundEnabled = SaveStorage.isSoundEnabled(context);
	}

	/**
	 * Draws icon centred on the button image placed at x, y relative to the origin.
	 */
	private void drawIcon(GLCanvas canvas, ImageSprite icon, ImageSprite button, float x, float y) {
		// Centres the icon on the button: a 200 wide button with a 60 wide icon puts the icon 70
		// to the right of x. The origin is added here because draw calls this without shifting the
		// canvas.
		canvas.drawRenderable(icon, originX + x + (button.getWidth() - icon.getWidth()) / 2,
				originY + y + (button.getHeight() - icon.getHeight()) / 2, null);
	}

	@Override
	public void draw(GLCanvas canvas) {
		// The background and buttons are drawn first, so the icons land on top of them.
		super.draw(canvas);

		// Draw labels
		drawIcon(canvas, resumeIcon, buttonNormal, 49, 60);
		drawIcon(canvas, retryIcon, buttonNormal, 49, 140);
		drawIcon(canvas, menuIcon, buttonNormal, 49, 220);

		// draw Toggle icons
		drawIcon(canvas, musicEnabled ? musicOnIcon : musicOffIcon, toggleImage, 94, 300);
		drawIcon(canvas, soundEnabled ? soundOnIcon : soundOffIcon, toggleImage, 194, 300);
	}
}
