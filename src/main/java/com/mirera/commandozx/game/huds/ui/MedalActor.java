/*
 * Builds a medal as a scene2d group: the medal texture (big or small), an optional name label
 * beneath it, and a glow image drawn behind the medal. The constructor sizes the group from those
 * children. It then calls setPosition to lay them out and initGlow to centre the glow on the
 * medal, and setPosition repeats that layout each time the group moves. The addGlowAnimation
 * methods pulse the whole group's scale and spin and shrink the glow. When asked, they also fade
 * out the group and remove it. The group origin is set to its centre last, so the scale pulse
 * grows from the middle.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.utils.Assets;

public class MedalActor extends Group {


    private static final String TAG = "MedalActor";

    private Image image;
    private Image mGlowImage;
    private Label mLabelInfo;

    private boolean withLabel = false;


    /**
     * @param game MyGame instance
     * @param medal Medal instance
     * @param isBig True if need to show medal texture bigger
     *
     * */

    public MedalActor(MyGame game, Medal medal, boolean isBig, boolean withLabel) {
        // Height stays 0 when the medal has no texture, so with a label the group height is then
        // only the label height.
        float height = 0;
        if(medal != null){

            TextureRegion texture;
            if(isBig){
                texture = medal.getBigTexureRegion();
            }else {
                texture = medal.getSmallTextureRegion();
            }

            // A null texture leaves image null; the layout code skips the image, and initGlow adds
            // the glow without centring it.
            if (texture != null) {
                image = new Image(texture);
                height = image.getHeight();
                image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
                addActor(image);
                setWidth(image.getWidth());
                setHeight(height);
            }

            this.withLabel = withLabel;
            if (withLabel && game != null) {
                mLabelInfo = new Label(getFormattedString(medal.getName(game)), GameLabelStylesHandler.getMedalInfoLabelStyle());
                mLabelInfo.setAlignment(Align.center);
                addActor(mLabelInfo);
                // With a label the group takes the label's width and stacks both heights: a 64x64
                // medal over an 80x40 label gives an 80x104 group, and setPosition then puts the
                // image at x = 80/2 - 64/2 = 8, y = 40.
                setWidth(mLabelInfo.getWidth());
                setHeight(mLabelInfo.getHeight() + height);
            }
            // Called with the current position only to run the child layout in setPosition, which
            // reads withLabel, so that field has to be assigned before this call.
            setPosition(getX(), getY());

            // Runs after the layout so the glow centres on the image's final position; with a null
            // medal no glow is created.
            initGlow();

        }

        // With a null medal the size is still 0, so the origin ends up at (0,0).
        setOrigin(getWidth()/2, getHeight()/2);
    }


    /**
     * With no game and withLabel false, this form shows only the texture.
     */
    public MedalActor(Medal medal, boolean isBig) {
        this(null, medal, isBig, false);
    }


    /**
     * Each space becomes a line break, so a two-word name shows on two centred lines; a null name
     * gives an empty label.
     */
    private String getFormattedString(String text){
        if(text!=null) {
            return text.replace(" ", "\n");
        } else {
            return "";
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // The label sits at the group's bottom-left and the image is centred horizontally above
        // it.
        if(withLabel) {
            mLabelInfo.setPosition(0, 0);
        }
        if(image!=null){
            if(withLabel) {
                image.setPosition(getWidth() / 2 - image.getWidth() / 2, mLabelInfo.getHeight());
            }else{
                image.setPosition(0,0);
            }
            // The origin is reset to the image centre so any scaling or rotation of the image
            // turns about its middle.
            image.setOrigin(image.getImageWidth() / 2, image.getImageHeight() / 2);
            // The glow is re-centred on the image: for a 64x64 image at (8,40) and a 128x128 glow,
            // it goes to (8+32-64, 40+32-64) = (-24, 8).
            if(mGlowImage != null){
                mGlowImage.setPosition(image.getX() + image.getWidth()/2 - mGlowImage.getWidth()/2,
                        image.getY() + image.getHeight()/2 - mGlowImage.getHeight()/2);
                mGlowImage.setOrigin(mGlowImage.getWidth()/2, mGlowImage.getHeight()/2);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


    public void initGlow(){
        mGlowImage = new Image(Assets.getTextureAtlas(Assets.medalsAtlas).findRegion("MedalGlow"));
        if(image != null){
            mGlowImage.setPosition(image.getX() + image.getWidth()/2 - mGlowImage.getWidth()/2,
                    image.getY() + image.getHeight()/2 - mGlowImage.getHeight()/2);
            mGlowImage.setOrigin(mGlowImage.getWidth()/2, mGlowImage.getHeight()/2);
        }
        if(image != null){
            // Inserting the glow before the image in the child list makes it draw underneath the
            // medal.
            addActorBefore(image, mGlowImage);
        } else {
            addActor(mGlowImage);
        }
    }


    public void addGlowAnimation(boolean withRemoving){
        // Pulses the whole group to 110% over 0.1 s and back over 0.1 s, scaling about the centre
        // origin; this runs even when there is no glow.
        addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
        if(mGlowImage != null){
            RotateByAction rotateToAction = Actions.rotateBy(-60, 0.5f);
            AlphaAction fadeOut = Actions.fadeOut(0.6f);
            ScaleToAction scaleToAction = Actions.scaleTo(0.5f, 0.5f, 0.5f);

            ParallelAction parallelAction;
            // With removal the glow also fades over 0.6 s, so the parallel step lasts 0.6 s
            // instead of 0.5 s.
            if(withRemoving) {
                parallelAction = Actions.parallel(rotateToAction, fadeOut, scaleToAction);
            } else {
                parallelAction = Actions.parallel(rotateToAction, scaleToAction);
            }
            AlphaAction fadeOutGlow = Actions.fadeOut(0.1f);
            // Group-level ending: when removing, the whole group fades over 0.1 s and is then
            // detached; otherwise the run step does nothing.
            final SequenceAction finalAction = Actions.sequence();

            if(withRemoving) {
                finalAction.addAction(fadeOutGlow);
            }
            RunnableAction removingRunnableAction = Actions.run(new Runnable() {
                @Override
                public void run() {
                    if(withRemoving) {
                        remove();
                    }
                }
            });
            finalAction.addAction(removingRunnableAction);


            // After the glow motion and a 0.4 s pause, the ending is queued on the group, about
            // 1.0 s after the call when removing (0.6 + 0.4) and 0.9 s otherwise; the glow is left
            // rotated and at half scale.
            mGlowImage.addAction(Actions.sequence(parallelAction, Actions.delay(0.4f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            addAction(finalAction);
                        }
                    })));

        }
    }


    /**
     * Defers the animation by delay seconds through the group's own action queue, so it only
     * starts once the group is being acted.
     */
    public void addGlowAnimation(final boolean withRemoving, float delay){

        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addGlowAnimation(withRemoving);
                    }
                })));

    }




}
