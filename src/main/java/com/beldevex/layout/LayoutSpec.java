/*
 * Describes a box's size and position on a given screen, and can rebuild a spec made for one
 * screen onto another by scaling.
 */
package com.beldevex.layout;

public class LayoutSpec {

	public LayoutSpec(ScreenSize screen, int gravityX, int gravityY, int width, int height ) {
		this(screen, gravityX, gravityY, width, height, -1, -1);
	}
	
	public LayoutSpec( ScreenSize screen, int gravityX, int gravityY, int width, int height, int refX, int refY ) {
		this.screen = screen;
		this.gravityX = gravityX;
		this.gravityY = gravityY;
		this.width = width;
		this.height = height;
		this.refY = refY;
		this.refX = refX;
	}

	/**
	 * Scales by the smaller of the two side ratios, so the box keeps its aspect and fits. For
	 * example, going from 800x480 to 1280x720 gives ratios 1.6 and 1.5, so 1.5 is used and a
	 * 100-wide box becomes 150.
	 */
	public LayoutSpec(ScreenSize newScreen, LayoutSpec referenceLayoutSpec) {
		this.screen = newScreen;
		float scaleRatio = Math.min( (newScreen.getLongSide()*1.0f)/referenceLayoutSpec.screen.getLongSide(), 
				(newScreen.getShortSide()*1.0f)/referenceLayoutSpec.screen.getShortSide());
		this.width = (int) (referenceLayoutSpec.width * scaleRatio);
		this.height = (int) (referenceLayoutSpec.height * scaleRatio);
		this.refX = referenceLayoutSpec.refX * scaleRatio;
		this.refY = referenceLayoutSpec.refY * scaleRatio;

		// Negative positions are codes for centered, end or start, and are copied unchanged.
		if( referenceLayoutSpec.gravityX < 0 ) {
			this.gravityX = referenceLayoutSpec.gravityX;
		} else {
			float refX = this.refX < 0 ? newScreen.getLongSide() : this.refX;
			float refReferenceX = referenceLayoutSpec.refX < 0 ? referenceLayoutSpec.screen.getLongSide() : referenceLayoutSpec.refX;
			// A non-negative position is kept as the same share of the free room. For example, x
			// 350 for a 100-wide box on an 800 side is 350/700 = 0.5; on 1280 with width 150 it
			// becomes (1280-150)*0.5 = 565.
			float freeRoomShare = referenceLayoutSpec.gravityX / (refReferenceX - referenceLayoutSpec.width);
			this.gravityX = (int) ((refX - width) * freeRoomShare);
		}
		
		if( referenceLayoutSpec.gravityY < 0 ) {
			this.gravityY = referenceLayoutSpec.gravityY;
		} else {
			float refY = this.refY < 0 ? newScreen.getShortSide() : this.refY;
			float refReferenceY = referenceLayoutSpec.refY < 0 ? referenceLayoutSpec.screen.getShortSide() : referenceLayoutSpec.refY;
			float freeRoomShare = referenceLayoutSpec.gravityY / (refReferenceY - referenceLayoutSpec.height);
			this.gravityY = (int) ((refY - height) * freeRoomShare);
		}
	}
	
	/**
	 * Screen size of this layout. 
	 */
	ScreenSize screen;
	
	/**
	 * Position along the long side, or -1 centered, -2 at the end, -3 at the start.
	 */
	int gravityX;
	
	/**
	 * Position along the short side, using the same negative codes as gravityX.
	 */
	int gravityY;
	
	int width;
	
	int height;
	
	/**
	 * Extents used when rescaling positions; a negative value stands for the full screen side.
	 */
	private float refX, refY;
}
