/*
 * Checks that enqueueLoad, called from another thread while flush is loading, does not get in
 * during that pass but is loaded by the next flush. Item is a minimal Resource whose requestLoad
 * runs an optional hook before marking itself loaded.
 */
package com.beldevex.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldevex.files.FileHandle;

import org.junit.Test;

public class ResourceManagerTest {

	/** Loads by running onLoad, if set, then marking itself loaded. */
	private static class Item implements Resource {
		Runnable onLoad;
		boolean loaded;

		public void requestLoad() {
			if (onLoad != null) onLoad.run();
			// Set after the hook, so an item counts as loaded only once its hook has finished.
			loaded = true;
		}
		public boolean isLoaded() { return loaded; }
		public String getName() { return "item"; }
		public void setLoaded(boolean loaded) { this.loaded = loaded; }
		public void setId(int id) {}
		public int getKind() { return 0; }
		public FileHandle getFile() { return null; }
		public int getId() { return -1; }
		public void requestUnload() {}
		public void reset() {}
	}

	@Test
	public void enqueueFromAnotherThreadWaitsForTheLoadPassAndLoadsNextFlush() throws Exception {
		ResourceManager manager = new ResourceManager();
		Item first = new Item();
		Item second = new Item();
		Thread other = new Thread(() -> manager.enqueueLoad(second));
		boolean[] addedDuringPass = new boolean[1];
		first.onLoad = () -> {
			other.start();
			try {
				// Waits at most 500 ms; if enqueueLoad blocks for the rest of the pass, the thread
				// is still alive afterwards and addedDuringPass stays false.
				other.join(500);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			addedDuringPass[0] = !other.isAlive();
		};
		manager.enqueueLoad(first);
		manager.flush();
		// Lets the blocked enqueue finish after flush returns, before the second flush.
		other.join();

		assertFalse(addedDuringPass[0]);
		manager.flush();
		assertTrue(second.isLoaded());
	}
}
