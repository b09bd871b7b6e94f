// Stand-in for Brigadier's DoubleArgumentType: a number checked against its bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
	private final double minimo;
	private final double maximo;

	private DoubleArgumentType(double minimo, double maximo) {
		this.minimo = minimo;
		this.maximo = maximo;
	}

	public static DoubleArgumentType doubleArg(double min, double max) {
		return new DoubleArgumentType(min, max);
	}

	public static double getDouble(CommandContext<?> context, String nombre) {
		return context.getArgument(nombre, Double.class);
	}

	@Override
	public Double parse(String texto) throws CommandSyntaxException {
		double valor;
		try {
			// Double.parseDouble also takes forms such as 1e3, NaN or Infinity, which Brigadier's
			// reader, limited to digits, dots and minus signs, rejects.
			valor = Double.parseDouble(texto);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid double '" + texto + "'");
		}
		if (Double.isNaN(valor) || valor < minimo) {
			throw new CommandSyntaxException("Double must not be less than " + minimo + ", found " + texto);
		}
		if (valor > maximo) {
			throw new CommandSyntaxException("Double must not be more than " + maximo + ", found " + texto);
		}
		return valor;
	}
}
