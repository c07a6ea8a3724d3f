/*
 * A textured sprite whose transform matrix is rebuilt lazily from scale, origin and rotation, and
 * whose texture is taken by index from a list of added textures. Changing scale or origin only
 * marks the matrix dirty, and getMatrix rebuilds it on the next read using pooled Matrix4 and
 * Vector3 temporaries. deepCopy calls copy() on any existing matrix and builds a new texture list
 * that holds the same Texture references.
 */
package com.beldevex.render2;

import com.beldevex.math2.Matrix4;
import com.beldevex.math2.Vector3;
import com.beldevex.resource.Texture;

import java.util.ArrayList;

public class RenderSprite implements Cloneable{

   private Texture texture;
   private int textureIndex;

   private float originX;
   private float originY;
   private float rotation;
   private Matrix4 matrix;
   /**
    * Defaults to false, so a new sprite is hidden until setVisible(true).
    */
   private boolean visible ;

   private boolean textureDirty = true;

   private float scaleX = 1;
   private float scaleY = 1;

   private boolean matrixDirty = true;
   private ArrayList textures = new ArrayList();

   public Matrix4 getMatrix() {
      // Rebuilds at most once after any number of setter calls.
      if (matrixDirty) updateMatrix();
      return matrix;
   }

   public void setOrigin(float originX, float originY) {
      this.originX = originX;
      this.originY= originY;
      matrixDirty = true;
   }

   public void onAttach(RenderNode node) {

   }

   public void addTexture(Texture texture) {
      textures.add(texture);
   }

   public void setVisible(boolean value) {
      visible = value;
   }

   public void setScale(float scaleX, float scaleY) {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      matrixDirty = true;
   }

   public boolean isVisible() {
      return visible;
   }

   public void updateMatrix() {
      // The result matrix is allocated once and overwritten on later rebuilds.
      if (matrix == null) matrix = new Matrix4();

      // Each obtained temporary is handed back with release at the end, in reverse order.
      Vector3 v = Vector3.obtain();
      Matrix4 scaleMat = Matrix4.obtain();
      Matrix4 transMat = Matrix4.obtain();
      Matrix4 rotMat = Matrix4.obtain();
      Matrix4 tmp = Matrix4.obtain();

      // The z scale stays 1 so only x and y are scaled.
      scaleMat.scale(v.set(scaleX, scaleY, 1));

      transMat.setTranslation(originX, originY, 0);

      // radians to degrees
      rotMat.rotate(v.set(0, 0, rotation * 57.295776F));

      // The operands are combined as scale, then translation, then rotation; matrix products don't
      // commute, so swapping them changes the transform.
      Matrix4.multiply(scaleMat, transMat, tmp);
      Matrix4.multiply(tmp, rotMat, matrix);

      Matrix4.release(tmp);
      Matrix4.release(rotMat);
      Matrix4.release(transMat);
      Matrix4.release(scaleMat);
      Vector3.release(v);

      // Cleared only after the matrix is fully written.
      matrixDirty = false;
   }

   @Override
   public Object clone() {
      return this.deepCopy();
   }

   public Texture getTexture() {
      if (textureDirty || texture == null) {
         // textureIndex starts at 0, so at least one texture must be added first or the list
         // lookup throws IndexOutOfBoundsException.
         texture = (Texture)textures.get(textureIndex);
      }
      return texture;
   }

   public RenderSprite deepCopy() {
      try {
         // super.clone copies the scalars, flags and cached texture; when matrix is null,
         // matrixDirty is still true, so the copy builds its own matrix on first read.
         RenderSprite copy = (RenderSprite) super.clone();
         if (matrix != null) {
            copy.matrix = matrix.copy();
         }
         copy.textures = new ArrayList();
         for (int i = 0; i < textures.size(); i++) {
            copy.textures.add(textures.get(i));
         }
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError();
      }
   }

}
