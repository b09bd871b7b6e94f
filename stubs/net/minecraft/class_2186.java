// Stand-in for Minecraft's EntityArgumentType (intermediary name class_2186): a player selector,
// @a, @p, @s or a player's name, resolved against the players joined.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public final class class_2186 implements ArgumentType<String> {
	private class_2186() {}

	/** players. */
	public static class_2186 method_9308() {
		return new class_2186();
	}

	@Override
	public String parse(String texto) throws CommandSyntaxException {
		// Only @a, @p, @s and names parse; Minecraft also takes @r, @e and bracketed arguments.
		if (texto.startsWith("@") ? !List.of("@a", "@p", "@s").contains(texto) : !texto.matches("\\w{1,16}")) {
			throw new CommandSyntaxException("Invalid player selector: " + texto);
		}
		return texto;
	}

	/** getPlayers. */
	public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String nombre)
			throws CommandSyntaxException {
		String selector = context.getArgument(nombre, String.class);
		class_2168 fuente = context.getSource();
		List<class_3222> jugadores = fuente.method_9211().method_3760().method_14571();
		List<class_3222> elegidos = switch (selector) {
			case "@a" -> List.copyOf(jugadores);
			case "@s" -> fuente.jugador == null ? List.of() : List.of(fuente.jugador);
			// @p takes the source's player, else the first joined; Minecraft picks the nearest
			// player.
			case "@p" -> jugadores.isEmpty() ? List.of() : List.of(fuente.jugador != null ? fuente.jugador : jugadores.get(0));
			default -> jugadores.stream().filter(j -> j.nombre.equals(selector)).toList();
		};
		if (elegidos.isEmpty()) throw new CommandSyntaxException("No player was found");
		return elegidos;
	}
}
