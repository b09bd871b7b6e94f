// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses a value of its type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/**
 * Builds an argument node with an optional suggestion provider; unlike Brigadier's, it has no
 * build(), since the dispatcher walks builders directly.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	private final String nombre;
	private final ArgumentType<T> tipo;
	private SuggestionProvider<S> sugerencias;

	private RequiredArgumentBuilder(String nombre, ArgumentType<T> tipo) {
		this.nombre = nombre;
		this.tipo = tipo;
	}

	public static <S, T> RequiredArgumentBuilder<S, T> argument(String nombre, ArgumentType<T> tipo) {
		return new RequiredArgumentBuilder<>(nombre, tipo);
	}

	public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> proveedor) {
		this.sugerencias = proveedor;
		return this;
	}

	public String getName() {
		return nombre;
	}

	public ArgumentType<T> getType() {
		return tipo;
	}

	public SuggestionProvider<S> getSuggestionsProvider() {
		return sugerencias;
	}

	@Override
	protected RequiredArgumentBuilder<S, T> getThis() {
		return this;
	}
}
