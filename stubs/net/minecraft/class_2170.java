// Stand-in for Minecraft's CommandManager (intermediary name class_2170): the node builders.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/**
 * Makes literal and argument nodes whose source is the server command source.
 */
public final class class_2170 {
	private class_2170() {}

	/** literal. */
	public static LiteralArgumentBuilder<class_2168> method_9247(String nombre) {
		return LiteralArgumentBuilder.literal(nombre);
	}

	/** argument. */
	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String nombre, ArgumentType<T> tipo) {
		return RequiredArgumentBuilder.argument(nombre, tipo);
	}
}
