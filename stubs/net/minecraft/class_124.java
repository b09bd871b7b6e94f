// Stand-in for Minecraft's Formatting (intermediary name class_124): only what this mod calls.
package net.minecraft;

public enum class_124 {
	/** RED. */
	field_1061("rojo"),
	/** GREEN. */
	field_1060("verde");

	public final String nombre;

	class_124(String nombre) {
		this.nombre = nombre;
	}
}
