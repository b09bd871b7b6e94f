// Stand-in for Minecraft's Identifier (intermediary name class_2960): only what this mod calls.
package net.minecraft;

import java.util.Objects;

public final class class_2960 {
	private final String espacio;
	private final String ruta;

	public class_2960(String espacio, String ruta) {
		this.espacio = espacio;
		this.ruta = ruta;
	}

	@Override
	public boolean equals(Object otro) {
		return otro instanceof class_2960 id && espacio.equals(id.espacio) && ruta.equals(id.ruta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(espacio, ruta);
	}

	@Override
	public String toString() {
		return espacio + ":" + ruta;
	}
}
