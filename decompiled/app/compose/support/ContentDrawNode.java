/*
 * A draw modifier node that runs its DrawBlock on each draw pass unless hidden is set. It always
 * reports that it should draw and identifies itself with DrawNodeKind.
 */
package app.compose.support;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import node.ContentModifier;
import node.DrawModifier;
import render.DrawBlock;
import ui.NodeLink;

public final class ContentDrawNode extends NodeLink implements DrawModifier, ContentModifier {
    /**
     * When true, draw skips the block entirely; drawer must be set before any draw in which hidden
     * is false.
     */
    public boolean hidden;
    public DrawBlock drawer;

    @Override
    public final void draw(DrawScope drawScope) {
        if (!this.hidden) {
            this.drawer.invoke(drawScope);
        }
    }

    @Override
    public final Object kind() {
        return DrawNodeKind.INSTANCE;
    }

    @Override
    public final boolean shouldDraw() {
        return true;
    }
}
