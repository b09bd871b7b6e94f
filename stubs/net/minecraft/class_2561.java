// Stand-in for Minecraft's Text (intermediary name class_2561): literal and translatable texts.
package net.minecraft;

public interface class_2561 extends class_5348 {
	/** literal. */
	static class_5250 method_43470(String texto) {
		return new class_5250(texto);
	}

	/** translatable: the key looked up in the mods' assets/&lt;id&gt;/lang/en_us.json; an unknown key shows the key. */
	static class_5250 method_43471(String clave) {
		return new class_5250(class_5250.IDIOMA.getOrDefault(clave, clave));
	}
}
