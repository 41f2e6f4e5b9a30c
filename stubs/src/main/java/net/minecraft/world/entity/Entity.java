// Stand-in for Minecraft's Entity: a position in a level, a body height and the glowing tag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final float bbHeight;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean glowingTag;

    public Entity(Level level, float bbHeight) {
        this.level = level;
        this.bbHeight = bbHeight;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public Level level() {
        return level;
    }

    public float getBbHeight() {
        return bbHeight;
    }

    public void setGlowingTag(boolean glowingTag) {
        this.glowingTag = glowingTag;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    /** On a client the server's glowing flag; the stand-in has no server, so it follows the tag. */
    public boolean isCurrentlyGlowing() {
        return glowingTag;
    }
}
