// Stand-in for the Overlap2D runtime's description of a composite item of a scene.
package com.uwsoft.editor.renderer.data;

public class CompositeItemVO {
}
