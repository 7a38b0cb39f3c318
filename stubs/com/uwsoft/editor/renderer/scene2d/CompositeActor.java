// Stand-in for the Overlap2D runtime's CompositeActor: a scene2d Group built from a composite item.
// The editor's items are not rebuilt, so the group starts empty.
package com.uwsoft.editor.renderer.scene2d;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

public class CompositeActor extends Group {

    /**
     * Both arguments are ignored, unlike Overlap2D, which builds child actors from them.
     */
    public CompositeActor(CompositeItemVO vo, IResourceRetriever ir) {
    }
}
