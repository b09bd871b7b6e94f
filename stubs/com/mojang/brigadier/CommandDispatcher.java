// Stand-in for Brigadier's CommandDispatcher: a small real dispatcher. Literals and arguments
// are matched word by word (a greedy argument takes the rest of the line), a node whose
// requirement fails is unknown to that source, and the command of the last node matched runs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> raices = new ArrayList<>();

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> comando) {
		raices.add(comando);
		return comando;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> argumentos = new HashMap<>();
		ArgumentBuilder<S, ?> nodo = recorrer(input, input.length(), source, argumentos);
		if (nodo == null || nodo.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
		}
		return nodo.getCommand().run(new CommandContext<>(source, argumentos));
	}

	/** The candidates for the last word of {@code input}, the part after its last space. */
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
		int inicio = input.lastIndexOf(' ') + 1;
		String escrito = input.substring(inicio);
		Map<String, Object> argumentos = new HashMap<>();
		List<String> lista = new ArrayList<>();
		try {
			ArgumentBuilder<S, ?> nodo = recorrer(input, Math.max(0, inicio - 1), source, argumentos);
			for (ArgumentBuilder<S, ?> hijo : nodo == null ? raices : nodo.getArguments()) {
				if (!hijo.getRequirement().test(source)) continue;
				if (hijo instanceof LiteralArgumentBuilder<?> literal) {
					if (literal.getLiteral().startsWith(escrito)) lista.add(literal.getLiteral());
				} else if (hijo instanceof RequiredArgumentBuilder<?, ?> argumento
						&& argumento.getSuggestionsProvider() != null) {
					@SuppressWarnings("unchecked")
					SuggestionProvider<S> proveedor = (SuggestionProvider<S>) argumento.getSuggestionsProvider();
					lista.addAll(proveedor.getSuggestions(
						new CommandContext<>(source, argumentos), new SuggestionsBuilder(input, inicio))
						.join().getList());
				}
			}
		} catch (CommandSyntaxException e) {
			// Nothing to suggest after a word that does not parse.
		}
		return CompletableFuture.completedFuture(new Suggestions(lista));
	}

	/** Matches the words of {@code input} before {@code fin} and gives the last node reached. */
	private ArgumentBuilder<S, ?> recorrer(String input, int fin, S source, Map<String, Object> argumentos)
			throws CommandSyntaxException {
		List<ArgumentBuilder<S, ?>> opciones = raices;
		ArgumentBuilder<S, ?> nodo = null;
		int pos = 0;
		while (pos < fin) {
			int corte = input.indexOf(' ', pos);
			if (corte < 0 || corte > fin) corte = fin;
			String palabra = input.substring(pos, corte);
			if (palabra.isEmpty()) throw new CommandSyntaxException("Expected argument at position " + pos);
			ArgumentBuilder<S, ?> siguiente = null;
			CommandSyntaxException fallo = null;
			for (ArgumentBuilder<S, ?> hijo : opciones) {
				if (!hijo.getRequirement().test(source)) continue;
				if (hijo instanceof LiteralArgumentBuilder<?> literal) {
					if (literal.getLiteral().equals(palabra)) siguiente = hijo;
				} else if (hijo instanceof RequiredArgumentBuilder<?, ?> argumento) {
					String valor = argumento.getType().greedy() ? input.substring(pos, fin) : palabra;
					try {
						argumentos.put(argumento.getName(), argumento.getType().parse(valor));
						siguiente = hijo;
						corte = pos + valor.length();
					} catch (CommandSyntaxException e) {
						fallo = e;
					}
				}
				if (siguiente != null) break;
			}
			if (siguiente == null) {
				throw fallo != null ? fallo : new CommandSyntaxException(
					"Unknown or incomplete command: " + input.substring(0, corte) + "<--[HERE]");
			}
			nodo = siguiente;
			opciones = nodo.getArguments();
			pos = corte + 1;
		}
		return nodo;
	}
}
