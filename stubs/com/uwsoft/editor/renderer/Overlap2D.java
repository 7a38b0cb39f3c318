// Stand-in for the Overlap2D runtime's marker annotation; it carries no behaviour.
package com.uwsoft.editor.renderer;

public @interface Overlap2D {
}
