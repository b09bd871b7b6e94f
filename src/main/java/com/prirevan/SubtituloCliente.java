/*
 * Client entry point that loads ConfigSubs and registers a key that opens PantallaPosicion. Two
 * packet receivers read their data on arrival and apply it later through client.execute. One sets
 * a timed manual text; the other drives ReproductorSubs by action code. Each tick counts the
 * manual text down and ticks the sessions, and disconnect and shutdown stop everything. The HUD
 * draws the manual text first and then each session's view, stacked from a shared edge.
 */
package com.prirevan;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class SubtituloCliente implements ClientModInitializer {
	/**
	 * The manual text fades over its last 10 ticks: with 5 ticks left, opacity is 0.5.
	 */
	private static final int TICKS_FADE = 10;

	private static String textoManual = null;
	private static int ticksRestantes = 0;
	private static class_304 teclaPosicion;

	@Override
	public void onInitializeClient() {
		ConfigSubs.cargar();
		teclaPosicion = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.subtitulo.posicion",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_K,
			"category.subtitulo"
		));

		ClientPlayNetworking.registerGlobalReceiver(Subtitulo.PAQUETE_SUBTITULO, (client, handler, buf, responseSender) -> {
			String texto = buf.method_19772();
			int ticks = buf.method_10816();
			// Fields set here change only on the client thread, the same thread that reads them in
			// tick and dibujar.
			client.execute(() -> {
				textoManual = texto;
				ticksRestantes = ticks;
			});
		});

		ClientPlayNetworking.registerGlobalReceiver(Subtitulo.PAQUETE_CONTROL, (client, handler, buf, responseSender) -> {
			byte accion = buf.readByte();
			String nombre = buf.method_10800(64);
			double valor = buf.readDouble();
			client.execute(() -> {
				// Cualquier otro valor detiene
				if (accion == Subtitulo.ACCION_PLAY) {
					ReproductorSubs.reproducir(client, nombre);
				} else if (accion == Subtitulo.ACCION_RELOAD) {
					ReproductorSubs.recargar(client, nombre);
				} else if (accion == Subtitulo.ACCION_SEEK) {
					ReproductorSubs.saltar(client, nombre, valor);
				} else {
					ReproductorSubs.detener(nombre);
				}
			});
		});

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop drains every press queued since the last tick. The screen opens only when
			// field_1755 is null and field_1687 is set.
			while (teclaPosicion.method_1436()) {
				if (client.field_1755 == null && client.field_1687 != null) {
					client.method_1507(new PantallaPosicion());
				}
			}
			// A count of zero from the packet leaves the text set but never drawn, because dibujar
			// requires a positive count.
			if (ticksRestantes > 0 && --ticksRestantes == 0) textoManual = null;
			ReproductorSubs.tick(client);
		});
		// Deferred to the client thread so the session map is not changed while a tick or draw is
		// using it.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
			client.execute(() -> {
				textoManual = null;
				ticksRestantes = 0;
				ReproductorSubs.detenerTodo();
			}));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ReproductorSubs.detenerTodo());

		HudRenderCallback.EVENT.register(SubtituloCliente::dibujar);
	}

	private static void dibujar(class_332 context, float tickDelta) {
		class_310 client = class_310.method_1551();
		long ahora = System.currentTimeMillis();
		// Both values come from ConfigSubs, using the two context dimensions.
		int centroX = ConfigSubs.centroX(context.method_51421());
		int borde = ConfigSubs.borde(context.method_51443());

		if (textoManual != null && ticksRestantes > 0) {
			float opacidad = Math.min(1, ticksRestantes / (float) TICKS_FADE);
			// Cada bloque dibujado devuelve el borde desde el que se dibuja el siguiente.
			borde = DibujoSubs.dibujar(context, client, null, textoManual, -1, opacidad, centroX, borde);
		}
		// Sessions draw in the map's insertion order, below the manual text.
		for (SesionSubs sesion : ReproductorSubs.sesiones()) {
			SesionSubs.Vista vista = sesion.vista(ahora);
			if (vista == null) continue;
			borde = DibujoSubs.dibujar(context, client, vista.nombre(), vista.texto(), vista.letras(),
				vista.opacidad(), vista.colorNombre(), vista.colorTexto(), centroX, borde);
		}
	}
}
