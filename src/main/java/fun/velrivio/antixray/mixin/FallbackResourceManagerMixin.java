package fun.velrivio.antixray.mixin;

import fun.velrivio.antixray.client.XrayResourceFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to filter xray and wireframe resource pack assets out of resource lookups:
 * 1. Leaf resources always resolve to the first resource of the stack.
 * 2. Block assets (blockstates, models, textures) keep the first resource and drop xray resources.
 */
@Mixin(FallbackResourceManager.class)
public abstract class FallbackResourceManagerMixin {
    /**
     * Intercept and override stack results by passing them through XrayResourceFilter.
     */
    @Inject(method = "getResourceStack", at = @At("RETURN"), cancellable = true)
    private void antixray$onGetResourceStack(ResourceLocation location, CallbackInfoReturnable<List<Resource>> cir) {
        // Runs after the original lookup, so the vanilla stack is already built and only replaced
        // here.
        List<Resource> original = cir.getReturnValue();
        if (original == null || original.isEmpty()) {
            return;
        }

        // Filter leaves and block asset stacks
        if (XrayResourceFilter.isLeavesResource(location)) {
            // Leaves are shortcut here to avoid the size check, matching what filterResourceStack
            // would return for them.
            cir.setReturnValue(Collections.singletonList(original.get(0)));
        } else if (original.size() > 1) {
            cir.setReturnValue(XrayResourceFilter.filterResourceStack(location, original));
        }
    }

    /**
     * Intercept the Optional result of getResource to check if it is xray/wireframe.
     */
    @Inject(method = "getResource", at = @At("RETURN"), cancellable = true)
    private void antixray$onGetResource(ResourceLocation location, CallbackInfoReturnable<Optional<Resource>> cir) {
        Optional<Resource> opt = cir.getReturnValue();
        // Empty results are left untouched, so a missing resource is never replaced by this hook.
        if (opt != null && opt.isPresent()) {
            // 1. Leaf resources resolve to the first resource of the stack
            if (XrayResourceFilter.isLeavesResource(location)) {
                // Calling getResourceStack here also goes through the stack hook above, so the
                // leaves stack is already cut to one entry.
                List<Resource> stack = ((FallbackResourceManager)(Object)this).getResourceStack(location);
                if (stack != null && !stack.isEmpty()) {
                    cir.setReturnValue(Optional.of(stack.get(0)));
                    return;
                }
            }

            // 2. Block x-ray or wireframe overrides
            Resource res = opt.get();
            // Only the winning resource is checked; when it is flagged it is swapped for the first
            // stack entry, which may come from a different pack.
            if (XrayResourceFilter.isXrayResource(location, res)) {
                List<Resource> stack = ((FallbackResourceManager)(Object)this).getResourceStack(location);
                // If the stack is empty, the flagged resource is still returned as it was.
                if (stack != null && !stack.isEmpty()) {
                    cir.setReturnValue(Optional.of(stack.get(0))); // Replace the x-ray asset with the first resource of the stack
                }
            }
        }
    }

    /**
     * Intercept valid resources listing to filter custom resources that are Xray/Wireframe.
     */
    @Inject(method = "listResourceStacks", at = @At("RETURN"), cancellable = true)
    private void antixray$onListResourceStacks(String path, Predicate<ResourceLocation> filter, CallbackInfoReturnable<Map<ResourceLocation, List<Resource>>> cir) {
        Map<ResourceLocation, List<Resource>> original = cir.getReturnValue();
        if (original == null || original.isEmpty()) {
            return;
        }

        // The result is a new HashMap, so any ordering of the original map is lost.
        Map<ResourceLocation, List<Resource>> filtered = new HashMap<>();
        for (Map.Entry<ResourceLocation, List<Resource>> entry : original.entrySet()) {
            // A null value list is passed through as null by filterResourceStack.
            filtered.put(entry.getKey(), XrayResourceFilter.filterResourceStack(entry.getKey(), entry.getValue()));
        }
        cir.setReturnValue(filtered);
    }
}
