/*
 * Adapts an Android View to the game's IView. Width and height are read live from the view. Each
 * layout change that alters the view's size is passed to the registered SizeChangeListeners,
 * posted to the libGDX thread so the listeners run there and not on the UI thread.
 */
package com.mirera.commandozx;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.mirera.commandozx.interfaces.IView;
import com.mirera.commandozx.interfaces.SizeChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's layout as the game sees it: its size changes (the soft keyboard opening or
 * closing) reach the listeners on the game thread.
 */
public class LayoutSizeView implements IView, View.OnLayoutChangeListener {
    private final View mView;
    /**
     * Iterated on the libGDX thread by the runnable that onSizeChange posts.
     */
    private final List<SizeChangeListener> mListeners = new ArrayList<>();

    public LayoutSizeView(View view) {
        mView = view;
        // Registering in the constructor means that creating the wrapper is enough to start
        // receiving layout changes.
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public float getWidth() {
        return mView.getWidth();
    }

    @Override
    public float getHeight() {
        return mView.getHeight();
    }

    @Override
    public void addListener(SizeChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(SizeChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onSizeChange(final float width, final float height) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (SizeChangeListener listener : mListeners) {
                    listener.onSizeChange(width, height);
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real size changes pass. A move that keeps the size, for example left 0→10 with
        // right 100→110, gives a width of 100 both times and is dropped.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            onSizeChange(right - left, bottom - top);
        }
    }
}
