// Stand-in for Minecraft's ServerCommandSource (intermediary name class_2168): a command source
// for one player with a permission level; feedback and errors reach that player's chat.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	private final MinecraftServer servidor;
	public final class_3222 jugador;
	private final int nivel;

	public class_2168(MinecraftServer servidor, class_3222 jugador, int nivel) {
		this.servidor = servidor;
		this.jugador = jugador;
		this.nivel = nivel;
	}

	/** hasPermissionLevel. */
	public boolean method_9259(int requerido) {
		return nivel >= requerido;
	}

	/** sendError: in red. */
	public void method_9213(class_2561 mensaje) {
		jugador.cliente.method_7353(class_2561.method_43470(mensaje.getString()).method_27692(class_124.field_1061), false);
	}

	/** sendFeedback. */
	public void method_9226(Supplier<class_2561> mensaje, boolean avisarOperadores) {
		jugador.cliente.method_7353(mensaje.get(), false);
	}

	/** getServer. */
	public MinecraftServer method_9211() {
		return servidor;
	}
}
