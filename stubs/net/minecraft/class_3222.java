// Stand-in for Minecraft's ServerPlayerEntity (intermediary name class_3222): one joined player,
// with the client player that its messages reach.
package net.minecraft;

public class class_3222 {
	public final String nombre;
	public final class_746 cliente;

	public class_3222(String nombre, class_746 cliente) {
		this.nombre = nombre;
		this.cliente = cliente;
	}
}
