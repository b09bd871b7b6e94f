// Stand-in for Brigadier's Suggestions: the candidates offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
	private final List<String> lista;

	public Suggestions(List<String> lista) {
		this.lista = List.copyOf(lista);
	}

	public List<String> getList() {
		return lista;
	}
}
