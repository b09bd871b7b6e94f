// Stand-in for Fabric API's KeyBindingHelper: the registered key bindings, pressed by their key.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	private static final List<class_304> TECLAS = new ArrayList<>();

	private KeyBindingHelper() {}

	public static class_304 registerKeyBinding(class_304 tecla) {
		TECLAS.add(tecla);
		return tecla;
	}

	/** A press of the key with this code reaches every binding on it. */
	public static void pulsar(int codigo) {
		TECLAS.stream().filter(t -> t.codigo == codigo).forEach(class_304::pulsar);
	}

	public static void vaciar() {
		TECLAS.clear();
	}
}
