package fun.velrivio.antixray.client;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Utility class to analyze, filter, and block internal Xray/Wireframe assets and config loads.
 */
public class XrayResourceFilter {

    // Terrain, ore, leaf and container block names whose resources get stricter content checks.
    private static final Set<String> CORE_TERRAIN_BLOCKS = Set.of(
        "stone", "granite", "diorite", "andesite", "deepslate", "tuff", "calcite",
        "dirt", "grass_block", "podzol", "mycelium", "coarse_dirt", "rooted_dirt", "mud",
        "sand", "red_sand", "gravel",
        "sandstone", "red_sandstone",
        "netherrack", "basalt", "smooth_basalt", "blackstone", "end_stone",
        "coal_ore", "iron_ore", "copper_ore", "gold_ore", "redstone_ore", "emerald_ore",
        "lapis_ore", "diamond_ore", "nether_gold_ore", "nether_quartz_ore", "ancient_debris",
        "deepslate_coal_ore", "deepslate_iron_ore", "deepslate_copper_ore", "deepslate_gold_ore",
        "deepslate_redstone_ore", "deepslate_emerald_ore", "deepslate_lapis_ore", "deepslate_diamond_ore",
        "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves",
        "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves",
        "leaves", "mob_spawner", "spawner", "trial_spawner", "vault", "chest"
    );

    // "ore" as a word, so "core" or "more" don't count.
    private static final Pattern ORE_WORD = Pattern.compile("(?<![a-z])ores?(?![a-z])");

    // Size triples of thin boxes, as whole numbers, so "16, 1, 16" doesn't count.
    private static final Pattern THIN_TRIPLE = Pattern.compile("(?<![\\d.-])(16, 1, 1|1, 16, 1|1, 1, 16|16, 0\\.5, 0\\.5|0\\.5, 16, 0\\.5|0\\.5, 0\\.5, 16)(?![\\d.])");

    /**
     * Returns true if the given resource location is a leaf resource.
     */
    public static boolean isLeavesResource(ResourceLocation location) {
        // A null location is never treated as leaves, so callers fall through to the general
        // filtering path.
        if (location == null) return false;
        // Matching is case-insensitive and by substring, so any path containing "leaves" anywhere
        // counts, not only block leaf assets.
        String path = location.getPath().toLowerCase();
        return path.contains("leaves");
    }

    /**
     * Filters a resource stack. Leaf resources are reduced to the first entry of the stack.
     * For blockstates, block models, block textures and lightmaps the first entry is kept
     * and xray resources are removed from the remaining entries.
     *
     * @param location the resource location being requested
     * @param stack the original input stack
     * @return the filtered stack
     */
    public static List<Resource> filterResourceStack(ResourceLocation location, List<Resource> stack) {
        // Null and empty stacks are handed back unchanged; callers therefore may get null back.
        if (stack == null || stack.isEmpty()) {
            return stack;
        }

        // 1. Leaf resources always resolve to the first resource of the stack only
        if (isLeavesResource(location)) {
            // The returned list is immutable, so callers must not try to add to or remove from it.
            return Collections.singletonList(stack.get(0));
        }

        // 2. If the stack contains 1 element, just return the original stack (no override/packs found)
        if (stack.size() == 1) {
            // A single entry is returned before the path check, so a lone entry is never
            // content-scanned here, even if it would be flagged.
            return stack;
        }

        // 3. For blockstates, models, textures, and lightmaps, always keep the first resource in the stack
        String path = location.getPath();
        // Only these four prefixes are filtered; any other path with more than one entry comes
        // back as the original list.
        if (path.startsWith("blockstates/") || path.startsWith("models/block/") || path.startsWith("textures/block/") || path.startsWith("optifine/lightmap/")) {
            List<Resource> filtered = new ArrayList<>();
            Resource vanillaResource = stack.get(0);
            // Index 0 is kept with no scan at all, so whatever sits first in the stack always
            // survives.
            filtered.add(vanillaResource);

            // Add all other resources (custom mods/resource packs) EXCEPT if they are Xray assets
            for (int i = 1; i < stack.size(); i++) {
                Resource res = stack.get(i);
                if (!isXrayResource(location, res)) {
                    filtered.add(res);
                }
            }
            return filtered;
        }

        return stack;
    }

    /**
     * Analyzes a resource to determine if it belongs to an Xray/Wireframe-hack resource pack or mod.
     *
     * @param location the resource location path
     * @param resource the resource handle
     * @return true if identified as an x-ray/wireframe hack resource
     */
    public static boolean isXrayResource(ResourceLocation location, Resource resource) {
        if (resource == null) return false;

        // Whitelist the official vanilla game pack and standard modded packs
        String packId = resource.sourcePackId() != null ? resource.sourcePackId().toLowerCase() : "";
        // Pack ids are lowercased before comparing, so "Vanilla" or "MOD:x" are exempt as well; a
        // null id becomes "" and gets the full checks.
        if (packId.equals("vanilla") || packId.startsWith("mod:")) {
            return false;
        }

        String path = location.getPath().toLowerCase();

        // Lightmap overrides from other packs are always treated as xray resources
        if (path.startsWith("optifine/lightmap/") || path.contains("lightmap")) {
            return true;
        }

        // 1. Fast keyword checks in resource paths, no file reading needed
        if (path.contains("xray") || path.contains("wireframe")) {
            return true;
        }

        // 2. Content scanning for xray configuration inside JSON assets.
        boolean isCoreBlock = isCoreTerrainResource(location);

        // Opening or reading can throw; the catch below turns any such failure into a not-flagged
        // result.
        try (InputStream is = resource.open();
             BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {

            StringBuilder content = new StringBuilder();
            String line;
            // Read up to 32,768 characters to avoid massive memory pressure
            while ((line = reader.readLine()) != null) {
                // Content is lowercased line by line, so every marker compared below must be
                // written in lowercase.
                content.append(line.toLowerCase()).append("\n");
                // The check runs after a whole line has been appended, so a very long single line
                // can push the buffer well past 32768 characters before the loop stops.
                if (content.length() > 32768) {
                    break;
                }
            }
            String text = content.toString();

            // Model/Element-based Xray packs
            if (text.contains("block/xray/") || text.contains("xray/cube") || text.contains("grass_xray") ||
                text.contains("block/solid") || text.contains("block/solid_all") ||
                text.contains("\"xray\"") || text.contains("wireframe")) {
                return true;
            }

            // Light emission properties are only flagged for core terrain resources
            if (text.contains("\"light_emission\":") || text.contains("\"block_light\":") || text.contains("\"sky_light\":")) {
                // A light key in a non-core resource does not return here; that resource still
                // goes on to the element check below.
                if (isCoreBlock) {
                    return true;
                }
            }

            // Thin box elements used in wireframe models, checked for core terrain
            // or content that mentions leaves, stone or ore (as a word, not inside "core" or "more")
            if (isCoreBlock || text.contains("leaves") || text.contains("stone") || ORE_WORD.matcher(text).find()) {
                // Because && binds tighter than ||, the origin-plus-size pair is one alternative,
                // and each bare triple such as "16, 1, 1" matches on its own, as whole numbers.
                if ((text.contains("[ 0, 0, 0 ]") || text.contains("[0, 0, 0]") || text.contains("[0,0,0]")) &&
                    (text.contains("[ 16, 16, 0.5 ]") || text.contains("[16, 16, 0.5]") ||
                     text.contains("[16, 1, 1]") || text.contains("[1, 16, 1]") ||
                     text.contains("[1, 1, 16]") || text.contains("[ 0.5, 16, 0.5 ]")) ||
                    THIN_TRIPLE.matcher(text).find()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // Not a readable text file, proceed.
        }

        return false;
    }

    /**
     * Determines if a given resource path represents a base, vital terrain or ore block.
     */
    private static boolean isCoreTerrainResource(ResourceLocation loc) {
        // Unlike the other checks this is case-sensitive and substring-based; "stone" also matches
        // "blackstone_stairs" and similar paths.
        String path = loc.getPath();
        for (String block : CORE_TERRAIN_BLOCKS) {
            if (path.contains(block)) {
                return true;
            }
        }
        return false;
    }
}
