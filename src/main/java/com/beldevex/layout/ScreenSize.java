/*
 * Holds a screen's two sides as long and short, and keeps the current screen in a static field
 * that isSupported sets. Equality ignores order and compares the smaller and the larger side of
 * each size.
 */
package com.beldevex.layout;

public class ScreenSize {
	public static final ScreenSize DEFAULT_SIZE = new ScreenSize( 480, 800 );
	
	public static final ScreenSize UNSUPPORTED_SIZES[] = new ScreenSize[] { 
		// listed unsupported here
	};
	
	public static ScreenSize current;
	
	private ScreenSize(int pixelWidth, int pixelHeight) {
		// Takes width, then height, with sidesInOrder false, so the first argument lands in
		// shortSide; DEFAULT_SIZE gets a long side of 800 and a short side of 480.
		this( pixelWidth, pixelHeight, false );
	}
	
	private ScreenSize( int longSide, int shortSide, boolean sidesInOrder ) {
		if( sidesInOrder ) {
			this.longSide = longSide;
			this.shortSide = shortSide;
		} else {
			this.longSide = shortSide;
			this.shortSide = longSide;
		}
	}
	
	/**
	 * Records the current screen size and checks it against the unsupported sizes.
	 */
	public static boolean isSupported(int longSide, int shortSide, boolean sidesInOrder) {
		// current is set even when the size turns out to be unsupported.
		current = new ScreenSize( longSide, shortSide, sidesInOrder );
		
		for( ScreenSize unsupportedSize : UNSUPPORTED_SIZES ) {
			if( unsupportedSize.equals( current ) )
				return false;
		}
		
		return true;
	}
	
	public int getLongSide() {
		return this.longSide;
	}
	
	public int getShortSide() {
		return this.shortSide;
	}
	
	@Override
	public boolean equals(Object o) {
		if( o == this )
			return true;
		
		if( o instanceof ScreenSize ) {
			ScreenSize z = (ScreenSize) o;
			
			// Comparing the smaller and larger sides makes 800x480 equal to 480x800.
			int a = Math.min( this.longSide, this.shortSide );
			int b = Math.min( z.longSide, z.shortSide );
			int m = Math.max( this.longSide, this.shortSide );
			int n = Math.max( z.longSide, z.shortSide );
			if( a == b && m == n )
				return true;
		}
		
		return false;
	}

	private int longSide;
	
	private int shortSide;
}
