/*
 * Keeps a list of advertising listeners and hands a show, hide or status request to the first
 * listener whose type() matches the requested Type.
 */
package com.mirera.commandozx.managers.advertising;

import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;

import java.util.ArrayList;

public class CoreAdvertisingManager {

	public static enum Type{
		SHOWAD, HIDEAD, STATYS
	}
	
	ArrayList<ICoreAdvertisingListener> listeners = new ArrayList<ICoreAdvertisingListener>();
	
	public void add(ICoreAdvertisingListener l){
		if (listeners == null){
			listeners = new ArrayList<ICoreAdvertisingListener>();
		}
		listeners.add(l);
		System.out.println("Listener Added!");
	}
	

	/* Возвращаем Состояние Баннера */
	public boolean call(Type type, boolean isVideo){
		// For STATYS the matching listener's isShowedAd() is returned; for other types it is
		// called with the video flag.
		for (ICoreAdvertisingListener l : listeners){
			if (l.type() == type){
				if (type == Type.STATYS){
					return l.isShowedAd();
				}else{
					l.call(isVideo);
					break;
				}
				
			}
		}
		// Reached after a show or hide call, and whenever no listener matches.
		return false;
	}

}
