/*
 * Implements both perk callbacks as empty bodies, so subclasses override only what they need.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.Perk;

public class IPerkObserver implements IPerkCallback {
    @Override
    public void perkWasUsed(Perk perk) {

    }

    @Override
    public void perkHasFinished(Perk perk) {

    }
}
