/*
 * Draws an integer as a row of digit images from the digits atlas, placed left to right with each
 * region's width added to the next x. The digits live in mTextureRegions, a fixed slot array sized
 * by setEmptyZero. parseInteger rebuilds every slot and the width from scratch, while
 * parseIntegerSmart rewrites only the slots its digits cover and adjusts the width by difference.
 * Region lookups go through a name cache that parseInteger and dispose empty. The three-argument
 * parseIntegerSmart fills a caller's array instead, which the time subclasses use for each
 * two-digit pair.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

import java.util.HashMap;
import java.util.Map;

public class DigitsActor extends Actor {
    /**
     * Slots drawn left to right; null slots are skipped and take no space.
     */
    protected TextureRegion[] mTextureRegions;
    /**
     * Region named "0", used to pad slots to the left of the number; when the atlas lacks it, the
     * minimum sizes stay zero.
     */
    private TextureRegion mZeroRegion;

    private Array<TextureRegion> mSpriteArray = new Array<>();
    /**
     * Maps a region name to the atlas lookup result. A name the atlas lacks is stored with its
     * null result, so the atlas is asked once per name until the map is cleared.
     */
    private Map<String, TextureRegion> mCacheMap = new HashMap<>();

    /**
     * Sum of the widths added for the shown regions; it is both the actor width and the preferred
     * width.
     */
    private float allWidth = 0;

    private float _leftStartPosX = 0;
    private float _minDigitWidth;
    private float _minDigitHeight;

    /**
     * While true, the next setPosition moves the actor and then sets this false, so later calls
     * are ignored until parseInteger sets it again.
     */
    public boolean isDirty = true;
    /**
     * Number of slots; it stays 0 until setEmptyZero is called.
     */
    public int _emptyZeros = 0;

    int currentNum = 0;
    float _delta = 0;

    private static final String TAG = DigitsActor.class.getSimpleName();
    private TextureAtlas mTextureAtlas;


    public DigitsActor() {
        mTextureAtlas = Assets.manager.get(Assets.digitsAtlas);

        initMinSizes();

        setHeight(_minDigitHeight);


        // _emptyZeros is still 0 here, so the array has no slots and nothing draws until
        // setEmptyZero runs.
        mTextureRegions = new TextureRegion[_emptyZeros];
    }


    @Override
    public void setPosition(float x, float y) {
        if (isDirty) {
            super.setPosition(x, y);
            _leftStartPosX = getX();
            isDirty = false;
        }
    }

    /**
     * A changed count makes a new array and fills every slot with the zero region, adding each
     * zero's width to allWidth; the same count keeps the current digits.
     */
    public void setEmptyZero(int zero) {
        if (_emptyZeros != zero) {
            mTextureRegions = new TextureRegion[zero];
            _emptyZeros = zero;
            addZeroSprites(0);
        }
    }

    public float getMinDigitWidth() {
        return _minDigitWidth;
    }

    public float getMinDigitHeight() {
        return _minDigitHeight;
    }

    /**
     * Rebuilds width from scratch: leading zeros pad up to _emptyZeros digits, then each digit takes
     * its slot after them; digits beyond the slot count are not shown. A negative number makes the
     * '-' digit -1, which finds no region here.
     */
    public void parseInteger(int number) {
        isDirty = true;
        allWidth = 0;
        _leftStartPosX = getX();
        // Also empties the region cache, so each call looks its digits up in the atlas again.
        clearSpriteArray();
        String number1 = String.valueOf(number);

        int numLenght = number1.length();
        // With 5 slots and number 42, numLenght is 2, so slots 0 to 2 get zeros and the loop puts
        // 4 and 2 in slots 3 and 4.
        addZeroSprites(numLenght);

        for (int i = 0; i < number1.length(); ++i) {
            int digit = Character.digit(number1.charAt(i), 10);
            findAndAddSprite(Integer.toString(digit), mTextureRegions.length - numLenght + i);
        }
        setWidth(allWidth);
        currentNum = number;

    }

    /**
     * Redraws currentNum plus val through the incremental path, so only the covered slots change.
     */
    public void addValue(int val) {
        int inrceased = currentNum + val;
        parseIntegerSmart(inrceased);
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public float getZeroWidth() {
        return mZeroRegion != null ? mZeroRegion.getRegionWidth() : 0;
    }

    /**
     *
     * @param number - new number
     */
    public void parseIntegerSmart(int number) {
        if (this instanceof DigitsTimeActor) {
            CoreUtils.write(TAG, "");
        }

        int arraySize = mTextureRegions.length;
        // With no slots or an unchanged number, only the width is reapplied.
        if (arraySize > 0 && currentNum != number) {
            String number1 = String.valueOf(number);
            String currentString = String.valueOf(currentNum);

            int numLenght = number1.length();
            int currentLenght = currentString.length();

            boolean isNumLess = false;
            if (numLenght < currentLenght) {
                //if new number less than current number
                isNumLess = true;
            }

            int texureLenght = mTextureRegions.length;
            int startIndex = arraySize - numLenght;
            // Skips the leading digits that do not fit: with 3 slots and 12345, startIndex is -2
            // and counter starts at 2, so the slots get 3, 4 and 5.
            int counter = Math.max(0, -startIndex);
            // Starts at arraySize - numLenght, clamped to zero; leading digits beyond the slot
            // count are not shown.
            for (int i = Math.max(0, startIndex); i < texureLenght; ++i) {
                int digit = Character.digit(number1.charAt(counter), 10);
                TextureRegion region = getRegionByNameIfExist(Integer.toString(digit));
                // A digit with no region in the atlas leaves its slot as it was.
                if (region != null) {
                    TextureRegion current = mTextureRegions[i];
                    if (current != null) {
                        // The old region's width comes off before the new one's goes on, so
                        // allWidth tracks the regions actually placed.
                        allWidth -= current.getRegionWidth();
                    }
                    mTextureRegions[i] = region;
                    allWidth += region.getRegionWidth();
                }
                counter += 1;
            }


            // When the new number is shorter, every slot left of it is reset to zero.
            int shiftIndex = arraySize - numLenght - 1;
            if (isNumLess) {
                for (int i = 0; i <= shiftIndex; ++i) {
                    mTextureRegions[i] = mZeroRegion;
                }
            }
            currentNum = number;
        }
        setWidth(allWidth);

    }

    public float getPrefWidth() {
        return allWidth;
    }

    /**
     * Writes the digits of number right-aligned into the given array and returns that same array.
     * The loop starts at arraySize - numLenght, so number must have no more digits than the array
     * has slots.
     */
    public TextureRegion[] parseIntegerSmart(int number, TextureRegion[] textureRegions, int currentNum) {
        String number1 = String.valueOf(number);
        int arraySize = textureRegions.length;
        String currentString = String.valueOf(currentNum);

        int numLenght = number1.length();
        int currentLenght = currentString.length();

        boolean isNumLess = false;
        if (numLenght < arraySize) {
            isNumLess = true;
        }

        int counter = 0;
        for (int i = arraySize - numLenght; i < arraySize; ++i) {
            int digit = Character.digit(number1.charAt(counter), 10);
            TextureRegion region = getRegionByNameIfExist(Integer.toString(digit));
            if (region != null) {
                textureRegions[i] = region;
            }
            counter += 1;
        }


        int shiftIndex = arraySize - numLenght - 1;
        if (isNumLess) {
            // Pads one zero just left of the digits: with a 2-slot array and 7, slot 1 gets 7 and
            // slot 0 gets zero, giving 07.
            textureRegions[shiftIndex] = mZeroRegion;
        }
        return textureRegions;
    }

    /**
     * Puts the zero region in the leftmost _emptyZeros - numLenght slots; when the number fills
     * all slots, nothing is padded.
     */
    private void addZeroSprites(int numLenght) {
        if (_emptyZeros > 0 && _emptyZeros > numLenght) {
            int diff = _emptyZeros - numLenght;
            for (int i = 0; i < diff; ++i) {
                mTextureRegions[i] = mZeroRegion;
                _leftStartPosX += mZeroRegion.getRegionWidth();
                allWidth += mZeroRegion.getRegionWidth();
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
        drawDigits(batch);
    }

    /**
     * _delta restarts at 0 each frame and grows by each drawn region's width, giving every digit
     * its own x.
     */
    protected void drawDigits(Batch batch) {
        _delta = 0;
        for (TextureRegion textureRegion : mTextureRegions) {
            if (textureRegion != null) {
                batch.draw(textureRegion, getX() + _delta, getY());
                _delta += textureRegion.getRegionWidth();
            }
        }
    }

    /**
     * Returns the cached region when the name was seen before, otherwise asks the atlas and caches
     * the answer, including null.
     */
    protected TextureRegion getRegionByNameIfExist(String path) {
        if (mCacheMap != null) {
            TextureRegion finded;
            if (mCacheMap.containsKey(path)) {
                return mCacheMap.get(path);
            } else if (mTextureAtlas != null) {
                finded = mTextureAtlas.findRegion(path);
                mCacheMap.put(path, finded);
                return finded;
            }
        }
        return null;
    }

    private void findAndAddSprite(String name, int index) {
        TextureRegion textureRegion = getRegionByNameIfExist(name);
        // A negative index means the digit is left of the first slot, so it is neither placed nor
        // counted in the width.
        if (textureRegion != null && index >= 0) {
            allWidth += textureRegion.getRegionWidth();

            _leftStartPosX += allWidth;
            mTextureRegions[index] = textureRegion;
        }
    }

    private void clearSpriteArray() {
        mSpriteArray.clear();
        mCacheMap.clear();
    }

    private void initMinSizes() {
        mZeroRegion = getRegionByNameIfExist("0");
        if (mZeroRegion != null) {
            _minDigitHeight = mZeroRegion.getRegionHeight();
            _minDigitWidth = mZeroRegion.getRegionWidth();
        }
    }

    public void restart() {

    }

    /**
     * Clears the cache and the sizes; the slot array and its regions stay as they are.
     */
    public void dispose() {
        clearSpriteArray();

        _minDigitWidth = 0;
        _minDigitHeight = 0;

        allWidth = 0;

    }
}
