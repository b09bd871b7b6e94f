// Stand-in for Minecraft's ButtonWidget (intermediary name class_4185): a labelled box that runs
// its action when clicked.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 {
	private final class_2561 texto;
	private final Consumer<class_4185> accion;
	private final int x;
	private final int y;
	private final int ancho;
	private final int alto;

	private class_4185(class_2561 texto, Consumer<class_4185> accion, int x, int y, int ancho, int alto) {
		this.texto = texto;
		this.accion = accion;
		this.x = x;
		this.y = y;
		this.ancho = ancho;
		this.alto = alto;
	}

	/** builder. */
	public static Constructor method_46430(class_2561 texto, Consumer<class_4185> accion) {
		return new Constructor(texto, accion);
	}

	boolean clic(double mouseX, double mouseY) {
		// Any click inside fires, with no mouse-button or active check and no sound, unlike
		// Minecraft.
		if (mouseX < x || mouseX >= x + ancho || mouseY < y || mouseY >= y + alto) return false;
		accion.accept(this);
		return true;
	}

	void dibujar(class_332 context, class_327 fuente) {
		// A flat grey box replaces Minecraft's textured, hover-aware button.
		context.method_25294(x, y, x + ancho, y + alto, 0xFF404040);
		context.method_27534(fuente, texto, x + ancho / 2, y + (alto - 8) / 2, 0xFFFFFF);
	}

	/** ButtonWidget.Builder. */
	public static final class Constructor {
		private final class_2561 texto;
		private final Consumer<class_4185> accion;
		private int x;
		private int y;
		private int ancho = 150;
		private int alto = 20;

		private Constructor(class_2561 texto, Consumer<class_4185> accion) {
			this.texto = texto;
			this.accion = accion;
		}

		/** dimensions. */
		public Constructor method_46434(int x, int y, int ancho, int alto) {
			this.x = x;
			this.y = y;
			this.ancho = ancho;
			this.alto = alto;
			return this;
		}

		/** build. */
		public class_4185 method_46431() {
			return new class_4185(texto, accion, x, y, ancho, alto);
		}
	}
}
