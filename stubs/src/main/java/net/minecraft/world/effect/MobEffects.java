// Stand-in for Minecraft's MobEffects: the glowing effect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> GLOWING = new Holder<>() {
    };
}
