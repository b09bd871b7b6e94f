// Stand-in for Brigadier's SuggestionsBuilder: collects the candidates for the word that starts
// at a given place of the typed line.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String remaining;
	private final List<String> lista = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.remaining = input.substring(start);
	}

	/** What is typed of the word being completed. */
	public String getRemaining() {
		return remaining;
	}

	public SuggestionsBuilder suggest(String texto) {
		lista.add(texto);
		return this;
	}

	public Suggestions build() {
		return new Suggestions(lista);
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
