/*
 * Keeps one shared Registry and looks scenes up by name in a raw HashMap, casting each result to
 * RenderScene.
 */
package com.beldevex.render2;

import java.util.HashMap;

/**
 * Render scenes by name. find returns null for a name with no scene.
 */
public class Registry {

   private static Registry instance = new Registry();

   private HashMap scenes = new HashMap();

   public static Registry getInstance() {
      return instance;
   }

   public RenderScene find(String name) {
      return (RenderScene)scenes.get(name);
   }

}
