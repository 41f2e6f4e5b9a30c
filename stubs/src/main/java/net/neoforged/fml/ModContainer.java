// Stand-in for FML's ModContainer: the loader's handle on a loaded mod, handed to the mod's entry class.
package net.neoforged.fml;

public class ModContainer {
}
