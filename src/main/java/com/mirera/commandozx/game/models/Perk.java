/*
 * Models a consumable perk with a stock count and a timed active phase. usedPerkByPlayer spends
 * one unit, starts the GameDelayHandler timer and notifies listeners. update(delta) must be called
 * every frame so the timer advances. When the delay ends, the handler calls delayFinished, which
 * ends the perk and notifies listeners that it finished. Only the type and the amount go through
 * libGDX Json.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.interfaces.IPerkCallback;
import com.mirera.commandozx.managers.GameDelayHandler;

import java.util.ArrayList;
import java.util.List;

public class Perk implements GameDelayHandler.GameDelayHandlerCallback, Json.Serializable {
    private final static String TAG = "Perks";
    private final static String JSON_NAME = "name";
    private final static String JSON_AMOUNT = "has_amount";
    private PerksType mType;
    /**
     * registerCallback keeps this list free of duplicates.
     */
    private List<IPerkCallback> callbacks = new ArrayList<>();
    private int _amount = 0;

    private GameDelayHandler mGameDelayHandler;

    /**
     * Used by Json; read() restores only the type and the amount. With no handler, the perk has no
     * timer: isWorking stays false, update does nothing and getDelayPercent returns 1.
     */
    public Perk() {
    }

    public Perk(PerksType type) {
        mType = type;
        mGameDelayHandler = new GameDelayHandler(this);
        // The timer length is the working time of the perk type.
        mGameDelayHandler.setDelay(type.getWorkingTime());
    }

    public Perk(PerksType type, int amount) {
        this(type);
        setAmount(amount);
    }

    public PerksType getType() {
        return mType;
    }

    public int getAmount() {
        return _amount;
    }

    public void setAmount(int amount) {
        _amount = amount;
    }

    /**
     * The count never drops below 0, so calling this at 0 leaves it at 0.
     */
    public void decreaseAmount() {
        if (_amount > 0) {
            _amount--;
        }
    }

    public void increaseAmount() {
        // Has no upper bound.
        _amount++;
    }

    public void usedPerkByPlayer() {
        // While the timer runs, a second use does nothing and the amount is left as it is.
        if (!isWorking()) {
            // The amount is not checked first: at zero it stays zero and the perk still activates.
            decreaseAmount();
            if (mGameDelayHandler != null) {
                mGameDelayHandler.connect();
            }
            notifyPerkUsed();
        }
    }

    public boolean isWorking() {
        if (mGameDelayHandler != null) {
            return mGameDelayHandler.isWorking();
        } else {
            return false;
        }
    }

    /**
     * Behaves exactly like decreaseAmount.
     */
    public void reduceAmount() {
        if (_amount > 0) {
            _amount--;
        }
    }

    public void registerCallback(IPerkCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(IPerkCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    private void notifyPerkUsed() {
        // This loop runs over the live list, so a listener must not register or unregister
        // callbacks from inside perkWasUsed.
        for (IPerkCallback callback : callbacks) {
            callback.perkWasUsed(this);
        }
    }

    private void notifyPerkFinished() {
        // iterate over a copy: callbacks may unregister themselves while being notified
        for (IPerkCallback callback : new ArrayList<>(callbacks)) {
            callback.perkHasFinished(this);
        }
    }

    public void update(float delta) {
        if (mGameDelayHandler != null) {
            mGameDelayHandler.update(delta);
        }
    }

    /**
     * An idle perk reports 1, and only a running timer reports its own fraction.
     */
    public float getDelayPercent() {
        if (mGameDelayHandler != null && mGameDelayHandler.isWorking()) {
            return mGameDelayHandler.getPercent();
        } else {
            return 1;
        }
    }

    @Override
    public void startOver() {

    }

    @Override
    public void pausedDelay() {

    }

    @Override
    public void delayFinished() {
        finishPerk();
    }

    /**
     * Can also be called directly to end the perk early. It notifies listeners even if the perk
     * was not running.
     */
    public void finishPerk() {
        if (mGameDelayHandler != null) {
            mGameDelayHandler.disconnect();
        }
        notifyPerkFinished();
    }

    @Override
    public void write(Json json) {
        // The type and the amount are both restored on read.
        json.writeValue(JSON_NAME, getType().toValue());
        json.writeValue(JSON_AMOUNT, _amount);
    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        // The name key is required, because get returns null when it is absent. The amount falls
        // back to 0 when its key is missing.
        int intName = jsonValue.get(JSON_NAME).asInt();
        mType = PerksType.fromValue(intName);
        _amount = jsonValue.getInt(JSON_AMOUNT, 0);
    }

    @Override
    public String toString() {
        return "name=" + getType() + " count=" + getAmount();
    }

    private enum State {
        ACTIVE, DISABLED
    }
}
