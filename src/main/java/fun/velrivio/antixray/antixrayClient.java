/*
 * Client-only mod entry point that registers two mod-bus listeners: one for the model
 * baking-result event, and one that adds a reload listener to empty the TextureSanitizer
 * transparency cache after each resource reload.
 */
package fun.velrivio.antixray;

import fun.velrivio.antixray.client.ModelBakingHandler;
import fun.velrivio.antixray.client.TextureSanitizer;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

@Mod(value = "antixray", dist = Dist.CLIENT)
public class antixrayClient {
    public antixrayClient(IEventBus modBus, ModContainer container) {
        // The loader passes the mod bus to this constructor, and both listeners are added here
        // before that bus fires its events.
        modBus.addListener(ModelBakingHandler::onModifyBakingResult);
        // Cached transparency results are dropped at the end of every resource load.
        modBus.addListener((RegisterClientReloadListenersEvent event) ->
            event.registerReloadListener((ResourceManagerReloadListener) manager -> TextureSanitizer.clearCache()));
    }
}
