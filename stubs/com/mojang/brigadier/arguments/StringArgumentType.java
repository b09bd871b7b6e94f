// Stand-in for Brigadier's StringArgumentType: one word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
	private final boolean resto;

	private StringArgumentType(boolean resto) {
		this.resto = resto;
	}

	public static StringArgumentType word() {
		return new StringArgumentType(false);
	}

	public static StringArgumentType greedyString() {
		return new StringArgumentType(true);
	}

	public static String getString(CommandContext<?> context, String nombre) {
		return context.getArgument(nombre, String.class);
	}

	@Override
	public String parse(String texto) {
		// Any characters pass here, while Brigadier's word() reads only digits, Latin letters and
		// _ - . +
		return texto;
	}

	@Override
	public boolean greedy() {
		return resto;
	}
}
