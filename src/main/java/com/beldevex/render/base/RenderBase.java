/*
 * An empty abstract base type with no fields, methods or behavior.
 */
package com.beldevex.render.base;

public abstract class RenderBase {
}
