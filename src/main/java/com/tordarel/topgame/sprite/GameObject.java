/*
 * A rendered game item with motion, a split display while flashing, and collision hooks. update
 * advances position, angle and tween values each frame. draw renders either the whole model
 * rotated about spinAxis or, while flashing, two halves (model frames 0 and 1), each rotated about
 * its own axis and pushed apart by the tween offsets. applyPhysics and collides are hooks that
 * subclasses override to fill body with bounds and test touches; here they only mark the body busy
 * or report no hit. reset restores flags, motion and tween values and drops the model.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.core.Entity;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.transform.MatrixStack;
import math.vector.MatrixUtil;
import math.vector.Vector3;
import lib.geom.shapes.collision.CollisionSolver;
import lib.geom.shapes.collision.Transform;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.model.ModelBuffers;
import com.tordarel.topgame.model.SpriteInfo;

import javax.microedition.khronos.opengles.GL10;

public class GameObject extends Entity
{
   public float angle = 0;
   public float scale = 1;
   public float depth = 2;
   public float velocityX = 0;
   public float velocityY = 0;
   public float angularVelocity = 0;
   public float tweenX;
   public float tweenY;
   public float tweenZ;
   public float tweenScale;
   public float scaleVelocity = 1;
   public float pivot = 0.5f;
   public boolean moving = false;
   public boolean tweening = false;
   public boolean flashing = false;
   public int state = 0;

   public boolean mirrored = false;
   public boolean alive = true;
   public boolean onScreen = true;
   public boolean frontVisible = true;
   public boolean backVisible = true;
   public float offsetX = 0;

   public double[] doubleMatrix = null;
   public float[] matrix = null;

   public Vector3 tiltAxis = null;
   public Vector3 spinAxis = null;
   public Vector3 frontAxis = null;
   public Vector3 backAxis = null;

   public float flashTimer = 0;
   public float elapsed = 0;
   public BodyState body = null;
   public int priority = 0;
   public float sizeFactor = 1f;

   public int layer;
   public int slot = 0;
   
   public SpriteInfo model = null;

   public float hitScale = 1f;
   public float hitAngle = 0;
   /** Direction in which the slice pushes the item, set when it is hit. */
   public Vector3 hitDirection = new Vector3();

   /**
    * Each object gets its own BodyState and two 16-element buffers for a 4x4 matrix; draw copies
    * the stack top into doubleMatrix and feeds matrix to glMultMatrixf.
    */
   public GameObject()
   {
      tiltAxis = new Vector3(0.0, 1.0, 0.0);
      spinAxis = new Vector3(0.0, 1.0, 0.0);
      frontAxis = new Vector3(0.0, 0.0, 1.0);
      backAxis = new Vector3(0.0, 0.0, 1.0);

      doubleMatrix = new double[16];
      matrix = new float[16];
      body = new BodyState(this);

      state =0;
      sizeFactor=1f;
   }

   /**
    * While flashTimer is positive, update only counts it down by t and skips all motion and
    * tweening, so a flash freezes the object for its duration.
    */
   public void update(float t)
   {
      if (flashTimer > 0)
      {
         this.flashTimer -= t;
         return;
      }

      if (moving)
      {
         setX(getX() + getSpeedX() * t);
         setAngle(getAngle() + getVelocityX() * t);

         // pivot acts as a constant vertical acceleration: the new speed is speedY + pivot*t, and
         // y moves by the mean of the old and new speed times t. Example: speedY 10, pivot 2, t 1
         // gives a new speed of 12 and a step of 11.
         float pv = getSpeedY();
         float pd = getPivot() * t;
         float pdv = pv + pd;
         setY(getY() + (pv + pdv) / 2 * t);
         setSpeedY(pdv);
      }

      if (tweening)
      {
         // scale and depth serve as the two half-rotation angles in draw and tweenX/tweenY as the
         // half offsets; their rates are velocityY, angularVelocity, tweenZ and tweenScale.
         setScale(getScale() + getVelocityY() * t);
         setDepth(getDepth() + getAngularVelocity() * t);
         setTweenX(getTweenX() + getTweenZ() * t);
         setTweenY(getTweenY() + getTweenScale() * t);
      }
   }

   /**
    * Despite its name this sets speeds, not position: x and y become speedX and speedY, pivot
    * becomes the vertical acceleration, and moving turns on.
    */
   public void setPosition(float x, float y, float pivot)
   {
      setSpeedX(x);
      setSpeedY(y);
      setPivot(pivot);
      moving = true;
   }

   public void setDisplay(SpriteInfo sm)
   {
      model = sm;
   }

   /**
    * Draws params as indexed triangles after binding the skin: uvs give texture coordinates,
    * normals give vertex positions, and vertices holds vertexCount short indices.
    */
   protected void drawSegment(int skin, ModelBuffers params, RenderContext drawManager)
   {
      GL10 gl = drawManager.gl; 
      drawManager.bindSkin(skin);

      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, params.uvs);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, params.normals);
      gl.glDrawElements(GL10.GL_TRIANGLES, params.vertexCount,
          GL10.GL_UNSIGNED_SHORT, params.vertices);
   }


   /**
    * Needs a model set through setDisplay, because smdl.bonus is read as soon as the object is on
    * screen.
    */
   public void draw(RenderContext drawManager, MatrixStack gravityStack) 
   {
      GL10 gl = drawManager.gl;
      if (onScreen == false)
         return;

      final SpriteInfo smdl = model;
      if (smdl.bonus)
         return;

      // Draw the two halves separately
      if (flashing) {
         float localFrontScale = getTweenX();
         float localBackScale = getTweenY();
         gravityStack.loadIdentity();
         MatrixUtil.fromArray(gravityStack.top(), doubleMatrix);

         gl.glPushMatrix();
         gl.glTranslatef(getX(), getY(), getZ());
         // The tween offsets are multiplied by sizeFactor like the model, so the halves separate
         // in proportion to the object's size.
         final float scaleFactor = smdl.scale * sizeFactor;
         localFrontScale *= sizeFactor;
         localBackScale *= sizeFactor;

         // Each half pushes and pops both the GL matrix and the gravity stack, so its rotation
         // does not carry into the other half; mirrored swaps which frame each half draws.
         if (backVisible) {
            gravityStack.push();
            gravityStack.rotate(getDepth(), backAxis);
            MatrixUtil.toArray(gravityStack.top(), matrix);

            gl.glPushMatrix();

            // The halves move in opposite directions: with offsets 3 and 1 this half sits at
            // (+3,+1) from the centre and the other at (-3,-1).
            gl.glTranslatef(localFrontScale, localBackScale, 0);
            gl.glMultMatrixf(matrix, 0);
            gl.glScalef(scaleFactor, scaleFactor, scaleFactor);

            if (mirrored) {
               drawBack(smdl, gl, drawManager);
            } else {
               drawFront(smdl, gl, drawManager);
            }
            gl.glPopMatrix();
            gravityStack.pop();
         }

         if (frontVisible) {
            gravityStack.push();
            gravityStack.rotate(getScale(), frontAxis);
            MatrixUtil.toArray(gravityStack.top(), matrix);

            gl.glPushMatrix();

            gl.glTranslatef(-localFrontScale, -localBackScale, 0);
            gl.glMultMatrixf(matrix, 0);
            gl.glScalef(scaleFactor, scaleFactor, scaleFactor);

            if (mirrored) {
               drawFront(smdl, gl, drawManager);
            } else {
               drawBack(smdl, gl, drawManager);
            }

            gl.glPopMatrix();
            gravityStack.pop();
         }

         gl.glPopMatrix();
      }

      // Default rendering
      else {
         gl.glPushMatrix();
         gl.glTranslatef(getX(), getY(), getZ());
         gl.glRotatef(getAngle(), (float) spinAxis.x, (float) spinAxis.y,
                 (float) spinAxis.z);
         float scaleFactor = smdl.scale * sizeFactor;
         gl.glScalef(scaleFactor, scaleFactor, scaleFactor);
         drawSegment(smdl.id, smdl.mainImage, drawManager);
         gl.glPopMatrix();
      }
   }

   public void drawFront(SpriteInfo smdl, GL10 gl, RenderContext drawManager) {
      drawSegment(smdl.id, smdl.frames[0], drawManager);
   }

   public void drawBack(SpriteInfo smdl, GL10 gl, RenderContext drawManager) {
      drawSegment(smdl.id, smdl.frames[1], drawManager);
   }

   /**
    * A flashing object counts as hidden even while onScreen is true.
    */
   public boolean isHidden() {
      return alive == false || flashing || onScreen == false;
   }

   public boolean isPersistent() {
      return false;
   }

   /**
    * Clears model, so setDisplay is needed before the next draw. angle, scale, depth, pivot and
    * the rates velocityX, velocityY and angularVelocity keep their values.
    */
   @Override
   public void reset() {
      mirrored = false;
      alive = true;
      onScreen = true;
      frontVisible = true;
      backVisible = true;
      slot = -1;
      flashing = false;
      flashTimer = 0;
      model = null;
      elapsed = 0f;
      body.setReady();
      sizeFactor = 1f;
      state = 0;
      
      moving = false;
      tweening = false;
      setX(0);
      setY(0);
      setSpeedX(0);
      setSpeedY(0);
      setTweenZ(0);
      setTweenScale(0);
      setTweenX(0);
      setTweenY(0);
   }

   /**
    * The base version computes no bounds; LineSprite and RopeSprite override it to fill body.
    */
   public void applyPhysics(MatrixStack matrixStack,
      Vector3 worldEast, Vector3 contactNormal) {
      this.body.setBusy();
   }

   public boolean collides(CollisionSolver collisionManager,
      Transform trans1, TouchEvent event, Transform trans2) {
      return false;
   }

   public void setPivot(float pivot) {
      this.pivot = pivot;
   }

   public void setAngle(float angle) {
      this.angle = angle;
   }

   public void setVelocityX(float velocityX) {
      this.velocityX = velocityX;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setDepth(float depth) {
      this.depth = depth;
   }

   public float getPivot() {
      return this.pivot;
   }

   public void setVelocityY(float velocityY) {
      this.velocityY = velocityY;
   }

   public float getAngle() {
      return this.angle;
   }

   public void setAngularVelocity(float angularVelocity) {
      this.angularVelocity = angularVelocity;
   }

   public float getVelocityX() {
      return this.velocityX;
   }

   public void setTweenX(float tweenX) {
      this.tweenX = tweenX;
   }

   public float getScale() {
      return this.scale;
   }

   public void setTweenY(float tweenY) {
      this.tweenY = tweenY;
   }

   public float getDepth() {
      return this.depth;
   }

   public void setTweenZ(float tweenZ) {
      this.tweenZ = tweenZ;
   }

   public float getVelocityY() {
      return this.velocityY;
   }

   public void setTweenScale(float tweenScale) {
      this.tweenScale = tweenScale;
   }

   public float getAngularVelocity() {
      return this.angularVelocity;
   }

   public float getTweenX() {
      return this.tweenX;
   }

   public float getTweenY() {
      return this.tweenY;
   }

   public float getTweenZ() {
      return this.tweenZ;
   }

   public float getTweenScale() {
      return this.tweenScale;
   }

   public void copyMatrix() {
      int i = 0;
      for (int k = this.doubleMatrix.length; i < k; i++)
         this.matrix[i] = ((float) this.doubleMatrix[i]);
   }

   /**
    * During the 5-unit timer, update skips all motion; within this class only reset clears
    * flashing.
    */
   public void startFlash() {
      this.flashing = true;
      this.flashTimer = 5f;
   }
}
