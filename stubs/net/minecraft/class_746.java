// Stand-in for Minecraft's ClientPlayerEntity (intermediary name class_746): prints the messages
// that reach the player, in chat or on the action bar, and keeps them in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
	public final List<String> mensajes = new ArrayList<>();

	/** sendMessage(text, overlay): overlay puts it on the action bar. */
	public void method_7353(class_2561 mensaje, boolean overlay) {
		class_124 formato = mensaje instanceof class_5250 texto ? texto.formato() : null;
		String linea = "[" + (overlay ? "barra" : "chat") + (formato == null ? "" : " " + formato.nombre)
			+ "] " + mensaje.getString();
		mensajes.add(linea);
		System.out.println(linea);
	}
}
