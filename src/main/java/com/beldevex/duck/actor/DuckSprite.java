/*
 * Runs a pooled, animated duck that flies under a DuckMotion, looks for a Target slot through
 * DuckGameScreen, lunges to grab it with its mouth, and takes damage until it dies. Each tick,
 * update advances the mover and recomputes position and mouth point; updateLogic skips that
 * movement step. Both then run the catch, hit and release checks while targeting, pick the fly,
 * hurt or die clip by name from clips, and turn elapsed time into an index into the right- or
 * left-facing sprite arrays. draw renders optional bonus overlays, the tinted body and a clipped
 * health bar. update and draw need a mover from setMover and sprite arrays from initFrames and
 * reset.
 */
package com.beldevex.duck.actor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.beldevex.engine2.PoolItem;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.curve.DuckMotion;
import com.beldevex.duck.sprite.Target;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.sprite.ImageSprite;

import java.util.ArrayList;

/**
 * 오리
 * 오리의 생명이 끝날 때까지 애니메이션을 포함한 속성을 구현하는 추상 클래스
 */
public abstract class DuckSprite extends PoolItem {

    protected static float hitWidth = 5;
    protected static float hitHeight = 5;

    /**
     * Copied into distance on every reset.
     */
    private static float initialDistance = 1500;
    /**
     * Full health bar size in pixels. draw clips the width to healthRatio times this length.
     */
    private static float barLength = 54;
    private static float barHeight = 10;
    /**
     * Largest horizontal gap between mouth and target at which checkCatch starts a lunge.
     */
    protected static float catchRange = 150;
    protected static float tolerance = 5;

    protected float spriteWidth;
    protected float spriteHeight;

    /**
     * Set by enlarge or enlargeHuge and cleared by reset. They scale the score and switch on the
     * extra overlay sprites drawn in draw.
     */
    protected boolean bigBonus;
    protected boolean hugeBonus;

    /**
     * Clip whose timing picks hugeFrame. It is flyAnim normally and hurtAnim while hurt.
     */
    protected AnimClip shownAnim;

    protected ImageSprite bigFrame;
    protected ImageSprite hugeFrame;

    protected ImageSprite[] bigFrames;
    protected ImageSprite[] hugeFrames;

    protected ImageSprite[] flyFrames;
    protected ImageSprite[] hurtFrames;

    /**
     * hurtTimer and dieTimer count down once per update or updateLogic call. They end the hurt
     * state or mark the duck removed once they drop below zero.
     */
    protected boolean isHurt;
    protected boolean isDying;
    protected int hurtTimer;
    protected int dieTimer;

    protected int score;

    /**
     * Gates all drawing. It is cleared by reset and despawn and set only through setActive.
     */
    private boolean active;
    private float bodyScaleX;

    private float barProgress;

    private DuckMotion mover;

    /**
     * The point where a held target is placed and where catch and hit distances are measured from.
     */
    private float mouthX;
    private float mouthY;

    /**
     * Both arrays hold the same sprite ids. leftFrames asks getSprite for its flipped variant,
     * frames points at whichever matches the current facing, and frame is the sprite drawn.
     */
    private ImageSprite[] rightFrames;
    private ImageSprite[] leftFrames;
    private ImageSprite[] frames;
    private ImageSprite frame;

    private boolean preload;
    private boolean animating;
    private int frameIndex;

    /**
     * Result of the latest checkHit test, kept only between its two steps.
     */
    private boolean caught;

    private float delta;

    private int bodyOffsetX;
    private int bodyOffsetY;

    private int shadowOffsetX;
    private int shadowOffsetY;

    protected float maxHealth;
    protected float health;
    protected float healthRatio;

    /**
     * True once the mouth has reached the target. From then on updatePosition moves the target to
     * the mouth every tick.
     */
    protected boolean attached;

    protected boolean showBar;

    protected float distance;

    protected ImageSprite barIcon;
    protected ClippedSprite healthBar;
    protected Target target;

    /**
     * catching means a lunge toward the target is underway, released means the current lunge has
     * ended, and targeting means a target is locked and the three checks run each tick.
     */
    protected boolean catching;
    protected boolean released;
    protected boolean targeting;

    /**
     * Cached position of the locked target. When target.getX() no longer equals targetX, the slot
     * is treated as moved.
     */
    protected float targetX, targetY;
    protected boolean removed;

    protected float posX, posY;
    /**
     * posY from the previous tick. The sign of posY - prevY picks the animation branch and gates
     * the start of a catch.
     */
    protected float prevY;

    /**
     * Sized by the subclass reset to the sprite size. getWidth and getHeight read it for bar
     * placement and the hit box.
     */
    protected Rect frameRect = new Rect();
    protected Rect hitBox = new Rect();

    private boolean resetDone = false;

    protected AnimClip currentAnim;
    /**
     * Searched by selectAnim. Subclasses replace it with their own shared clip list.
     */
    protected ArrayList clips = new ArrayList();

    private Paint paint = new Paint();
    /**
     * A standard 4x5 Android color matrix that passes every channel through and adds a constant
     * offset of 180 to red, giving the body a red tint.
     */
    private float[] colorMatrix = {
            1, 0, 0, 0, 180,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };

    private ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

    protected AnimClip fastAnim = new AnimClip();
    protected AnimClip flyAnim = new AnimClip();
    protected AnimClip hurtAnim = new AnimClip();

    /**
     * Progress of the die animation, cleared by reset so each death plays from its first frame.
     */
    private int lastFrame = -1;
    private int animStep = -1;
    private boolean wrapped = false;

    private boolean finished = false;
    private int currentFrame = 0;

    /**
     * Creates the icon and bar once and sets the bar to full size. It parks the bar off-screen
     * until updatePosition moves it next to the duck.
     */
    private void initHealthBar() {
        if (barIcon == null) {
            barIcon = DuckGameScreen.instance.getSprite(129, false);
        }
        if (healthBar == null) {
            healthBar = new ClippedSprite(DuckGameScreen.instance.getResources().getFrameInRow(128));
        }
        healthBar.setClipSize(barLength, barHeight);
        healthBar.setSize(barLength, barHeight);
        healthBar.setPivot(0, 0);
        healthBar.x = -800;
        healthBar.y = -960;
    }

    /**
     * Runs only while no lunge is active. If the target is not paused, not done and still at the
     * cached x, a lunge starts when all three tests pass. First, speedX and targetX - mouthX have
     * the same sign, so the duck moves toward the target. Second, the gap is at most 150. Third, y
     * is not decreasing. For example, speedX 3, targetX 400 and mouthX 300 give a product of 300
     * and a gap of 100, so a catch starts. A target that is paused, done or has moved is replaced
     * through findTarget.
     */
    private void checkCatch() {
        if (!catching && target != null) {
            if (!target.isPaused() && !target.isDone() && target.getX() == targetX) {
                if (mover.getSpeedX() * (targetX - mouthX) > 0 && Math.abs(targetX - mouthX) <= catchRange && posY - prevY >= 0) {
                    catching = true;
                    released = false;
                    // The new velocity is the vector from the mouth to the target.
                    mover.setVelocity(targetX - mouthX, targetY - mouthY);
                }
            } else {
                findTarget();
            }
        }
    }

    /**
     * The mouth must be within 5 px horizontally and 10 px vertically of the target, or within 10
     * and 20 for a big duck. The isPaused check lets only one duck take a target, because the
     * first duck to attach pauses it.
     */
    private void checkHit() {
        if (target != null) {
            if (!bigBonus) {
                caught = catching && !released && targeting && Math.abs(mouthX - targetX) <= 5 && Math.abs(mouthY - targetY) <= 10;
            } else {
                caught = catching && !released && targeting && Math.abs(mouthX - targetX) <= 10 && Math.abs(mouthY - targetY) <= 20;
            }
            if (caught && !target.isPaused()) {
                attached = true;
                target.setPaused(true);
                setFinished(true);
                targeting = false;
                catching = false;
                released = true;
                mover.computeSpeeds();
                setReleased(true);
            }
        }
    }

    /**
     * Ends the lunge in two cases. One is when the target was paused by something else before this
     * duck attached. The other is when the mover's y leaves the range 0 to 480. Targeting then
     * resumes with a newly searched slot.
     */
    private void checkRelease() {
        if (!released && target != null && ((!attached && target.isPaused() && catching) ||
                mover.getPosY() <= 0 ||
                mover.getPosY() >= 480)) {
            targeting = true;
            catching = false;
            released = true;
            mover.computeSpeeds();
            findTarget();
        }
    }

    /**
     * Searches from the current facing and the last cached target x. The lock happens only when a
     * slot is returned.
     */
    private void findTarget() {
        target = DuckGameScreen.instance.findSlot(isFacingRight(), targetX);
        if (target != null) {
            lockTarget();
        }
    }

    /**
     * A duck that is already carrying its target keeps its cached coordinates.
     */
    private void lockTarget() {
        if (!attached) {
            targeting = true;
            targetX = target.getX();
            targetY = target.getY();
        }
    }

    /**
     * prevY is stored first so that posY - prevY is the vertical move of this tick.
     */
    private void updatePosition() {
        prevY = posY;
        posY = mover.getPosY();
        posX = mover.getPosX();

        if (isFacingRight()) {
            // For type 1 facing right, the mouth is at posX - 76 + 24, which is posX - 52.
            mouthX = posX - getMouthOffsetRight() + 24;
        } else {
            mouthX = posX - getMouthOffsetLeft() + 24;
        }

        mouthY = posY + (getNeckOffset() + 37);
        healthBar.x = posX - getWidth() / 2 + 20;
        // The bar stores y with the opposite sign. draw negates it again when placing the icon.
        healthBar.y = -(posY - getHeight() / 2 - 13);
        if (attached) {
            target.setPositionWithZ(mouthX, mouthY, 0);
        }
    }

    /**
     * Per-type horizontal mouth offsets, stored as doubled values. An unknown type gives 0, as in
     * every per-type table here.
     */
    private float getMouthOffsetRight() {
        float width = 0;
        switch (getType()) {
            case 0:
                width = 42 * 2;
                break;
            case 1:
                width = 38 * 2;
                break;
            case 2:
                width = 40 * 2;
                break;
            case 3:
                width = 40 * 2;
                break;
            case 4:
                width = 52 * 2;
                break;
            case 5:
                width = 38 * 2;
                break;
            default:
        }
        return width;
    }

    private float getMouthOffsetLeft() {
        float height = 0;
        switch (getType()) {
            case 0:
                height = 25 * 2;
                break;
            case 1:
                height = 30 * 2;
                break;
            case 2:
                height = 29 * 2;
                break;
            case 3:
                height = 28 * 2;
                break;
            case 4:
                height = 17 * 2;
                break;
            case 5:
                height = 31 * 2;
                break;
            default:
        }
        return height;
    }

    private float getNeckOffset() {
        float offset = 0;
        switch (getType()) {
            case 0:
                offset = 0;
                break;
            case 1:
                offset = 0;
                break;
            case 2:
                offset = 0;
                break;
            case 3:
                offset = 0;
                break;
            case 4:
                offset = -10;
                break;
            case 5:
                offset = -5;
                break;
            default:
        }
        return offset;
    }

    /**
     * Runs only when loadFrames enabled animation and a clip is selected. A clip with delay 0
     * leaves the frame unchanged. When y did not change this tick, currentFrame keeps its previous
     * value.
     */
    private void updateAnim() {
        if (animating && currentAnim != null) {
            if (currentAnim.delay != 0) {
                if (posY - prevY != 0) {
                    // When y decreases, or the duck is hurt or dying, the frame follows elapsed
                    // time. Otherwise frame 2 is held.
                    if (posY - prevY < 0 || isHurt || isDying) {
                        if (!isHurt && isDying && currentAnim.name == "die".intern()) {
                            // Time runs 1.8 times faster here. With delay 100 and 1000 ms elapsed,
                            // 18 % 8 gives raw frame 2.
                            currentFrame = (int) (DuckGameScreen.instance.getElapsedMs() * 1.8 / currentAnim.delay % currentAnim.frames.length);
                            if (animStep == -1 && lastFrame == -1) {
                                animStep = 0;
                                lastFrame = currentFrame;
                            }
                            // After the raw index has reached 7, small values are shifted by 8.
                            // The wrap from 7 back to 0 then still counts as an increase.
                            if (wrapped == true && currentFrame < 7) {
                                currentFrame += 8;
                            }
                            // animStep advances by one for each increase in the raw index and
                            // stops at 7. The 8-frame die clip therefore plays forward once and
                            // then holds its last frame.
                            if (currentFrame > lastFrame) {
                                lastFrame = currentFrame;
                                animStep++;
                                if (animStep > 7) {
                                    animStep = 7;
                                }
                            }
                            if (lastFrame == 7) {
                                wrapped = true;
                            }
                            if (animStep >= 0 && animStep <= 7) {
                                currentFrame = animStep;
                            } else {
                                currentFrame = 0;
                            }
                        } else {
                            // delay holds milliseconds per frame. With 100 ms and 1250 ms elapsed,
                            // 12 % 4 gives frame 0.
                            currentFrame = (int) (DuckGameScreen.instance.getElapsedMs() / currentAnim.delay % currentAnim.frames.length);
                        }
                    } else {
                        currentFrame = 2;
                    }
                }
                // Clip entries are indices into the rightFrames and leftFrames arrays, not sprite
                // ids.
                frameIndex = currentAnim.frames[currentFrame];
            }
            selectFrames();
        }
        // The big overlay cycles through fastAnim even when the body is not animating: 100 ms per
        // frame over 4 frames.
        if (bigBonus && fastAnim != null && fastAnim.delay != 0) {
            int index = (int) (DuckGameScreen.instance.getElapsedMs() / fastAnim.delay % fastAnim.frames.length);
            bigFrame = bigFrames[index];
        }
        if (hugeBonus && shownAnim != null && shownAnim.delay != 0) {
            int index = (int) (DuckGameScreen.instance.getElapsedMs() / shownAnim.delay % shownAnim.frames.length);
            hugeFrame = hugeFrames[index];
        }
    }
    /**
     * A zero horizontal speed counts as facing right, as in isFacingRight.
     */
    private void selectFrames() {
        if (mover.getSpeedX() >= 0) {
            frames = rightFrames;
        } else {
            frames = leftFrames;
        }
        frame = frames[frameIndex];
    }

    /**
     * Hurt-state overlay offsets for a huge duck, indexed by type.
     */
    private int getHurtOffsetRight() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 125;
                break;
            case 1:
                offset = 125;
                break;
            case 2:
                offset = 125;
                break;
            case 3:
                offset = 125;
                break;
            case 4:
                offset = 130;
                break;
            case 5:
                offset = 125;
                break;
            default:
        }
        return offset;
    }

    private int getHurtOffsetLeft() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 132;
                break;
            case 1:
                offset = 132;
                break;
            case 2:
                offset = 132;
                break;
            case 3:
                offset = 132;
                break;
            case 4:
                offset = 132;
                break;
            case 5:
                offset = 132;
                break;
            default:
        }
        return offset;
    }

    private int getHurtOffsetUp() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 132;
                break;
            case 1:
                offset = 132;
                break;
            case 2:
                offset = 132;
                break;
            case 3:
                offset = 132;
                break;
            case 4:
                offset = 132;
                break;
            case 5:
                offset = 140;
                break;
            default:
        }
        return offset;
    }

    /**
     * Overlay offsets used for a huge duck that is neither hurt nor dying.
     */
    private int getBodyOffsetRight() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 125;
                break;
            case 1:
                offset = 115;
                break;
            case 2:
                offset = 115;
                break;
            case 3:
                offset = 115;
                break;
            case 4:
                offset = 130;
                break;
            case 5:
                offset = 125;
                break;
            default:
        }
        return offset;
    }

    private int getBodyOffsetLeft() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 132;
                break;
            case 1:
                offset = 140;
                break;
            case 2:
                offset = 140;
                break;
            case 3:
                offset = 140;
                break;
            case 4:
                offset = 125;
                break;
            case 5:
                offset = 135;
                break;
            default:
        }
        return offset;
    }

    private int getBodyOffsetUp() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 132;
                break;
            case 1:
                offset = 126;
                break;
            case 2:
                offset = 135;
                break;
            case 3:
                offset = 126;
                break;
            case 4:
                offset = 130;
                break;
            case 5:
                offset = 130;
                break;
            default:
        }
        return offset;
    }

    /**
     * Offsets for the big-bonus overlay, the same for every listed type.
     */
    private int getShadowOffsetRight() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 100;
                break;
            case 1:
                offset = 100;
                break;
            case 2:
                offset = 100;
                break;
            case 3:
                offset = 100;
                break;
            case 4:
                offset = 100;
                break;
            case 5:
                offset = 100;
                break;
            default:
        }
        return offset;
    }

    private int getShadowOffsetLeft() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 70;
                break;
            case 1:
                offset = 70;
                break;
            case 2:
                offset = 70;
                break;
            case 3:
                offset = 70;
                break;
            case 4:
                offset = 70;
                break;
            case 5:
                offset = 70;
                break;
            default:
        }
        return offset;
    }

    private int getShadowOffsetUp() {
        int offset = 0;
        switch (getType()) {
            case 0:
                offset = 60;
                break;
            case 1:
                offset = 60;
                break;
            case 2:
                offset = 60;
                break;
            case 3:
                offset = 60;
                break;
            case 4:
                offset = 60;
                break;
            case 5:
                offset = 60;
                break;
            default:
        }
        return offset;
    }

    /**
     * The arrays are allocated on the first call and reused across resets. The body size is taken
     * as 80% of the first sprite's size. Non-animating ducks are fixed on right-facing frame 0.
     */
    private void loadFrames(int[] ids, boolean animating, boolean scaling, boolean preload, float scale) {
        if (rightFrames == null) rightFrames = new ImageSprite[ids.length];
        this.preload = preload;
        this.animating = animating;
        for (int i = 0; i < ids.length; i++) {
            {
                rightFrames[i] = DuckGameScreen.instance.getSprite(ids[i], false);
                if (i == 0) {
                    spriteWidth = rightFrames[i].getWidth() * 0.8f;
                    spriteHeight = rightFrames[i].getHeight() * 0.8f;
                }
                if (this.preload) {
                    rightFrames[i].centerPivot();
                }
            }
        }
        if (leftFrames == null) leftFrames = new ImageSprite[ids.length];
        for (int i = 0; i < ids.length; i++) {
            {
                leftFrames[i] = DuckGameScreen.instance.getSprite(ids[i], true);
            }
        }
        if (!this.animating) {
            frames = rightFrames;
            frameIndex = 0;
            frame = rightFrames[0];
        }
    }

    /**
     * Loads the four big-overlay sprites and shows the first one until updateAnim advances it.
     */
    private void initFastAnim() {
        if (fastAnim == null) {
            fastAnim = new AnimClip();
        }
        fastAnim.name = "fast".intern();
        fastAnim.frames = new int[]{50, 51, 52, 53};
        fastAnim.delay = 100;
        if (bigFrames == null) bigFrames = new ImageSprite[fastAnim.frames.length];
        for (int i = 0; i < fastAnim.frames.length; i++) {
            {
                bigFrames[i] = DuckGameScreen.instance.getSprite(fastAnim.frames[i], false);
            }
        }
        bigFrame = bigFrames[0];
    }

    /**
     * Fly sprites are narrowed to 80% width. The huge overlay starts on the fly clip.
     */
    private void initFlyAndHurtAnims() {
        if (flyAnim == null) {
            flyAnim = new AnimClip();
        }
        flyAnim.name = "fly".intern();
        flyAnim.frames = new int[]{54, 55, 56, 57};
        flyAnim.delay = 100;
        if (flyFrames == null) flyFrames = new ImageSprite[flyAnim.frames.length];
        for (int i = 0; i < flyAnim.frames.length; i++) {
            {
                flyFrames[i] = DuckGameScreen.instance.getSprite(flyAnim.frames[i], false);
                flyFrames[i].scaleX = 0.8f;
            }
        }
        if (hurtAnim == null) {
            hurtAnim = new AnimClip();
        }
        hurtAnim.name = "hurt".intern();
        hurtAnim.frames = new int[]{58, 59, 60, 61};
        hurtAnim.delay = 100;
        if (hurtFrames == null) hurtFrames = new ImageSprite[hurtAnim.frames.length];
        for (int i = 0; i < hurtAnim.frames.length; i++) {
            {
                hurtFrames[i] = DuckGameScreen.instance.getSprite(hurtAnim.frames[i], false);
            }
        }
        shownAnim = flyAnim;
        hugeFrames = flyFrames;
        hugeFrame = hugeFrames[0];
    }

    /**
     * Hits after health reaches zero are ignored, so dying starts only once. With maxHealth 594, a
     * hit of 200 leaves 394 and a ratio of about 0.66 with the bar shown. A hit that uses up the
     * remaining health sets dying and hides the bar. Both outcomes set isHurt.
     */
    public void takeDamage(float damage) {
        if (health > 0) {
            health -= damage;
            isHurt = true;
            if (health > 0) {
                healthRatio = health / maxHealth;
                showBar = true;
            } else {
                healthRatio = 0;
                isDying = true;
                showBar = false;
            }
        }
    }

    /**
     * Allocates the sprite arrays at the sizes the subclass needs, then the bar and both overlay
     * clips. Because loadFrames only allocates when an array is null, these sizes are kept.
     */
    protected void initFrames(int rWidth, int lWidth) {
        if (rWidth > 0) {
            rightFrames = new ImageSprite[rWidth];
        }
        if (lWidth > 0) {
            leftFrames = new ImageSprite[lWidth];
        }
        healthBar = new ClippedSprite(DuckGameScreen.instance.getResources().getFrameInRow(128));
        initFastAnim();
        initFlyAndHurtAnims();
    }

    /**
     * Draw order is the huge overlay, then the body, then the bar and icon, then the big overlay
     * on top. The -24 and -37 adjustments match the constants used for the mouth point.
     */
    public void draw(GLCanvas canvas) {
        if (active && frame != null) {
            if (hugeBonus) {
                // A hurt huge duck draws its overlay with the hurt offsets. A dying huge
                // duck draws no overlay.
                if (isHurt) {
                    if (mover.getSpeedX() > 0) {
                        bodyOffsetX = getHurtOffsetRight();
                    } else {
                        bodyOffsetX = getHurtOffsetLeft();
                    }
                    bodyOffsetX -= 24;
                    bodyOffsetY = getHurtOffsetUp();
                    bodyOffsetY -= 37;
                    canvas.drawRenderable(hugeFrame, posX - bodyOffsetX, posY - bodyOffsetY, null);
                } else if (!isHurt && !isDying) {
                    if (mover.getSpeedX() > 0) {
                        bodyOffsetX = getBodyOffsetRight();
                    } else {
                        bodyOffsetX = getBodyOffsetLeft();
                    }
                    bodyOffsetX -= 24;
                    bodyOffsetY = getBodyOffsetUp();
                    bodyOffsetY -= 37;
                    canvas.drawRenderable(hugeFrame, posX - bodyOffsetX, posY - bodyOffsetY, null);
                }
            }
            // bodyScaleX is 0.8 after reset, so the body is drawn at 80% horizontal scale.
            frame.scaleX = bodyScaleX;
            // Face culling is off only for the body draw and is turned back on right after, so
            // later renderables draw with culling enabled.
            canvas.gl.glDisable(GLES20.GL_CULL_FACE);
            canvas.drawRenderable(frame, posX - spriteWidth / 2, posY - spriteHeight / 2, paint);
            canvas.gl.glEnable(GLES20.GL_CULL_FACE);

            if (showBar) {
                // A ratio of 0.5 gives a 27 px wide bar.
                barProgress = healthRatio * barLength;
                healthBar.setClipSize(barProgress, barHeight);
                healthBar.setSize(barProgress, barHeight);
                healthBar.draw(canvas.gl, DuckGameScreen.instance.getResources());
                if (showBar) {
                    canvas.drawRenderable(barIcon, healthBar.x, -healthBar.y, null);
                }
            }
            if (bigBonus) {
                if (mover.getSpeedX() > 0) {
                    shadowOffsetX = getShadowOffsetRight();
                } else {
                    shadowOffsetX = getShadowOffsetLeft();
                }
                shadowOffsetX -= 24;
                shadowOffsetY = getShadowOffsetUp();
                shadowOffsetY -= 37;
                canvas.drawRenderable(bigFrame, posX - shadowOffsetX, posY - shadowOffsetY, null);
            }
        }
    }
    public void setMover(DuckMotion duckMotion) {
        this.mover = duckMotion;
    }

    /**
     * Compares names by identity, so every clip name and argument must be interned, which
     * selectAnim and the shown clip builders do. Nothing happens when the clip is already current
     * or when no clip matches.
     */
    protected void selectAnim(String name) {
        String found = name.intern();
        if (currentAnim == null || currentAnim.name != found) {
            for (int j = 0; j < clips.size(); j++) {
                AnimClip clip = (AnimClip) clips.get(j);
                if (clip.name == found) {
                    currentAnim = clip;
                    return;
                }
            }
        }
    }

    public void loadFrames(int[] loadedIds, boolean hasAnim, boolean scaling, boolean preLoad) {
        loadFrames(loadedIds, hasAnim, scaling, preLoad, 1.0f);
    }

    public abstract void initHealth(int level);

    public void setFinished(boolean b) {
        finished = b;
    }

    public abstract float getSpeed(int level);

    public void setActive(boolean b) {
        active = b;
    }

    /**
     * Parks the duck off-screen, inactive and unhurt, with full health display, 15-tick hurt and
     * die timers, and a fresh die animation. The subclass must still load frames and set clips.
     */
    protected void reset() {
        posX = -800;
        posY = -480;
        catching = false;
        released = false;
        attached = false;
        active = false;
        resetDone = false;
        bodyScaleX = 0.8f;
        hurtTimer = 15;
        dieTimer = 15;
        distance = initialDistance;
        showBar = false;
        healthRatio = 1.0f;

        removed = false;

        // Applies the red-tinted filter to the body paint.
        paint.setColorFilter(colorFilter);

        initHealthBar();

        bigBonus = false;
        hugeBonus = false;
        isHurt = false;
        isDying = false;
        lastFrame = -1;
        animStep = -1;
        wrapped = false;
        finished = false;
    }

    public void computeScore(int level) {
        // Each type uses integer arithmetic, so results truncate. Type 1 at level 10
        // gives (90 + 171) / 75 = 3, and at level 0 it gives 171 / 75 = 2.
        switch (getType()) {
            case 0:
                score = (level * 5 + 95) / 50;
                break;
            case 1:
                score = (level * 9 + 171) / 75;
                break;
            case 2:
                score = (level * 14 + 266) / 100;
                break;
            case 3:
                score = (level * 9 + 171) * 13 / 900;
                break;
            case 4:
                score = (level * 5 + 95) * 3 / 100;
                break;
            case 5:
                score = (level * 16 + 304) / 100;
                break;
            default:
        }
        // The products convert back to int, so they truncate. A base score of 3 becomes 3 with the
        // big bonus (3.75), and 4 with both bonuses (3, then 4.5). enlarge and enlargeHuge must be
        // called before this.
        if (bigBonus) {
            score *= 1.25;
        }
        if (hugeBonus) {
            score *= 1.5;
        }
    }

    public void setReleased(boolean b) {
        released = b;
    }

    public abstract Rect getHitBox();

    /**
     * Does nothing while carrying, or while the current target is still at its cached x. Otherwise
     * it searches from a far edge, -1000 or 2000, instead of from the last target x.
     */
    public void searchTarget(boolean pointingRight) {
        if (!attached && (target == null || target.getX() != targetX)) {
            if (pointingRight) {
                target = DuckGameScreen.instance.findSlot(pointingRight, -1000);
            } else {
                target = DuckGameScreen.instance.findSlot(pointingRight, 2000);
            }
            if (target != null) {
                targeting = true;
                targetX = target.getX();
                targetY = target.getY();
            }
        }
    }

    public abstract int getType();

    public boolean isFinished() {
        return finished;
    }

    protected void setHurtTimer() {
        hurtTimer = 10;
    }

    public boolean isBig() {
        return bigBonus;
    }

    public void enlarge() {
        bigBonus = true;
    }

    public void enlargeHuge() {
        hugeBonus = true;
    }

    public int getScore() {
        return score;
    }

    public boolean isFacingRight() {
        return mover.getSpeedX() >= 0;
    }

    public DuckMotion getMover() {
        return mover;
    }

    public float getHealth() {
        return health;
    }

    /**
     * A carried target is unpaused, marked not done and set falling, so it is dropped instead of
     * disappearing with the duck.
     */
    public void despawn() {
        setActive(false);
        posX = -800;
        posY = -480;
        removed = true;
        if (attached) {
            target.setPaused(false);
            target.setDone(false);
            target.startFalling(true);
        }
    }

    /**
     * Needs a locked target, because target is used without a null check.
     */
    public void release() {
        removed = true;
        target.setDone(true);
    }

    public float getWidth() {
        return frameRect.width();
    }

    public float getHeight() {
        return frameRect.height();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isCatching() {
        return catching;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * The first hurt lasts 16 ticks, because the timer starts at 15 and ends once it drops below
     * zero. setHurtTimer makes later hurts last 11 ticks. Dying marks the duck removed after 16
     * ticks.
     */
    public void update() {
        if (!(isDying || isHurt)) {
            // delta is the frame time in 20 ms units, so a 40 ms frame moves the duck twice as
            // far. A zero delta is treated as 1 so the duck never stalls.
            delta = DuckGameScreen.instance.getFrameDeltaMs() / 20.0f;
            if (delta == 0.0f) {
                delta = 1.0f;
            }
            mover.update(delta);
            updatePosition();
        }

        if (targeting) {
            checkCatch();
            checkHit();
            checkRelease();
        }
        if (isHurt) {
            selectAnim("hurt");
            hurtTimer--;
            if (hurtTimer < 0) {
                isHurt = false;
                setHurtTimer();
            }
            if (hugeBonus) {
                shownAnim = hurtAnim;
                hugeFrames = hurtFrames;
            }
        } else if (isDying) {
            selectAnim("die");
            dieTimer--;
            if (dieTimer < 0) {
                removed = true;
            }
        } else {
            selectAnim("fly");
            if (hugeBonus) {
                shownAnim = flyAnim;
                hugeFrames = flyFrames;
            }
        }
        updateAnim();
    }

    /**
     * Same per-tick state handling as update, without moving the duck or recomputing its position.
     */
    public void updateLogic() {
        if (targeting) {
            checkCatch();
            checkHit();
            checkRelease();
        }
        if (isHurt) {
            selectAnim("hurt");
            hurtTimer--;
            if (hurtTimer < 0) {
                isHurt = false;
                setHurtTimer();
            }
            if (hugeBonus) {
                shownAnim = hurtAnim;
                hugeFrames = hurtFrames;
            }
        } else if (isDying) {
            selectAnim("die");
            dieTimer--;
            if (dieTimer < 0) {
                removed = true;
            }
        } else {
            selectAnim("fly");
            if (hugeBonus) {
                shownAnim = flyAnim;
                hugeFrames = flyFrames;
            }
        }
        updateAnim();
    }
}
