// Stand-in for Brigadier's ArgumentType: turns the typed word (or, when greedy, the rest of the
// line) into the argument's value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	T parse(String texto) throws CommandSyntaxException;

	/** Whether the argument takes the rest of the line instead of one word. */
	default boolean greedy() {
		return false;
	}
}
