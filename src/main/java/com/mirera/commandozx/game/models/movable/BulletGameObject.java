/*
 * A projectile actor that counts its flight time, draws a sprite from its physics body and, once a
 * boom is started, plays a non-looping boom animation and then asks the objects controller to
 * remove it. Each act advances the flight timer and then the boom animation, and each draw paints
 * the bullet and then the current boom frame. Shooter, weapon and bullet offset are set from
 * outside and are read by subclasses and for scoring. reset clears the flight and boom state so
 * the same object can fly again.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.display.CoreDisplayManager;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class BulletGameObject extends MovableGameObject {
    public static final float WIDTH = 0.05f;
    public static final float HEIGHT = 0.2f;
    private static final String TAG = BulletGameObject.class.getSimpleName();

    private Pixmap mPixmap;
    public Box2DSprite bulletSprite;
    protected Texture mTexture;

    protected float _flyingTime = 0;
    protected float _liveTime = 3.5f;
    /**
     * isStartBoom hides the bullet and drives the boom animation; isWithBoomAnim only decides
     * whether boom frames are drawn and, if false, stops the body at once.
     */
    protected boolean isStartBoom = false;
    protected boolean isWithBoomAnim = true;
    protected float _elapsedBoomTime = 0;
    protected float _boomPositionX, _boomPositionY, _boomFrameWidth, _boomFrameHeight;
    /**
     * Offset of the muzzle from the shooter, copied from the weapon in setShooter.
     */
    protected Vector2 _bulletStartPosition = new Vector2();
    protected TextureRegion mCurrentBoomRegion;
    protected Animation mBoomAnimation;

    protected Weapon mWeapon;
    protected MovableGameObject mShooter;

    int num = 0;

    public BulletGameObject() {
        createBulletPixmap();
    }

    /**
     * The check makes this run once per object because mPixmap stays set after the first call;
     * being called from the constructor, an override runs before the subclass's own field
     * initializers.
     */
    protected void createBulletPixmap() {
        if (mPixmap == null) {
            mPixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
            mPixmap.setColor(Color.RED);
            mPixmap.fillRectangle(0, 0, 0, 0);
            mTexture = new Texture(mPixmap, Pixmap.Format.RGB888, false);
            bulletSprite = new Box2DSprite(mTexture);
            // The pixmap is disposed right after the sprite is made; the texture is kept for drawing
            // and released in dispose.
            mPixmap.dispose();
        }
    }

    @Override
    public void updateRectangle() {
        // Without a body the rectangle keeps its last values.
        if (mBody != null) {
            screenRectangle.x = transformToScreen(mBody.getPosition().x);
            screenRectangle.y = transformToScreen(mBody.getPosition().y);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    @Override
    public void act(float delta) {
        // Flight is checked before the boom so a boom started this frame gets its first key frame
        // in the same act.
        super.act(delta);
        controllFlying(delta);
        actBoom(delta);
    }

    @Override
    public void checkIfBodyNonActive() {
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        drawBullet(batch);
        drawBoom(batch, alpha);
    }

    protected void drawBullet(Batch batch) {
        // The bullet stops being drawn as soon as the boom starts or removal is requested, even
        // though the body may still exist.
        if (bulletSprite != null && !isStartBoom && mBody != null && !isFlaggedToDelete) {
            bulletSprite.draw(batch, mBody);
        }
    }

    protected void controllFlying(float delta) {
        _flyingTime += delta;
        // The base bullet simply disappears when its time is up; Bullet2D and Grenade2D replace
        // this with a boom.
        if (_flyingTime >= _liveTime) {
            removeFromWorld();
        }
    }

    @Override
    public void removeFromWorld() {
        // The flag makes removal happen once; with no controller nothing is queued and the flag
        // stays false, so a later call can still remove the bullet.
        if (mGameObjectsController != null && !isFlaggedToDelete) {
            isFlaggedToDelete = true;
            mGameObjectsController.removeBulletFromWorld(this);
        }
    }

    public void setLiveTime(float liveTime) {
        _liveTime = liveTime;
    }

    public void setShooter(MovableGameObject shooter, Weapon weapon) {
        mShooter = shooter;
        if (mShooter != null) {
            // The weapon must be non-null here; only its offset is copied, and mWeapon itself is
            // set by fromWeapon.
            setBulletStartPosition(weapon);
        }
    }

    protected void setBulletStartPosition(Weapon weapon) {
        _bulletStartPosition = weapon.bulletStartPosition.cpy();
    }

    public MovableGameObject getShooter() {
        return mShooter;
    }

    public Weapon getWeapon() {
        return mWeapon;
    }

    public boolean isStartBoom() {
        return isStartBoom;
    }

    public void startBoom() {
        isStartBoom = true;

        // When the animation plays, the body is left as it is here; Bullet2D and Grenade2D stop it
        // themselves before calling this on expiry.
        if (!isWithBoomAnim && mBody != null) {
            setBodyToDesactive();
        }
    }

    public void startBoom(boolean withBoomAm) {
        isWithBoomAnim = withBoomAm;
        startBoom();
    }

    public void endBoom() {
        // Removal goes through removeFromWorld, so it still happens only once.
        isStartBoom = false;
        removeFromWorld();
    }

    protected void drawBoom(Batch batch, float alpha) {
        // The frame size is recomputed from the current region on every draw, so regions of
        // different sizes are drawn at their own size.
        if (isStartBoom && mCurrentBoomRegion != null && isWithBoomAnim) {
            setBoomFrameSize();
            float x = getBoomFramePosX();
            float y = getBoomFramePosY();
            batch.draw(mCurrentBoomRegion, x, y, _boomFrameWidth, _boomFrameHeight);
        }
    }

    protected void actBoom(float delta) {
        controllBoom(delta);
    }

    protected void setBoomFrameSize() {
        if (mCurrentBoomRegion != null) {
            // Pixel size divided by units per meter gives the size in world units.
            _boomFrameWidth = mCurrentBoomRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _boomFrameHeight = mCurrentBoomRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
    }

    protected float getBoomFramePosX() {
        // Centres the frame on the boom point: a frame 2 wide at boom x 10 starts at x 9.
        return _boomPositionX - (_boomFrameWidth / 2);
    }

    protected float getBoomFramePosY() {
        return _boomPositionY - (_boomFrameHeight / 2);
    }

    public void setBoomPosition(float x, float y) {
        _boomPositionX = x;
        _boomPositionY = y;
    }

    public void setBoomPosition(Vector2 position) {
        setBoomPosition(position.x, position.y);
    }

    public void setCurrentPositionForBoom() {
    }

    protected void initBoomAnimation(TextureAtlas textureAtlas, float _duration) {
        if (textureAtlas != null) {
            // Every region of the atlas becomes a frame, in atlas order; a null atlas leaves no
            // animation, so controllBoom never ends the boom.
            mBoomAnimation = new Animation(_duration, textureAtlas.getRegions());
        }
    }

    public void fromWeapon(Weapon currentWeapon) {
        mWeapon = currentWeapon;
    }

    protected void controllBoom(float delta) {
        // Time is counted even when isWithBoomAnim is false, so the animation length still decides
        // when the bullet is removed; with 8 regions at 0.1 s, endBoom runs on the first act past
        // 0.8 s.
        if (isStartBoom && mBoomAnimation != null) {
            _elapsedBoomTime += delta;
            boolean isLastFrame = mBoomAnimation.isAnimationFinished(_elapsedBoomTime);
            if (isLastFrame) {
                endBoom();
            } else {
                // The raw Animation returns Object, hence the cast; false asks for the non-looping
                // frame.
                mCurrentBoomRegion = (TextureRegion) mBoomAnimation.getKeyFrame(_elapsedBoomTime, false);
            }
        }
    }

    @Override
    public void reset() {
        // Shooter, weapon, live time, bullet offset and boom position are not cleared and keep
        // their last values.
        super.reset();
        _flyingTime = 0;
        _elapsedBoomTime = 0;
        mCurrentBoomRegion = null;
        isFlaggedToDelete = false;
        isWithBoomAnim = true;
        isStartBoom = false;
    }


    @Override
    public void dispose() {
        // The sprite's own texture, not mTexture, which Grenade2D points at a shared asset.
        if (bulletSprite != null) {
            bulletSprite.getTexture().dispose();
        }
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void updateScoreOfShooter(MovableGameObject killedObject) {
        // Only player shooters gain score from a kill.
        if (mShooter != null && (mShooter instanceof Player2D)) {
            ((Player2D) mShooter).updateScore(killedObject);
        }
    }
}
