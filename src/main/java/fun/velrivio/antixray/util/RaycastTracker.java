package fun.velrivio.antixray.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Line-of-sight checks between the camera and a player's body.
 *
 * A line is blocked by the first block it crosses whose state can occlude; the block that holds
 * the camera is not counted.
 */
public class RaycastTracker {

    /**
     * Returns true when at least one straight line from the camera to the target's feet, middle or
     * head crosses no occluding block, and false when every such line is blocked.
     *
     * @param level     the level whose blocks are checked
     * @param cameraPos where every line starts
     * @param viewerPos the position of the viewing entity, which the caller has already used for its
     *                  distance check
     * @param target    the player looked at; its bounding-box height places the middle and the head
     * @param targetPos the target's feet
     * @return true if some part of the target can be seen
     */
    public static boolean isTargetVisible(Level level, Vec3 cameraPos, Vec3 viewerPos, Player target, Vec3 targetPos) {
        // The middle and head heights come from the target's bounding box, so they follow its
        // current size.
        float height = target.getBbHeight();
        // Feet first, then middle and head; the first clear line is enough.
        for (double up : new double[] {0.0, height / 2.0, height}) {
            if (isLineClear(level, cameraPos, new Vec3(targetPos.x, targetPos.y + up, targetPos.z)))
                return true;
        }
        return false;
    }

    /**
     * Walks the blocks that the segment crosses one after another (a voxel traversal), so no block,
     * edge or corner is stepped over; where the segment passes exactly through an edge or corner,
     * the blocks on both sides are visited.
     */
    private static boolean isLineClear(Level level, Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] block = new int[3];
        int[] step = new int[3];
        // Fraction of the segment at which the next boundary on each axis is crossed, and the
        // fraction that one whole block takes on that axis.
        double[] next = new double[3];
        double[] perBlock = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            // floor rather than a cast, so -0.5 falls in block -1 and not 0.
            block[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            // An axis the segment does not move along never reaches a boundary. When all three are
            // infinite (the camera on the target point), the walk returns true without checking
            // any block.
            if (step[axis] == 0) {
                next[axis] = Double.POSITIVE_INFINITY;
                perBlock[axis] = Double.POSITIVE_INFINITY;
            } else {
                // Example: start 5.3 moving +x with delta 2 gives boundary 6, next 0.35 and
                // perBlock 0.5. Moving -x, the boundary is 5.
                double boundary = step[axis] > 0 ? block[axis] + 1 : block[axis];
                next[axis] = (boundary - start[axis]) / delta[axis];
                perBlock[axis] = Math.abs(1.0 / delta[axis]);
            }
        }

        while (true) {
            // Cross the nearest boundary; the walk ends once it lies past the end of the segment.
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            // A boundary at exactly 1.0 is still crossed, so the block that starts at the end
            // point is checked.
            if (next[axis] > 1.0)
                return true;
            // On equal fractions the lower axis steps first and the other steps on the next pass,
            // so both blocks beside an edge are checked.
            block[axis] += step[axis];
            next[axis] += perBlock[axis];
            // The camera's own block is never checked, because the first step comes before the
            // first lookup.
            if (level.getBlockState(new BlockPos(block[0], block[1], block[2])).canOcclude())
                return false;
        }
    }
}
