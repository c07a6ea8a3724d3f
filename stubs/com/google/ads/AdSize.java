// Stand-in for the old ad SDK's banner size: the one size the game asks for (b), a plain
// banner strip, measured in dp.
package com.google.ads;

public class AdSize {
	public static final AdSize b = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
