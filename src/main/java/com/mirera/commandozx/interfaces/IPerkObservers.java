/*
 * An ArrayList of perk callbacks that adds no behaviour of its own.
 */
package com.mirera.commandozx.interfaces;

import java.util.ArrayList;

public class IPerkObservers<T extends IPerkCallback> extends ArrayList<T> {
}
