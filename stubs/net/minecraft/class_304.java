// Stand-in for Minecraft's KeyBinding (intermediary name class_304): counts the presses of its key.
package net.minecraft;

public class class_304 {
	public final int codigo;
	private int pulsaciones;

	public class_304(String clave, class_3675.class_307 tipo, int codigo, String categoria) {
		this.codigo = codigo;
	}

	public void pulsar() {
		pulsaciones++;
	}

	/** wasPressed: takes one press. */
	public boolean method_1436() {
		if (pulsaciones == 0) return false;
		pulsaciones--;
		return true;
	}
}
