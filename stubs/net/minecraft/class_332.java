// Stand-in for Minecraft's DrawContext (intermediary name class_332): a plain renderer that records
// the texts that a frame draws (text, x, y, ARGB colour) so that they can be printed and read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public record Texto(String texto, int x, int y, int color) {
		@Override
		public String toString() {
			return String.format("\"%s\" x=%d y=%d color=%08X", texto, x, y, color);
		}
	}

	public final List<Texto> textos = new ArrayList<>();
	private final int ancho;
	private final int alto;

	public class_332(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}

	/** getScaledWindowWidth. */
	public int method_51421() {
		return ancho;
	}

	/** getScaledWindowHeight. */
	public int method_51443() {
		return alto;
	}

	/** fill: a rectangle, which this stand-in does not keep. */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {}

	/** drawText: gives the x where the text ends. A colour with an alpha under 4 draws opaque. */
	public int method_51433(class_327 fuente, String texto, int x, int y, int color, boolean sombra) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		textos.add(new Texto(texto, x, y, color));
		return x + fuente.method_1727(texto);
	}

	/** drawCenteredTextWithShadow. */
	public void method_27534(class_327 fuente, class_2561 texto, int centroX, int y, int color) {
		String s = texto.getString();
		method_51433(fuente, s, centroX - fuente.method_1727(s) / 2, y, color, true);
	}
}
