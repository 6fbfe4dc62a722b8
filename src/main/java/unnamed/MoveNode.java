package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One node of a racer's move tree, read from its record after the parts: a byte partId, which
 * matches the flags of the DataBlock that belongs to the move, a byte child count, then that many
 * child nodes. children stays null for a leaf.
 */
public final class MoveNode {
    public byte partId;
    public MoveNode[] children;

    /**
     * depth and index place the node in the tree (0, 0 for a top-level move); the record itself
     * does not depend on them.
     */
    public MoveNode(DataInputStream stream, int depth, int index) throws IOException {
        partId = stream.readByte();
        // The count is a signed byte: above 127 it reads negative and, like 0, leaves a leaf.
        byte count = stream.readByte();
        if (count > 0) {
            children = new MoveNode[count];
            for (int i = 0; i < count; ++i) {
                // Children are read depth first, each one's whole subtree before the next sibling.
                children[i] = new MoveNode(stream, depth + 1, i);
            }
        }
    }
}
