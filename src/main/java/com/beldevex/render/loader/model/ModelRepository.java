/*
 * Lazily created singleton that runs the shared ModelLoader and exposes its result lists; until
 * load runs, every list is null.
 */
package com.beldevex.render.loader.model;

import com.beldevex.scene.EntityNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ModelRepository {

	private static ModelRepository instance;
	
	public ArrayList nodes;
	public ArrayList skeletons;
	public ArrayList skeletonDefs;
	public ArrayList animations;
	
	private ModelRepository() {
		
		this.nodes = null;
		this.skeletons = null;
		this.skeletonDefs = null;
		this.animations = null;
	}
	
	
	public static ModelRepository getInstance() {
		
		if(instance == null) {
			
			instance = new ModelRepository();
		}
		
		return instance;
	}
	
	/**
	 * Searches only the root nodes and returns the first one with an equal name, or null.
	 */
	public EntityNode findNodeByName(String name) {
		
		for(Object obj : this.nodes) {
			
			EntityNode node = (EntityNode) obj;
			
			if(node.name.equals(name)) {
				
				return node;
			}
		}
		
		return null;
	}
	
	public void load(InputStream source) {
		
		ModelLoader loader = ModelLoader.getInstance();
		loader.clear();
		
		try {
			
			loader.load(source);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		// The lists are assigned even after an IOException and hold whatever was read before the
		// failure. They are the loader's own objects, so the next load clears them.
		this.skeletons = loader.skeletons;
		this.skeletonDefs = loader.skeletonDefs;
		this.nodes = loader.nodes;
		this.animations = loader.animations;
	}
}
