// Stand-in for Minecraft's StringVisitable (intermediary name class_5348): only what this mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_5348 {
	String getString();
}
