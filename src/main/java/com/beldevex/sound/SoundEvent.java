/*
 * Names each game sound once, so playSound callers pick a constant instead of a file name.
 */
package com.beldevex.sound;

/**
 * Sounds the game plays through GameActivity.playSound. Each one is the file
 * assets/sounds/NAME.wav of the same name.
 */
public enum SoundEvent {
	ButtonClick,
	Fire,
	FireEmpty,
	GameOver,
	MusicBackground,
	Reload
}
