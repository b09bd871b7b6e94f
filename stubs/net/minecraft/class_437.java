// Stand-in for Minecraft's Screen (intermediary name class_437): its buttons, mouse and keys.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	/** width, height, client, textRenderer. */
	public int field_22789;
	public int field_22790;
	protected class_310 field_22787;
	protected class_327 field_22793;
	private final List<class_4185> hijos = new ArrayList<>();

	protected class_437(class_2561 titulo) {}

	/** What the client does when it shows the screen: sizes it and builds its widgets anew. */
	public void iniciar(class_310 client, int ancho, int alto) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = ancho;
		field_22790 = alto;
		hijos.clear();
		method_25426();
	}

	/** init. */
	protected void method_25426() {}

	/** shouldPause. */
	public boolean method_25421() {
		return true;
	}

	/** close. */
	public void method_25419() {
		field_22787.method_1507(null);
	}

	/** render: draws the widgets. */
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4185 hijo : hijos) hijo.dibujar(context, field_22793);
	}

	/** renderBackground. */
	public void method_25420(class_332 context) {
		context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
	}

	/** addDrawableChild. */
	protected <T extends class_4185> T method_37063(T hijo) {
		hijos.add(hijo);
		return hijo;
	}

	/** mouseClicked: the widget under the mouse gets the click. */
	public boolean method_25402(double mouseX, double mouseY, int boton) {
		for (class_4185 hijo : hijos) {
			if (boton == 0 && hijo.clic(mouseX, mouseY)) return true;
		}
		return false;
	}

	/** mouseDragged. */
	public boolean method_25403(double mouseX, double mouseY, int boton, double deltaX, double deltaY) {
		return false;
	}

	/** mouseReleased. */
	public boolean method_25406(double mouseX, double mouseY, int boton) {
		return false;
	}

	/** keyPressed: ESC closes the screen. */
	public boolean method_25404(int tecla, int scanCode, int modificadores) {
		if (tecla == 256) {
			method_25419();
			return true;
		}
		return false;
	}
}
