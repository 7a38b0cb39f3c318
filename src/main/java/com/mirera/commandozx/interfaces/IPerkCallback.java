/*
 * Declares callbacks for a perk being used and for it finishing.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.Perk;

public interface IPerkCallback {

    void perkWasUsed(Perk perk);

    void perkHasFinished(Perk perk);
}
