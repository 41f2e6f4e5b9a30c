// Stand-in for NeoForge's ModelEvent: model events; ModifyBakingResult is posted on the mod bus at each model bake.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    public static class ModifyBakingResult extends ModelEvent implements IModBusEvent {
    }
}
