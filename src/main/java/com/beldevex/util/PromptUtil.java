/*
 * Stores the given context in a static field; a later init replaces it.
 */
package com.beldevex.util;

import android.content.Context;

/**
 * Keeps the application context for prompts shown later.
 */
public class PromptUtil {
	private static Context context;
	
	public static void init(Context ctx) {
		context = ctx;
	}
}
