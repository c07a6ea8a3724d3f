/*
 * An options scene with start, help and developer-link buttons plus two toggle buttons. It holds
 * two flags that the toggle buttons flip and save through SaveStorage. The constructor and each
 * update() read those flags back from storage, and draw() picks an on or off icon from them.
 * update() also fetches every sprite from the game screen again on each call.
 */
package com.beldevex.duck.menu;

import android.content.Context;

import com.beldevex.duck.ClickableSprite;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.util.SaveStorage;

public class OptionsScreen extends Scene {
	private ClickableSprite startButton; // Start button
	private ClickableSprite helpButton;  // Help button
	private ClickableSprite developerButton;  // Developers button
	private ClickableSprite musicButton;  // Music toggle button
	private ClickableSprite soundButton;  // Sound toggle button

	/**
	 * Fetched once in the constructor. It is package-visible so the toggle buttons can reach
	 * storage with it.
	 */
	Context context;

	/**
	 * Package-visible so the toggle buttons can flip these. Each flag is paired with the storage
	 * key its toggle button writes: soundEnabled with the music setting, musicEnabled with the
	 * sound setting.
	 */
	boolean soundEnabled;
	boolean musicEnabled;

	private ImageSprite toggleNormal;
	private ImageSprite togglePressed;
	private ImageSprite buttonNormal;
	private ImageSprite buttonPressed;

	/** Icons */
	private ImageSprite soundOffIcon;
	private ImageSprite soundOnIcon;
	private ImageSprite musicOffIcon;
	private ImageSprite musicOnIcon;
	private ImageSprite panelIcon;
	private ImageSprite titleIcon;
	private ImageSprite helpIcon;
	private ImageSprite aboutIcon;

	public OptionsScreen(DuckGameScreen game, float x, float y) {
		super(game, x, y);
		
		context = game.getContext();
		
		// Initial state comes from storage, using the same key pairing that update() and the
		// toggle buttons use.
		soundEnabled = SaveStorage.isMusicEnabled(context);
		musicEnabled = SaveStorage.isSoundEnabled(context);
		
		// Each sprite is fetched only while its field is still null.
		if(background == null ) {
			background = this.game.getSprite(78, false);
		}
		
		if (toggleNormal == null) {
			toggleNormal = this.game.getSprite(80, false);
		}

		if (togglePressed == null) {
			togglePressed = this.game.getSprite(81, false);
		}

		if (buttonNormal == null) {
			buttonNormal = this.game.getSprite(82, false);
		}

		if (buttonPressed == null) {
			buttonPressed = this.game.getSprite(79, false);
		}

		if ( soundOffIcon == null )
		{
			soundOffIcon = this.game.getSprite(85, false);
		}

		if ( soundOnIcon == null )
		{
			soundOnIcon = this.game.getSprite(86, false);
		}

		if ( musicOffIcon == null )
		{
			musicOffIcon = this.game.getSprite(89, false);
		}

		if ( musicOnIcon == null )
		{
			musicOnIcon = this.game.getSprite(90, false);
		}

		if ( panelIcon == null )
		{
			panelIcon = this.game.getSprite(88, false);
		}

		if ( titleIcon == null )
		{
			titleIcon = this.game.getSprite(87, false);
		}

		if ( helpIcon == null )
		{
			helpIcon = this.game.getSprite(83, false);
		}

		if ( aboutIcon == null )
		{
			aboutIcon = this.game.getSprite(84, false);
		}

		createButtons();
	}

	/**
	 * The three menu buttons are stacked 82 pixels apart at x 510 (y 190, 272, 354). The two
	 * toggles sit at the top edge at x 38 and 114.
	 */
	private void createButtons() {
		startButton = new StartButton(this, buttonNormal, buttonPressed, 510, 190, null, false);
		buttons.add(startButton);

		helpButton = new HelpButton(this, buttonNormal, buttonPressed, 510, 272, null, false);
		buttons.add(helpButton);

		developerButton = new DeveloperLinkButton(this, buttonNormal, buttonPressed, 510, 354, null, false);
		buttons.add(developerButton);

		soundButton = new SoundToggleButton(this, togglePressed, toggleNormal, 38, 0, null, false);
		buttons.add(soundButton);

		musicButton = new MusicToggleButton(this, togglePressed, toggleNormal, 114, 0, null, false);
		buttons.add(musicButton);
	}
	
	@Override
	public void update() {
		// Both flags are read from storage again on each call, so storage decides the state.
		soundEnabled = SaveStorage.isMusicEnabled(context);
		musicEnabled = SaveStorage.isSoundEnabled(context);
		
		// Every sprite field is replaced with a fresh lookup, using the same ids the constructor
		// used.
		background = game.getSprite(78, false);
		toggleNormal = game.getSprite(80, false);
		togglePressed = game.getSprite(81, false);
		buttonNormal = game.getSprite(82, false);
		buttonPressed = game.getSprite(79, false);
		soundOffIcon = game.getSprite(85, false);
		soundOnIcon = game.getSprite(86, false);
		musicOffIcon = game.getSprite(89, false);
		musicOnIcon = game.getSprite(90, false);
		panelIcon = game.getSprite(88, false);
		titleIcon = game.getSprite(87, false);
		helpIcon = game.getSprite(83, false);
		aboutIcon = game.getSprite(84, false);
	}

	@Override
	public void draw(GLCanvas canvas) 
	{
		super.draw(canvas);
		// The same panel sprite is drawn twice, at x 560 and x 720.
		canvas.drawRenderable(panelIcon, 560, 255, null);
		canvas.drawRenderable(panelIcon, 720, 255, null);

		// Buttons are drawn one by one from the inherited list, in the order createButtons added
		// them.
		for ( int i=0; i<buttons.size(); i++ )
		{
			buttons.get(i).draw(canvas);
		}

		// Draw icons and text
		canvas.drawRenderable(titleIcon, 585, 200, null);
		canvas.drawRenderable(helpIcon, 595, 289, null);
		canvas.drawRenderable(aboutIcon, 592, 371, null);

		// draw Toggle icons
		if(soundEnabled) {
			canvas.drawRenderable(soundOnIcon, 57, 14, null);
		} else {
			canvas.drawRenderable(soundOffIcon, 57, 14, null);
		}
		if(musicEnabled) {
			canvas.drawRenderable(musicOnIcon, 133, 14, null);
		} else {
			canvas.drawRenderable(musicOffIcon, 133, 14, null);
		}

	}
}
