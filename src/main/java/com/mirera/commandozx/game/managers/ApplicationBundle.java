/*
 * Holds the IView given at construction so it can be passed around and read back through getView.
 */
package com.mirera.commandozx.game.managers;

import com.mirera.commandozx.interfaces.IView;

public class ApplicationBundle {


    private final IView view;

    public ApplicationBundle(IView view) {

        this.view = view;
    }

    public IView getView() {
        return view;
    }
}
