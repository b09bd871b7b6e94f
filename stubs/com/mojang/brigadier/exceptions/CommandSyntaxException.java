// Stand-in for Brigadier's CommandSyntaxException: a command error with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String mensaje) {
		super(mensaje);
	}
}
