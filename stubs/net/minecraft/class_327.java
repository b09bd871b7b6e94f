// Stand-in for Minecraft's TextRenderer (intermediary name class_327): a fixed-width font of 6 px
// a character.
package net.minecraft;

public class class_327 {
	private final class_5225 manejador = new class_5225(this);

	/** getTextHandler. */
	public class_5225 method_27527() {
		return manejador;
	}

	/** getWidth. */
	public int method_1727(String texto) {
		return texto.length() * 6;
	}
}
