// Stand-in for Minecraft's CommandSource (intermediary name class_2172): only what this mod calls.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
	/** suggestMatching: the candidates that start with what is typed, ignoring case. */
	static CompletableFuture<Suggestions> method_9265(Iterable<String> candidatos, SuggestionsBuilder builder) {
		String escrito = builder.getRemaining().toLowerCase(Locale.ROOT);
		for (String candidato : candidatos) {
			if (candidato.toLowerCase(Locale.ROOT).startsWith(escrito)) builder.suggest(candidato);
		}
		return builder.buildFuture();
	}
}
