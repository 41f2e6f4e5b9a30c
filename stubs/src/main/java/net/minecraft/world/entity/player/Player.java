// Stand-in for Minecraft's Player: an entity 1.8 blocks tall that can have effects.
package net.minecraft.world.entity.player;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Set<Holder<MobEffect>> effects = new HashSet<>();

    public Player(Level level) {
        super(level, 1.8F);
    }

    /**
     * Effects here never expire; the game's effects carry durations.
     */
    public void addEffect(Holder<MobEffect> effect) {
        effects.add(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.contains(effect);
    }
}
