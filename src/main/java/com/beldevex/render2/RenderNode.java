/*
 * Holds an ordered list of sprites for one scene node. addItem and deepCopy both call a sprite's
 * onAttach with its owning node before storing it. Cloning always produces a deep copy, so a copy
 * never holds the original's sprite objects.
 */
package com.beldevex.render2;

import java.util.ArrayList;

public class RenderNode implements Cloneable {

   /**
    * Raw list that only ever receives RenderSprite, which is why getItem can cast without checks.
    */
   private ArrayList items = new ArrayList();

   public int getItemCount() {
      return items.size();
   }

   public RenderSprite getItem(int i) {
      return (RenderSprite)items.get(i);
   }

   public void onAttach(RenderScene scene) {}

   public void addItem(RenderSprite item) {
      item.onAttach(this);
      items.add(item);
   }

   public RenderNode deepCopy() {
      try {
         // super.clone shares the items list, so it is replaced before the copied sprites are
         // added.
         RenderNode copy = (RenderNode) super.clone();
         copy.items = new ArrayList();
         for (int i = 0; i < items.size(); i++) {
            RenderSprite item = ((RenderSprite)items.get(i)).deepCopy();
            item.onAttach(copy);
            copy.items.add(item);
         }
         return copy;
      } catch (CloneNotSupportedException e) {
         // Unreachable because this class implements Cloneable.
         throw new AssertionError();
      }
   }

   @Override
   public Object clone() {
      return this.deepCopy();
   }

}
