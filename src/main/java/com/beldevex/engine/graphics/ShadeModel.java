/*
 * Lists the shade models the engine knows; smooth is the only one.
 */
package com.beldevex.engine.graphics;

public enum ShadeModel {
	SMOOTH
}
