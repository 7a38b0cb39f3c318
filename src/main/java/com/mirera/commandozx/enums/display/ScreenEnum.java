/*
 * Maps each screen kind to a factory that builds its AbstractScreen from a loose parameter list,
 * where params[0] is cast to MyGame by every constant. MAIN_MENU and GAME_END also read params[1]
 * as a nested Object[] of extra arguments, so callers pass their own varargs array as one element.
 */
package com.mirera.commandozx.enums.display;

import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameEndScreen;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.screen.HallOfFameScreen;
import com.mirera.commandozx.screen.LoadingScreen;
import com.mirera.commandozx.screen.MainScreen;
import com.mirera.commandozx.screen.ShopScreen;
import com.mirera.commandozx.screen.SplashScreen;

/**
 * Screen Enum list
 */
public enum ScreenEnum {
    MAIN_MENU {
        @Override
        public AbstractScreen getScreen(Object... params) {
            // A call carrying only the game (params.length 1) throws here, so a nested array must
            // always be passed, even an empty one.
            if(params.length <=1) throw new Error("MainScreen need 0..1 param");
            int paramSize = ((Object[])  params[1]).length;
            // An empty nested array picks the MainScreen constructor without an extra argument;
            // otherwise its first element is cast to Integer and passed on.
            return paramSize == 0 ? new MainScreen((MyGame) params[0]):
                    new MainScreen((MyGame) params[0],(Integer) ((Object[])  params[1])[0]);
        }
    },
    SPLASH_SCREEN {
        @Override
        public AbstractScreen getScreen(Object... params) {
            return new SplashScreen((MyGame) params[0]);
        }
    },
    LOADING_SCREEN {
        @Override
        public AbstractScreen getScreen(Object... params) {
            return new LoadingScreen((MyGame) params[0]);
        }
    },
    INVENTORY_SCREEN {
        @Override
        public AbstractScreen getScreen(Object... params) {
            return new ShopScreen((MyGame) params[0]);
        }
    },
    GAME {
        @Override
        public AbstractScreen getScreen(Object... params) {
            return new GameScreen((MyGame) params[0]);
        }
    },
    GAME_END {
        @Override
        public AbstractScreen getScreen(Object... params) {
            // The nested array in params[1] must hold a Boolean first; an empty one throws
            // ArrayIndexOutOfBoundsException.
            return new GameEndScreen((MyGame) params[0], (Boolean) ((Object[]) params[1])[0]);
        }
    },
    HALL_OF_FAME {
        @Override
        public AbstractScreen getScreen(Object...params) {
            return new HallOfFameScreen((MyGame) params[0]);
        }
    };

    /**
     * Every constant casts params[0] to MyGame, so a different first argument throws
     * ClassCastException.
     */
    public abstract AbstractScreen getScreen(Object... params);
}
