/*
 * Builds a full-width horizontal action bar whose height comes from the "MenuBG" atlas region, and
 * gives subclasses helpers to fill it. The constructor loads the atlas, prepares the separator
 * drawable and sizes the group, then calls the abstract buildBar so a subclass can add cells to
 * mParentTable. Only after that is the table added, resized and given its background. The helpers
 * turn atlas region names into icon buttons, checkable icon buttons, text buttons and a gold
 * panel, and add each to a table cell. The gold panel is kept in mGoldPanel so later gold changes
 * can animate it; those calls do nothing until addGoldTable has run.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreColorUtils;
import com.mirera.commandozx.utils.CoreFonts;

public abstract class GameActionBar extends Group {

   private static final String TAG = "GameActionBar";
   /**
    * Holds every cell the bar shows. hideTable and showTable toggle its visibility while the group
    * itself stays visible.
    */
   protected final Table mParentTable;
   protected static final String BG = "MenuBG";
   protected static final String SELECTED = "MenuBGSelect";
   protected static final String SEPARATOR = "MenuBGSeparator";
   protected static final String CHECKED_GREEN = "MenuBGGreen";
   protected static final String CHECKED_RED = "MenuBGRed";
   protected static final String SELECTED_ORANGE = "MenuBGOrange";
   protected TextureAtlas mAtlas;
   protected PanelGoldTable mGoldPanel;
   protected AbstractScreen parentScreen;
   protected Drawable delimeterDrawable;

   public GameActionBar(AbstractScreen parentScreen) {
      this.parentScreen = parentScreen;
      mAtlas = Assets.getTextureAtlas(Assets.screenMainActionBarAtlas);
      mParentTable = new Table();

      TextureRegion bgRegion = mAtlas.findRegion(BG);
      TextureRegionDrawable drawable = new TextureRegionDrawable(bgRegion);
      TextureRegion delimeter = mAtlas.findRegion(SEPARATOR);
      delimeterDrawable = new TextureRegionDrawable(delimeter);
      // The bar spans the screen width and is exactly as tall as the background region, so every
      // region in the bar is laid out against that height.
      float width = parentScreen.screenWidth;
      float height = bgRegion.getRegionHeight();
      // Sizing the group before buildBar lets subclasses use getHeight() inside buildBar, for
      // example as the square size of an icon button.
      setSize(width, height);

      mParentTable.setPosition(0, 0);

      // buildBar runs inside this superclass constructor, before any subclass field initializer or
      // constructor body. A subclass can rely only on what is set above it: parentScreen, mAtlas,
      // delimeterDrawable and the group size.
      buildBar(mParentTable);

      addActor(mParentTable);
      // The table gets its size only after buildBar returns, so inside buildBar
      // mParentTable.getHeight() is still zero. Reading it later, for example in a click handler,
      // gives the bar height.
      mParentTable.setSize(width, height);

      mParentTable.setBackground(drawable);
   }

   /**
    * Fills the given table, left to right, with the subclass's buttons and panels. It is called
    * once, from the constructor.
    */
   abstract void buildBar(Table parentTable);

   /**
    * Returns null, and adds nothing, when the table or the atlas is null. Otherwise the cell takes
    * the button's width, which is the icon region width, and the requested height. A separator
    * image follows it in the next cell.
    */
   protected IconButton addIconButton(Table parentTable, TextureAtlas atlas,
                                      String bttnUp, String bttnDown, String icoIcon, float width, float height, boolean isCheckable) {
      IconButton tmpRes = null;
      if (parentTable != null && atlas != null) {
         tmpRes = new IconButton(atlas, bttnUp, bttnDown, icoIcon, width, height, isCheckable);
         parentTable.add(tmpRes).width(tmpRes.getWidth()).height(height).align(Align.left);
         parentTable.add(new Image(delimeterDrawable));
      }
      return tmpRes;
   }

   /**
    * Works like addIconButton, except that the button swaps between two icons by its checked state
    * and always uses the checkable style.
    */
   protected IconButtonCheckable addIconButtonCheckable(Table parentTable, TextureAtlas atlas,
                                                        String bttnUpOn, String bttnDownOn, String icoIconOn, String icoIconOff, float width, float height) {
      IconButtonCheckable tmpRes = null;
      if (parentTable != null && atlas != null) {
         tmpRes = new IconButtonCheckable(atlas, bttnUpOn, bttnDownOn, icoIconOn, icoIconOff,
                width,
                 height);

         parentTable.add(tmpRes).width(tmpRes.getWidth()).height(height).align(Align.left);
         parentTable.add(new Image(delimeterDrawable));
      }
      return tmpRes;
   }

   protected Drawable getDelimeterDrawable() {
      return delimeterDrawable;
   }

   /**
    * The cell gets expandX and fillX, so all text buttons in a row share the width the fixed-size
    * cells leave over. A missing region name yields a null region, which just leaves that
    * background unset.
    */
   protected TextButton addTextButton(Table parentTable, TextureAtlas atlas,
                                      String bttnUp, String bttnDown, String text) {
      TextButton res = initTextButton(atlas.findRegion(bttnUp), atlas.findRegion(bttnDown), text);

      parentTable.add(res).expandX().fillX();
      return res;
   }

   protected TextButton addTextButtonChecked(Table parentTable, TextureAtlas atlas,
                                             String bttnUp, String bttnDown, String bttnChecked, String text) {
      TextButton res = initTextButtonCheckable(atlas.findRegion(bttnUp),
              atlas.findRegion(bttnDown),
              atlas.findRegion(bttnChecked),
              text);

      parentTable.add(res).expandX().fillX();
      return res;
   }

   /**
    * Picks the style builder. A checkable button also gets a checked background, while a plain one
    * gets only up and down images.
    */
   private ImageButton.ImageButtonStyle initImageButton(TextureRegion bttnUp, TextureRegion bttnDown, float width, float height, boolean isCheckable) {
      return isCheckable ? initImageButtonSizedCheckable(bttnUp, bttnDown, width, height) : initImageButtonSized(bttnUp,
              bttnDown,
              width,
              height);
   }

   /**
    * Regions that are null are skipped and leave that style field unset. The min size given to
    * each drawable sets the image's preferred size.
    */
   protected ImageButton.ImageButtonStyle initImageButtonSized(TextureRegion bttnUp, TextureRegion bttnDown, float width, float height) {
      ImageButton.ImageButtonStyle tmpStyle = new ImageButton.ImageButtonStyle();

      if (bttnUp != null) {
         TextureRegionDrawable drawable = new TextureRegionDrawable(bttnUp);
         setDrawableSize(drawable, width, height);
         tmpStyle.imageUp = drawable;
      }

      if (bttnDown != null) {
         TextureRegionDrawable drawable = new TextureRegionDrawable(bttnDown);
         setDrawableSize(drawable, width, height);
         tmpStyle.imageDown = drawable;
      }

      return tmpStyle;
   }

   /**
    * The up region goes to checkedOver and the down region goes to both imageDown and checked, so
    * a checked button shows the pressed art.
    */
   protected ImageButton.ImageButtonStyle initImageButtonSizedCheckable(TextureRegion bttnUp, TextureRegion bttnDown, float width, float height) {
      ImageButton.ImageButtonStyle tmpStyle = new ImageButton.ImageButtonStyle();

      if (bttnUp != null) {
         TextureRegionDrawable drawable = new TextureRegionDrawable(bttnUp);
         setDrawableSize(drawable, width, height);
         tmpStyle.checkedOver = drawable;
      }

      if (bttnDown != null) {
         TextureRegionDrawable drawable = new TextureRegionDrawable(bttnDown);
         setDrawableSize(drawable, width, height);
         tmpStyle.imageDown = drawable;
         tmpStyle.checked = drawable;
      }

      return tmpStyle;
   }

   public TextButton initTextButton(TextureRegion bttnUp, TextureRegion bttnDown, String text) {
      return new TextButton(text, getStyle(bttnUp, bttnDown, text));
   }

   /**
    * The text parameter is only compared, never drawn. If it equals the localized
    * "actionbar_button_multiplayer" string, the label uses the disabled colour. Every other label
    * uses the normal dialog colour.
    */
   public TextButton.TextButtonStyle getStyle(TextureRegion bttnUp, TextureRegion bttnDown, String text) {
      TextButton.TextButtonStyle tmpStyle = new TextButton.TextButtonStyle();

      if (bttnUp != null)
         tmpStyle.up = new TextureRegionDrawable(bttnUp);
      if (bttnDown != null)
         tmpStyle.down = new TextureRegionDrawable(bttnDown);
      tmpStyle.font = CoreFonts.aboutFont;
      if (text.equals(getI18NString("actionbar_button_multiplayer")))
         tmpStyle.fontColor = CoreColorUtils.DIALOG_LABEL_DISABLED;
      else
         tmpStyle.fontColor = CoreColorUtils.DIALOG_LABEL;

      return tmpStyle;
   }

   /**
    * Edits the button's existing style object in place, replacing only the backgrounds whose
    * regions are not null. It then resets the text and reapplies the style so the button picks up
    * the change. A null button or style leaves everything unchanged.
    */
   public void changeTextButton(TextButton button, TextureRegion bttnUp, TextureRegion bttnDown, String text) {
      if (button != null) {
         TextButton.TextButtonStyle style = button.getStyle();
         if (style != null) {
            if (bttnUp != null)
               style.up = new TextureRegionDrawable(bttnUp);
            if (bttnDown != null)
               style.down = new TextureRegionDrawable(bttnDown);
            style.font = CoreFonts.aboutFont;
            // This compares the literal "MULTIPLAYER" and not the localized string that getStyle
            // checks.
            if (text.equals("MULTIPLAYER"))
               style.fontColor = CoreColorUtils.DIALOG_LABEL_DISABLED;
            else
               style.fontColor = CoreColorUtils.DIALOG_LABEL;

            button.setText(text);
            button.setStyle(style);
         }
      }
   }

   public void changeTextButton(TextButton button, TextureAtlas atlas,
                                String bttnUp,
                                String bttnDown,
                                String text) {
      // With a null atlas the button keeps its current look and text.
      if (atlas != null) {
         changeTextButton(button,
                 atlas.findRegion(bttnUp),
                 atlas.findRegion(bttnDown),
                 text);
      }
   }

   public TextButton initTextButtonCheckable(TextureRegion bttnUp, TextureRegion bttnDown, TextureRegion bttnChecked, String text) {
      TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
      if (bttnUp != null)
         style.up = new TextureRegionDrawable(bttnUp);
      if (bttnDown != null)
         style.down = new TextureRegionDrawable(bttnDown);
      if (bttnChecked != null)
         style.checked = new TextureRegionDrawable(bttnChecked);
      style.font = CoreFonts.aboutFont;
      if (text.equals("MULTIPLAYER"))
         style.fontColor = CoreColorUtils.DIALOG_LABEL_DISABLED;
      else
         style.fontColor = CoreColorUtils.DIALOG_LABEL;

      return new TextButton(text, style);
   }

   /**
    * A null drawable is ignored. Otherwise the min width and height become the drawable's
    * preferred size inside a button.
    */
   protected void setDrawableSize(Drawable drawable, float width, float height) {
      if (drawable != null) {
         drawable.setMinWidth(width);
         drawable.setMinHeight(height);
      }
   }

   /**
    * Shows the player's current gold from GameStatController without animation and stores the
    * panel in mGoldPanel. Subclasses must call this before anything that reads mGoldPanel. The
    * label gets right padding equal to the panel's own padding. The cell keeps the panel's
    * preferred width and stretches to the full row height.
    */
   protected void addGoldTable(Table table) {
      Drawable moneyIcon = new TextureRegionDrawable(mAtlas.findRegion("MenuIcoMoney"));
      mGoldPanel = new PanelGoldTable(moneyIcon);
      int amount = GameStatController.getInstance().getGoldAmount();
      mGoldPanel.setValue(amount);
      mGoldPanel.setPaddingToLabel(0
              , 0, 0, mGoldPanel.getPadding());
      table.add(mGoldPanel).width(mGoldPanel.getPrefWidth()).fillY().expandY();
   }

   public String getI18NString(String text) {
      // Falls back to returning the key unchanged when there is no screen or game. A missing
      // translation then shows the raw key instead of failing.
      return parentScreen != null && parentScreen.mGame != null ? parentScreen.mGame.getStringFromI18N(text) : text;
   }

   public void dispose() {
   }

   public void hideTable() {
      if (mParentTable != null)
         mParentTable.setVisible(false);
   }

   public void showTable() {
      if (mParentTable != null)
         mParentTable.setVisible(true);
   }

   /**
    * A button whose size is forced to its icon region. The button art is drawn first and the icon
    * is then drawn over it at native size.
    */
   protected class IconButton extends ImageButton {
      private TextureRegion icoRegion;

      public IconButton(TextureAtlas atlas, String bttnUp, String bttnDown, String icoIcon, float width, float height, boolean isCheckable) {
         super(GameActionBar.this.initImageButton(atlas.findRegion(bttnUp), atlas.findRegion(bttnDown), width, height, isCheckable));

         icoRegion = atlas.findRegion(icoIcon);
         // setSize replaces the preferred size that the style's min sizes would give, so the table
         // cell width (tmpRes.getWidth()) equals the icon width.
         setSize(icoRegion.getRegionWidth(), icoRegion.getRegionHeight());
      }

      @Override
      public void draw(Batch batch, float parentAlpha) {
         super.draw(batch, parentAlpha);
         if (icoRegion != null)
            batch.draw(icoRegion, getX(), getY());
      }
   }

   /**
    * Shows icoIconOn while unchecked and icoIconOff while checked. The button is sized to the "on"
    * icon.
    */
   protected class IconButtonCheckable extends ImageButton {
      private TextureRegion icoRegion;
      private TextureRegion icoRegionOff;

      public IconButtonCheckable(TextureAtlas atlas, String bttnUpOn, String bttnDownOn, String icoIconOn, String icoIconOff, float width, float height) {
         super(GameActionBar.this.initImageButton(atlas.findRegion(bttnUpOn),
                 atlas.findRegion(bttnDownOn),
                 width,
                 height, true));
         icoRegion = atlas.findRegion(icoIconOn);
         icoRegionOff = atlas.findRegion(icoIconOff);

         setSize(icoRegion.getRegionWidth(), icoRegion.getRegionHeight());
      }

      @Override
      public void draw(Batch batch, float parentAlpha) {
         super.draw(batch, parentAlpha);
         if (isChecked()) {
            if (icoRegionOff != null)
               batch.draw(icoRegionOff, getX(), getY());
         } else {
            if (icoRegion != null)
               batch.draw(icoRegion, getX(), getY());
         }
      }
   }

   /**
    * Forwards to the panel's animated change. amount is the size of the change and isAdd its
    * direction, as updateGoldPanelData in the end-level bar shows. A bar with no gold panel
    * ignores the call.
    */
   protected void changeGoldPanelData(int amount, boolean isAdd) {
      if (mGoldPanel != null) {
         mGoldPanel.changeValueAnimated(amount, isAdd);
      }
   }

   /**
    * Same as above, with the animation started after delay seconds.
    */
   protected void changeGoldPanelData(int amount, boolean isAdd, float delay) {
      if (mGoldPanel != null) {
         mGoldPanel.changeValueAnimated(amount, isAdd, delay);
      }
   }
}
