// Stand-in for Brigadier's ArgumentBuilder: one node of the command tree, with its children, its
// requirement and what it runs. The dispatcher walks these nodes directly.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> hijos = new ArrayList<>();
	private Predicate<S> requisito = source -> true;
	private Command<S> comando;

	protected abstract T getThis();

	public T then(ArgumentBuilder<S, ?> hijo) {
		hijos.add(hijo);
		return getThis();
	}

	public T requires(Predicate<S> requisito) {
		this.requisito = requisito;
		return getThis();
	}

	public T executes(Command<S> comando) {
		this.comando = comando;
		return getThis();
	}

	public List<ArgumentBuilder<S, ?>> getArguments() {
		return hijos;
	}

	public Predicate<S> getRequirement() {
		return requisito;
	}

	public Command<S> getCommand() {
		return comando;
	}
}
