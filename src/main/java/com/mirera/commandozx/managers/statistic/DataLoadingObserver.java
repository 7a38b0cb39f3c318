/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.mirera.commandozx.managers.statistic;

public interface DataLoadingObserver {

}
