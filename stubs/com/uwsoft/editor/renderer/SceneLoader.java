// Stand-in for the Overlap2D runtime's SceneLoader (the scene editor's loader, served by no registry).
// No editor project is shipped, so its resource retriever holds an empty project.
package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

public class SceneLoader {

    private final ProjectInfoVO projectVO = new ProjectInfoVO();

    private final IResourceRetriever rm = new IResourceRetriever() {
        @Override
        public ProjectInfoVO getProjectVO() {
            return projectVO;
        }
    };

    public IResourceRetriever getRm() {
        return rm;
    }
}
