package fun.velrivio.antixray.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Renders entities through EntityRenderDispatcher in a small level and checks whether anything was
 * drawn. A remote player with stone between it and the camera is skipped. Glass, a short distance,
 * non-players, glowing, the camera entity, the local player and a clear line to the head alone
 * each keep the entity drawn.
 */
class PlayerOcclusionTest {
    /**
     * Built with true and false; the tests treat the first as blocking sight and the second as
     * not.
     */
    private static final BlockState STONE = new BlockState(true);
    private static final BlockState GLASS = new BlockState(false);

    private final Level level = new Level();
    private Minecraft minecraft;

    @BeforeEach
    void placeTheLocalPlayer() {
        minecraft = new Minecraft(new FallbackResourceManager(), null);
        minecraft.player = new LocalPlayer(level);
        minecraft.player.setPos(0.5, 64, 0.5);
        minecraft.setCameraEntity(minecraft.player);
        // The camera sits 1.62 above the local player's feet.
        minecraft.gameRenderer.getMainCamera().setPosition(new Vec3(0.5, 65.62, 0.5));
    }

    /** A wall across x = wallX, from z -3 to 3 and from y 64 up to the given top block. */
    private void wall(int wallX, int topY, BlockState state) {
        // Seven blocks wide, z -3 to 3, so lines to targets at z 0.5 cannot pass round its ends.
        for (int y = 64; y <= topY; y++)
            for (int z = -3; z <= 3; z++)
                level.setBlockAndUpdate(new BlockPos(wallX, y, z), state);
    }

    private <E extends Entity> E at(E entity, double x, double z) {
        entity.setPos(x, 64, z);
        return entity;
    }

    private boolean drawn(Entity entity) {
        // A one-element array so the lambda can set it; any request for a buffer counts as drawn.
        boolean[] drawn = {false};
        new EntityRenderDispatcher().render(entity, 0, 0, 0, 0, 0, new PoseStack(), type -> {
            drawn[0] = true;
            return null;
        }, 0);
        return drawn[0];
    }

    @Test
    void aPlayerBehindAStoneWallIsNotDrawnAndInTheOpenIs() {
        Player remote = at(new Player(level), 10.5, 0.5);
        assertTrue(drawn(remote));
        wall(5, 70, STONE);
        assertFalse(drawn(remote));
    }

    @Test
    void playersThatMustStayVisibleAreDrawnBehindAWall() {
        // Walls stay in the level for the whole method, so after the stone wall at x = 2 each
        // later target at x 10.5 is behind stone.
        wall(5, 70, GLASS);
        assertTrue(drawn(at(new Player(level), 10.5, 0.5)), "behind glass");
        wall(2, 70, STONE);
        // The target at x 4.5 is 4 from the local player at x 0.5.
        assertTrue(drawn(at(new Player(level), 4.5, 0.5)), "within 5 blocks");
        assertTrue(drawn(at(new Entity(level, 1.8F), 10.5, 0.5)), "not a player");

        Player tagged = at(new Player(level), 10.5, 0.5);
        tagged.setGlowingTag(true);
        assertTrue(drawn(tagged), "glowing tag");
        Player effect = at(new Player(level), 10.5, 0.5);
        effect.addEffect(MobEffects.GLOWING);
        assertTrue(drawn(effect), "glowing effect");

        Player spectated = at(new Player(level), 10.5, 0.5);
        // With the camera on the spectated player, that player must be drawn although stone stands
        // between it and the camera position.
        minecraft.setCameraEntity(spectated);
        assertTrue(drawn(spectated), "camera entity");
        // The local player, moved to x 20.5 far behind both walls, is still drawn.
        minecraft.player.setPos(20.5, 64, 0.5);
        assertTrue(drawn(minecraft.player), "local player");
    }

    @Test
    void aWallThatHidesTheFeetButNotTheHeadLetsThePlayerBeDrawn() {
        // The lines to the feet and the middle cross the wall's one block; the line to the head passes above it.
        wall(9, 64, STONE);
        assertTrue(drawn(at(new Player(level), 10.5, 0.5)));
    }

    @Test
    void aLineThatCrossesABlockOnlyNearItsCornerIsStopped() {
        // From the camera to (10.5, 3.28) every line enters block (5, 2) at x = 5.9, z = 2 and leaves it at x = 6, z = 2.03.
        for (int y = 60; y <= 70; y++)
            level.setBlockAndUpdate(new BlockPos(5, y, 2), STONE);
        assertFalse(drawn(at(new Player(level), 10.5, 3.28)));
    }
}
