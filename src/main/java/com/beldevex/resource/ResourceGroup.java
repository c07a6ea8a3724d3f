/*
 * A resource that holds other resources and can look one up by name.
 */
package com.beldevex.resource;

public interface ResourceGroup extends Resource {
	
	public Resource findResource(String name);
}
