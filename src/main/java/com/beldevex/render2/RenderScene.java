/*
 * Holds a scene's nodes and its own RenderState. The constructor sets that state to PremultAlpha
 * blending, not the RenderState default of Alpha. deepCopy duplicates the state and every node and
 * reattaches each node copy to the new scene, so either scene can be edited without changing the
 * other.
 */
package com.beldevex.render2;

import java.util.ArrayList;

public class RenderScene implements Cloneable {

   private boolean dirty = false;
   private int maxItems = 50;
   private RenderState state = new RenderState();

   private ArrayList nodes = new ArrayList();

   public int getMaxItems() {
      return maxItems;
   }

   public RenderNode getNode(int i) {
      return (RenderNode)nodes.get(i);
   }

   public void addNode(RenderNode n) {
      n.onAttach(this);
      nodes.add(n);
   }

   public RenderState getState() {
      return state;
   }

   public RenderScene deepCopy() {
      try {
         RenderScene copy = (RenderScene) super.clone();
         // Without this the copy would share the state with the original, and setters on one would
         // change both.
         copy.state = state.copy();
         copy.nodes = new ArrayList();
         for (int i = 0; i < nodes.size(); i++) {
            RenderNode node = ((RenderNode)nodes.get(i)).deepCopy();
            // The copied node is attached to the copy, not the source scene.
            node.onAttach(copy);
            copy.nodes.add(node);
         }
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError();
      }
   }

   @Override
   public Object clone() {
      return this.deepCopy();
   }

   public RenderScene() {
      state.setBlendMode(BlendMode.PremultAlpha);
   }

}
