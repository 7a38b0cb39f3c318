/*
 * Shows floating score labels above game objects. addScore places a ScoreOnMap just above its
 * owner and puts it in the active list. update advances each active label and drops the ones that
 * flag themselves for deletion, and draw renders whatever is left in the list.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.ScoreOnMap;

import java.util.HashMap;
import java.util.Map;

public class GameScoreOnMapManager {
    private static final String TAG = "GameScoreOnMapManager";
    private Map<Integer, ScoreOnMap> mCache = new HashMap<>();
    private Array<ScoreOnMap> mActiveList = new Array<>();

    /**
     * Reuses the label cached under this exact score value if there is one, otherwise builds a new
     * label with the score set. In both cases the label is moved to the owner's top edge.
     */
    public ScoreOnMap getScoreOnMap(int score, GameObjectBase owner) {
        ScoreOnMap scoreOnMap;
        if (mCache.containsKey(score)) {
            scoreOnMap = mCache.get(score);
        } else {
            scoreOnMap = new ScoreOnMap();
            scoreOnMap.setScore(score);
        }
        // Places the label's y at the top of the owner's screen rectangle. For example, an owner
        // at y 10 with height 4 puts the label at y 14, with x unchanged.
        scoreOnMap.setPosition(owner.getX(), owner.getY() + owner.screenRectangle.getHeight());
        return scoreOnMap;
    }

    public void addScore(int score, GameObjectBase owner) {
        ScoreOnMap scoreOnMap = getScoreOnMap(score, owner);
        if (scoreOnMap != null) {
            // Reset runs before the label is added to the active list, so a reused label starts
            // over instead of carrying on from its earlier state.
            scoreOnMap.reset();
            mActiveList.add(scoreOnMap);
        }
    }

    public void update(float delta) {
        ScoreOnMap scoreOnMap;
        // Walks backwards so removeIndex only shifts elements that have already been visited, and
        // no label is skipped.
        for (int i = mActiveList.size - 1; i >= 0; i--) {
            scoreOnMap = mActiveList.get(i);
            scoreOnMap.act(delta);
            if (scoreOnMap.isFlaggedToDelete()) {
                scoreOnMap.remove();
                mActiveList.removeIndex(i);
            }
        }
    }

    public void draw(Batch spriteBatch, float parentAlpha) {
        for (ScoreOnMap scoreOnMap : mActiveList) {
            scoreOnMap.draw(spriteBatch, parentAlpha);
        }
    }

}
