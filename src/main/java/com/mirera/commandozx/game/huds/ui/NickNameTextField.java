/*
 * Builds a one-row nickname editor: a text field prefilled with the stored hero name on a
 * background sprite, followed by a pencil icon. The stored name is read once when the field is
 * built and is written back only when saveHeroName is called. Pressing Enter in the field hides
 * the on-screen keyboard and drops stage focus.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.managers.statistic.UserStats;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreColorUtils;
import com.mirera.commandozx.utils.CoreFonts;

public class NickNameTextField extends Table {

    private final static String TAG = "NickNameTextField";
    private final ImageButton button;
    private final TextField textfield;

    public NickNameTextField(float width) {
        TextureAtlas atlas = Assets.getTextureAtlas(Assets.hudNicknameBarAtlas);
        final TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.fontColor = CoreColorUtils.DIALOG_LABEL;
        fieldStyle.font = CoreFonts.aboutFont;
        // The skin combines regions from the nickname bar atlas and the resizable atlas so the
        // cursor, pencil and background drawables can all be looked up by name.
        Skin skin = new Skin(atlas);
        skin.add("default-font", CoreFonts.aboutFont, BitmapFont.class);
        TextureAtlas mainAtlas = Assets.getTextureAtlas(Assets.resizibleAtlas);

        skin.addRegions(mainAtlas);
        fieldStyle.cursor = skin.getDrawable("NickNameCursor");
        fieldStyle.font = CoreFonts.aboutFont;
        button = new ImageButton(skin.getDrawable("NickNamePencil"));
        // Touch is disabled on the button, so while that holds its click listener gets no touches
        // and the pencil acts as an icon.
        button.setTouchable(Touchable.disabled);
        textfield = new TextField(getHeroName(), fieldStyle);
        // The field height matches the minimum height of the NickNameBg drawable.
        textfield.setHeight(skin.getDrawable("NickNameBg").getMinHeight());
        textfield.setAlignment(Align.right);

        textfield.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Only the newline key reacts here; other characters are typed normally.
                if (c == '\n'){
                    textField.getOnscreenKeyboard().show(false);
                    getStage().unfocus(textField);
                    }
                }
            }
        );

        button.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                textfield.getOnscreenKeyboard().show(true);
                // Moves the cursor past the last character so typing appends to the name.
                textfield.setCursorPosition(textfield.getText().length());
            }
        });
        Table textfieldTable = new Table();
        Sprite sprite = new Sprite(Assets.getTexture(Assets.mUserNameLabelTexture));
        SpriteDrawable drawable = new SpriteDrawable(sprite);
        textfieldTable.setBackground(drawable);
        // Keeps the right-aligned text half the sprite's height away from the background's right
        // edge.
        textfieldTable.add(textfield).fillX().expandX().padRight(sprite.getHeight() / 2);
        // The field cell takes the given width, and both cells share any extra width in the row.
        add(textfieldTable).width(width).expandX().fillX();
        add(button).width(button.getWidth()).expandX().fillX();
        row();
        pack();
    }

    /**
     * Writes the current field text into the user stats; nothing happens when no stats descriptor
     * exists.
     */
    public void saveHeroName(){
        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();
        if(descriptor != null){
            UserStats stats = descriptor.getUserStats();
            stats.setHeroName(textfield.getText());
        }
    }


    /**
     * Falls back to an empty name when either the descriptor or its user stats are missing.
     */
    private String getHeroName(){
        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();
        if(descriptor != null){
            UserStats stats = descriptor.getUserStats();
            if(stats!=null) {
                return stats.getHeroName();
            }
        }
        return "";
    }

    public TextField getTextfield() {
        return textfield;
    }

    public void setTextfieldWidth(float w){
        if(textfield != null){
            textfield.setWidth(w);
        }
        // Repacks so the table's size follows the new field width.
        pack();
    }

    public float getButtonHeight(){
        return button != null ? button.getHeight() : 0;
    }

}
