/*
 * Shows a logo composite, built from the project's library items, on a stage and starts it fully
 * transparent. A stage-level action waits five seconds of act time and then calls showAnimated,
 * which queues a fade-in, a hold and a fade-out on the logo actor itself. Nothing moves unless the
 * owner calls act each frame.
 */
package com.mirera.commandozx.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

public class SplashScreenStage extends Stage {

    private static final String TAG = SplashScreenStage.class.getSimpleName();
    private final CompositeActor mCopyRightActor;

    public SplashScreenStage(IResourceRetriever ir) {
        ProjectInfoVO projectInfo = ir.getProjectVO();
        CompositeItemVO logoCompositeItemVO = projectInfo.libraryItems.get("splash_logo_composite");
        mCopyRightActor = new CompositeActor(logoCompositeItemVO, ir);
        this.addActor(mCopyRightActor);
        // Alpha is cleared after the actor is added, so the logo stays hidden until fadeIn raises
        // it from 0 to 1.
        mCopyRightActor.getColor().a = 0.0f;
        // The delay sits on the stage rather than the actor, so Stage.act counts it down; at 60
        // updates a second the call comes after about 300 frames.
        this.addAction(Actions.delay(5.f, Actions.run(new Runnable() {
            @Override
            public void run() {
                showAnimated();
            }
        })));
    }

    public void showAnimated() {
        final float dur = 0.2f;
        // Timing from the call is a 0.5 s wait (dur + 0.3), a 0.4 s fade-in, a 1.3 s hold, a 0.3 s
        // fade-out and a 0.2 s wait, 2.7 s in all. A second call adds another sequence that runs
        // alongside the first.
        mCopyRightActor.addAction(Actions.sequence(Actions.delay(dur + 0.3f)
                , Actions.fadeIn(0.4f)
                , Actions.delay(1.3f)
                , Actions.fadeOut(0.3f)
                , Actions.delay(dur)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }


}
