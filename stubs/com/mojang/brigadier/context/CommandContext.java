// Stand-in for Brigadier's CommandContext: the source and the arguments parsed so far.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> argumentos;

	public CommandContext(S source, Map<String, Object> argumentos) {
		this.source = source;
		this.argumentos = argumentos;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String nombre, Class<V> tipo) {
		Object valor = argumentos.get(nombre);
		if (valor == null) throw new IllegalArgumentException("No such argument '" + nombre + "' exists on this command");
		// A wrong type throws ClassCastException here, whereas Brigadier throws
		// IllegalArgumentException.
		return tipo.cast(valor);
	}
}
