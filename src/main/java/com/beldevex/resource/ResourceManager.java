/*
 * Registers resources by name, queues load and unload requests, and shares GL textures between
 * resources that use the same file. Callers add work with enqueueLoad, and flush handles the
 * unload queue first, then the load queue. Loading stops after about 30 ms per flush, and
 * needsUpdate makes later flush calls pick up the rest. acquire and release keep a reference count
 * keyed by the FileHandle from getFile. The first acquire uploads the texture once, and the
 * release that drops the count to zero deletes it.
 */
package com.beldevex.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceManager {

	/**
	 * Set by enqueueLoad and recomputed by flush; while it is false, flush does nothing, even if
	 * the unload queue holds entries.
	 */
	public boolean needsUpdate = true;

	private HashMap resourcesByName = new HashMap();

	private ArrayList unloadQueue = new ArrayList();
	private ArrayList loadQueue = new ArrayList();

	private HashMap refCounts = new HashMap();

	
	/**
	 * A direct hit is returned only if its kind is 0; otherwise every registered group is searched
	 * in HashMap order, which is unspecified, and the first match wins.
	 */
	public Resource findResource(String name) {
		Resource texture = (Resource) resourcesByName.get(name);

		if (texture == null || texture.getKind() != 0) {
			Iterator them = resourcesByName.entrySet().iterator();
			while (them.hasNext()) {

				Map.Entry entry = (Map.Entry) them.next();

				Resource resource = (Resource) entry.getValue();
				if (resource.getKind() == 1) {
					Resource result = ((ResourceGroup) resource)
							.findResource(name);
					if (result != null) {
						return result;
					}

				}
			}
			return null;
		} else {
			return texture;
		}
	}

	public void registerResource(Resource resource) {

		if (resourcesByName.containsKey(resource.getName())) {
			resource.getKind();
		}
		// A second resource with the same name replaces the first in the map.
		resourcesByName.put(resource.getName(), resource);
		

	}

	public boolean processLoadQueue() {
		long startTime = System.currentTimeMillis();
		int qs;
		synchronized (loadQueue) {
			qs = loadQueue.size();
			
			// Walks from the end so remove(i) never shifts entries still to be visited; the most
			// recently enqueued resource loads first.
			for (int i = qs - 1; i >= 0; i--) {
				Resource r = (Resource) loadQueue.get(i);
				if (!r.isLoaded()) {
					r.requestLoad();
				}
				// Removed even when already loaded, so duplicate queue entries are simply dropped.
				loadQueue.remove(i);
				// The time check is skipped at index 0, so reaching it always finishes with true;
				// example: five queued items where indices 4 and 3 take 35 ms in all return false,
				// leaving indices 0 to 2 queued.
				if (i != 0) {
					// spread loading over frames after 30 ms
					if (System.currentTimeMillis() - startTime > 30) {
						
						return false;
					}
				}
			}
			return true;
		}
	}

	public void processUnloadQueue() {
		synchronized (unloadQueue) {
			for (int i = unloadQueue.size() - 1; i >= 0; i--) {
				if (((Resource) unloadQueue.get(i)).isLoaded()) {
					((Resource) unloadQueue.get(i)).requestUnload();
				}
				unloadQueue.remove(i);
			}
		}
	}

	public void enqueueLoad(Resource r) {
		synchronized (loadQueue) {
			loadQueue.add(r);
			needsUpdate = true;
		}
	}
	
	public void flush() {
		
		if(needsUpdate){
			if (unloadQueue.size() > 0) {
				processUnloadQueue();
				System.gc();
			}
			
			if (loadQueue.size() > 0) {
				boolean ok = processLoadQueue();
				System.gc();
				// Returning here keeps needsUpdate true so the next flush resumes the remaining
				// loads.
				if(!ok){
					return;
				}
			}
			// Recomputed under the queue lock so an enqueueLoad racing with this flush is not
			// lost.
			synchronized (loadQueue) {
				needsUpdate = loadQueue.size() > 0;
			}
		}
	
	}

	/**
	 * The first acquirer of a file uploads through TextureUploader and stores the GL name; later
	 * acquirers reuse it and increment the count. Example: three Textures on one file give count 3
	 * and one upload. Always returns true.
	 */
	public boolean acquire(Resource r) {

		// per file: [0] reference count, [1] gl texture id
		Integer[] info;
		if (refCounts.containsKey(r.getFile())) {
			info = (Integer[]) refCounts.get(r.getFile());
		} else {
			info = new Integer[] { 0, 0 };
		}
		int count;
		int glid;
		if (info[0] > 0) {
			glid = info[1];
			count = info[0] + 1;
			info[0] = count;
			refCounts.put(r.getFile(), info);
		} else {
			
			glid = TextureUploader.upload(r);
			count = 1;
			info[0] = count;
			info[1] = glid;
			refCounts.put(r.getFile(), info);
			
		}
		
		r.setId(glid);
		r.setLoaded(true);
		return true;
	}

	/**
	 * Does nothing for a file with no entry. Example: count 2 drops to 1 and the GL texture stays;
	 * count 1 drops to 0, the texture named by r.getId() is deleted, and the entry is removed.
	 */
	public void release(Resource r) {
		if (refCounts.containsKey(r.getFile())) {
			Integer[] info = (Integer[]) refCounts.get(r.getFile());
			int count = info[0] - 1;
			info[0] = count;

			if (count <= 0) {
				TextureUploader.deleteTexture(r.getId());
				refCounts.remove(r.getFile());
			} else {
				refCounts.put(r.getFile(), info);
			}
			r.setId(-1);
			r.setLoaded(false);

		}

	}

	/**
	 * Clears loaded flags through each registered resource's reset and forgets all counts without
	 * deleting any GL texture, so the next acquire of any file uploads again.
	 */
	public boolean resetAll() {
		Iterator them = resourcesByName.entrySet().iterator();
		while (them.hasNext()) {

			Map.Entry entry = (Map.Entry) them.next();

			Resource resource = (Resource) entry.getValue();

			resource.reset();

		}
		refCounts.clear();
		return true;
	}
}
