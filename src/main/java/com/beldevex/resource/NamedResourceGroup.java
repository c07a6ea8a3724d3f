/*
 * Groups resources and nested subgroups under one name so they can be loaded, unloaded, reset and
 * searched together. requestLoad and requestUnload pass the call to each member resource first and
 * then to each subgroup. The group's own loaded flag guards both calls, so a repeated call does
 * nothing. findResource searches direct members before subgroups and returns the first name match.
 * The group reports kind 1, which ResourceManager.findResource relies on to search inside it.
 */
package com.beldevex.resource;

import com.beldevex.engine.Engine;
import com.beldevex.files.FileHandle;

import java.util.ArrayList;

public class NamedResourceGroup implements ResourceGroup {

	/**
	 * Name given to groups built with the no-argument constructor; it is a mutable static, so
	 * changing it affects only groups created afterwards.
	 */
	public static String DEFAULT_NAME = "general";

	/**
	 * Set by requestLoad and cleared by requestUnload or reset; requestLoad and requestUnload each
	 * pass the call on only when this flag changes state.
	 */
	private boolean loaded = false;
	// Groups contain resources that can have different types
	private ArrayList resources = null;
	private ArrayList subGroups = null;
	private String name = DEFAULT_NAME;

	public NamedResourceGroup() {

		resources = new ArrayList();

	}

	public NamedResourceGroup(String name) {
		this();
		this.name = name;

	}

	/**
	 * Linear search through direct members in insertion order, then through each subgroup
	 * depth-first; a member whose name is null throws here, and null comes back when nothing
	 * matches.
	 */
	public Resource findResource(String name) {

		for (int j = 0; j < resources.size(); j++) {
			Resource resource = (Resource) resources.get(j);
			if (resource.getName().equals(name)) {
				return resource;
			}
		}
		if (subGroups != null) {
			for (int i = 0; i < subGroups.size(); i++) {
				Resource r = ((ResourceGroup) subGroups.get(i))
						.findResource(name);
				if (r != null) {
					return r;
				}
			}
		}
		return null;

	}

	public String getName() {
		return name;
	}

	/**
	 * Groups hold no id, so the value is discarded and getId keeps returning -1.
	 */
	public void setId(int id) {
		// none

	}

	public void addResource(Resource r) {
		resources.add(r);
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Kind 1 marks a group: ResourceManager.findResource casts kind-1 entries to ResourceGroup and
	 * searches inside them.
	 */
	public int getKind() {
		return 1;
	}

	public FileHandle getFile() {
		return null;
	}

	public int getId() {
		return -1;
	}

	public void requestLoad() {
		if (!loaded) {

			int size = resources.size();
			for (int i = 0; i < size; i++) {
				Resource r = (Resource) resources.get(i);
				r.requestLoad();
			}

			if (subGroups != null) {
				for (int i = 0; i < subGroups.size(); i++) {
					((ResourceGroup) subGroups.get(i)).requestLoad();
				}
			}
			// Set after all children were asked, so a second call does nothing even if some child
			// did not end up loaded.
			loaded = true;
		}
	}

	public void requestUnload() {
		if (loaded) {

			for (int i = 0; i < resources.size(); i++) {
				((Resource) resources.get(i)).requestUnload();
			}
			if (subGroups != null) {
				for (int i = 0; i < subGroups.size(); i++) {
					((ResourceGroup) subGroups.get(i)).requestUnload();
				}
			}
			loaded = false;
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Unlike requestUnload, this runs whatever the loaded flag says, and for Texture children it
	 * only clears their flag without releasing any GL texture.
	 */
	public void reset() {
		// set children resources to unloaded
		for (int i = 0; i < resources.size(); i++) {
			((Resource) resources.get(i)).reset();
		}
		if (subGroups != null) {
			for (int i = 0; i < subGroups.size(); i++) {
				((ResourceGroup) subGroups.get(i)).reset();
			}
		}
		loaded = false;

	}
	
	
	/**
	 * Defers loading: ResourceManager.flush later calls requestLoad on this group.
	 */
	public void enqueueLoad() {
		Engine.resourceManager.enqueueLoad(this);
	}

	public void register() {
		Engine.resourceManager.registerResource(this);

	}

}
