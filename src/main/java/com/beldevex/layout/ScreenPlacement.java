/*
 * Turns a LayoutSpec, rescaled to the current screen, into pixel offsets on both axes. Negative
 * gravity codes become centered, end or start positions.
 */
package com.beldevex.layout;

public class ScreenPlacement {
	public ScreenPlacement(LayoutSpec layoutSpecReference) {
		// ScreenSize.current must already be set, because the reference spec is rescaled to it
		// here.
		this.spec = new LayoutSpec(ScreenSize.current, layoutSpecReference);
	}
	
	/**
	 * The spec is built on the current screen at its own size, so rescaling uses a ratio of 1 and
	 * the box covers the long by short side at 0,0.
	 */
	public static ScreenPlacement fullScreen() {
		ScreenSize size = ScreenSize.current;
		return new ScreenPlacement(
				new LayoutSpec(size, 0, 0, size.getLongSide(), size.getShortSide()));
	}
	
	/**
	 * Get the x position relatively to the parent axis.
	 */
	public int getPositionOnAxis(boolean useVerticalAxis) {
		// With useVerticalAxis, the first position is measured against the short side; for
		// example, centering a 200-wide box on a 480 side gives (480-200)/2 = 140.
		int screenSize = useVerticalAxis ? spec.screen.getShortSide() : spec.screen.getLongSide();
		
		int value;
		switch(spec.gravityX) {
		case -1: // centered
			value = (screenSize - spec.width) / 2;
			break;
		case -3: // start
			value = 0;
			break;
		case -2: // end
			value = screenSize - spec.width;
			break;
			default:
				value = spec.gravityX;
		}
		
		return value;
	}
	
	public int getPositionOnOtherAxis(boolean useVerticalAxis) {
		int screenSize = useVerticalAxis ? spec.screen.getLongSide() : spec.screen.getShortSide();

		int position; 
		switch(spec.gravityY) {
		case -1: // centered
			position = (screenSize - spec.height) / 2;
			break;
		case -3: // start
			position = 0;
			break;
		case -2: // end
			position = screenSize - spec.height;
			break;
		default:
			position = spec.gravityY;
		}
	
		return position;
	}
	
	public int getWidth() {
		return this.spec.width;
	}
	
	public int getHeight() {
		return this.spec.height;
	}
	
	private LayoutSpec spec;
}
