package fun.velrivio.antixray;

import fun.velrivio.antixray.client.ModelBakingHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Client-only entry point, so the model-baking listener is never registered on a dedicated server.
 */
@Mod(value = "antixray", dist = Dist.CLIENT)
public class antixrayClient {
    public antixrayClient(IEventBus modBus, ModContainer container) {
        // The listener is attached to the mod event bus, where model baking events are posted.
        modBus.addListener(ModelBakingHandler::onModifyBakingResult);
    }
}
