// Stand-in for Minecraft's MinecraftClient (intermediary name class_310): the client's state and
// the queue of work for its thread.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
	/** The GUI size: an 854x480 window at GUI scale 2. */
	public static final int ANCHO = 427;
	public static final int ALTO = 240;

	private static class_310 instancia;

	/** textRenderer, currentScreen, world, options, player. */
	public final class_327 field_1772 = new class_327();
	public class_437 field_1755;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public class_746 field_1724;
	private final Queue<Runnable> tareas = new ConcurrentLinkedQueue<>();

	public class_310() {
		instancia = this;
	}

	/** getInstance. */
	public static class_310 method_1551() {
		return instancia;
	}

	/** setScreen: sizes and builds the new screen; null closes. */
	public void method_1507(class_437 pantalla) {
		field_1755 = pantalla;
		if (pantalla != null) pantalla.iniciar(this, ANCHO, ALTO);
	}

	/** isPaused: a screen that pauses the game is open. */
	public boolean method_1493() {
		return field_1755 != null && field_1755.method_25421();
	}

	/** Queues the work for the client thread, which runs it at the start of its next tick. */
	public void execute(Runnable tarea) {
		tareas.add(tarea);
	}

	/** Runs the queued work, on the client thread. */
	public void ejecutarTareas() {
		for (Runnable tarea; (tarea = tareas.poll()) != null; ) tarea.run();
	}
}
