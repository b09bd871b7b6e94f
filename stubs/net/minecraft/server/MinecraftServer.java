// Stand-in for Minecraft's MinecraftServer: only what this mod calls.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {
	private final class_3324 jugadores = new class_3324();

	/** getPlayerManager. */
	public class_3324 method_3760() {
		return jugadores;
	}
}
