/*
 * Declares an empty interface with no methods for implementors to provide.
 */
package com.mirera.commandozx.interfaces;

public interface IOsActionResolver {
}
