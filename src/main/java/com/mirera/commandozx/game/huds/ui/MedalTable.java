/*
 * Lays out a medal in a scene2d Table, with the medal texture in one row and, optionally, its name
 * split onto separate lines in the row beneath. A glow image is kept outside the table's children:
 * initGlow places it once from the table's position, act advances it, and draw paints it before
 * the table so it shows behind. Because act copies the table's scale onto the medal image each
 * frame, the scale pop from addMedalIconAnimation is seen on the image itself. The glow animations
 * need initGlow to have run first, and can end by fading out and removing the table.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.utils.Assets;

public class MedalTable extends Table {


    private static final String TAG = "MedalActor";

    private Image image;
    private Image mGlowImage;
    private Label mLabelInfo;
    private float padding;

    /**
     * @param game MyGame instance
     * @param medal Medal instance
     * @param isBig True if need to show medal texture bigger
     *
     * */

    public MedalTable(MyGame game, Medal medal, boolean isBig, boolean withLabel) {
        if(medal != null){

            TextureRegion texture;
            if(isBig){
                texture = medal.getBigTexureRegion();
            }else {
                texture = medal.getSmallTextureRegion();
            }

            if (texture != null) {
                image = new Image(texture);
                image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
                // The cell is fixed to the texture's size, and row() ends the row so the label, if
                // any, goes below.
                add(image).width(image.getWidth()).height(image.getHeight()).row();
            }

            // A label needs both the flag and a game instance; without a game the flag has no
            // effect.
            if (withLabel && game != null) {
                mLabelInfo = new Label(getFormattedString(medal.getName(game)), GameLabelStylesHandler.getMedalInfoLabelStyle());
                mLabelInfo.setAlignment(Align.center);
                add(mLabelInfo).width(mLabelInfo.getWidth()).height(mLabelInfo.getHeight());
                pack();
            }
            // Packs in every case so a table with only the image also gets its size.
            pack();

        }
    }

    /**
     * Uses the big texture with no label.
     */
    public MedalTable(Medal medal) {
        this(medal, true);
    }


    /**
     * Measures text with a scratch label in the medal info style; with several words each is
     * measured in turn and width ends as the last word's width, while a single word gives the
     * width of the whole text.
     */
    private float calculateLabelSize(String text){
        String[] textArray = text.split(" ");
        float width = 0;
        Label label = new Label("", GameLabelStylesHandler.getMedalInfoLabelStyle());
        if(textArray.length > 1){
            for(String str:textArray){
                label.setText(str);
                label.pack();
                width = label.getWidth();
            }
        } else {
            label.setText(text);
            label.pack();
            width = label.getWidth();
        }
        return width;
    }


    public MedalTable(Medal medal, boolean isBig) {
        this(null, medal, isBig, false);
    }


    /**
     * Spaces become line breaks so each word of the name gets its own line; a null name yields
     * empty text.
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
    }



    /**
     * The glow is not a child, so its position is in the table's parent space, taken from
     * getX/getY at call time: a table at (100,200) with a 64x64 image and a 128x128 glow puts the
     * glow at (68,168). Call this after the table is placed, because later moves leave the glow
     * where it is.
     */
    public void initGlow(){
        mGlowImage = new Image(Assets.getTextureAtlas(Assets.medalsAtlas).findRegion("MedalGlow"));
        if(image != null){
            mGlowImage.setPosition(getX() + image.getWidth()/2 - mGlowImage.getWidth()/2,
                    getY() + image.getHeight()/2 - mGlowImage.getHeight()/2);
            mGlowImage.setOrigin(mGlowImage.getWidth()/2, mGlowImage.getHeight()/2);
        }
    }


    public void addGlowAnimation(final boolean withRemoving){
        // Does nothing until initGlow has created the glow.
        if(mGlowImage != null){
            RotateByAction rotateToAction = Actions.rotateBy(-60, 0.5f);
            AlphaAction fadeOut = Actions.fadeOut(0.6f);
            ScaleToAction scaleToAction = Actions.scaleTo(0.5f, 0.5f, 0.5f);

            ParallelAction parallelAction;
            if(withRemoving) {
                // Adding the 0.6 s fade makes the glow vanish while it rotates -60 degrees and
                // shrinks to half size over 0.5 s.
                parallelAction = Actions.parallel(rotateToAction, fadeOut, scaleToAction);
            } else {
                parallelAction = Actions.parallel(rotateToAction, scaleToAction);
            }

            // Because of the 0.4 s pause after the glow motion, the table's 0.1 s fade starts
            // about 1.0 s after the call when removing.
            mGlowImage.addAction(Actions.sequence(parallelAction, Actions.delay(0.4f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The table fades out and is removed only when withRemoving is true;
                            // otherwise the medal stays shown.
                            if(!withRemoving) {
                                return;
                            }
                            addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            remove();
                                        }
                                    })
                            ));
                        }
                    })));

        }
    }


    public void addMedalIconAnimation(){
        // Starting at 80%, the table pops to 110% and settles at 100%, taking 0.2 s in all; act
        // mirrors this scale onto the image.
        setScale(0.8f);
        addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }


    public float getLabelHeight(){
        // Returns 0 when no label was built.
        return mLabelInfo!=null ? mLabelInfo.getHeight() : 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(image!=null){
            // The image origin is its centre, so the copied scale grows and shrinks the medal
            // about its middle.
            image.setScale(getScaleX(), getScaleY());
        }
        if(mGlowImage!=null){
            // The glow is not a child, so it has to be acted here or its actions would never run.
            mGlowImage.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(mGlowImage!= null){
            // Drawn first and with only parentAlpha, so it sits behind the table and the table's
            // own alpha does not apply to it.
            mGlowImage.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }
}
