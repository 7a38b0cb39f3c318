// Stand-in for the Overlap2D runtime's resource access: the loaded project.
package com.uwsoft.editor.renderer.resources;

import com.uwsoft.editor.renderer.data.ProjectInfoVO;

public interface IResourceRetriever {
    ProjectInfoVO getProjectVO();
}
