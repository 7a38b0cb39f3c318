// Stand-in for the Overlap2D runtime's project description: its library of named composites.
package com.uwsoft.editor.renderer.data;

import java.util.HashMap;

public class ProjectInfoVO {
    public HashMap<String, CompositeItemVO> libraryItems = new HashMap<String, CompositeItemVO>();
}
