/*
 * Plays named subtitle sessions, each built from a folder's sub.json or sub.lrc and an optional
 * sound.ogg. Sessions live in a static, insertion-ordered map keyed by folder name, and the
 * commands reproducir, recargar, saltar and detener act on its entries by that name. reproducir
 * reads the subtitles at once, registers the session, and decodes the audio on a background
 * thread. It then returns the result to the client thread through client.execute into
 * terminarCarga. tick advances every session and removes those that report they are finished.
 */
package com.prirevan;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.libc.LibCStdlib;

/** Sesiones de audio con sus subtítulos, una por nombre. */
final class ReproductorSubs {
	/**
	 * The PCM is native memory from stb_vorbis, and whoever ends up holding it must free it:
	 * iniciarConAudio does so in its finally, and terminarCarga does so when the session was
	 * cancelled.
	 */
	private record AudioDecodificado(ShortBuffer pcm, int canales, int frecuencia) {}

	/**
	 * Insertion order is also the HUD stacking order. A session reloaded through reproducir is
	 * removed first and then put again, so it moves to the end.
	 */
	private static final Map<String, SesionSubs> SESIONES = new LinkedHashMap<>();

	private ReproductorSubs() {}

	/**
	 * Returns the live values view rather than a copy, so it must not be iterated while the map is
	 * being changed.
	 */
	static Collection<SesionSubs> sesiones() {
		return SESIONES.values();
	}

	/**
	 * Carga subsSound/{@code nombre}/ y reemplaza cualquier reproducción con el
	 * mismo nombre. La decodificación Ogg ocurre fuera del thread principal.
	 */
	static void reproducir(class_310 client, String nombre) {
		if (!Subtitulo.nombreValido(nombre)) {
			error(client, "Nombre de carpeta no valido: " + nombre);
			return;
		}
		// Any earlier session with this name is stopped first, so a load that fails below leaves
		// nothing playing under that name.
		detener(nombre);

		Path carpeta = Subtitulo.raiz().resolve(nombre);
		// When neither file exists, buscarSubs returns the sub.json path, so leer throws
		// NoSuchFileException and the message names both formats.
		Path archivoSubs = buscarSubs(carpeta);
		Path archivoAudio = carpeta.resolve("sound.ogg");
		ArchivoSubs.Subs subs;
		try {
			subs = ArchivoSubs.leer(archivoSubs);
		} catch (NoSuchFileException e) {
			error(client, "Falta sub.json o sub.lrc en " + Subtitulo.CARPETA_RAIZ + "/" + nombre);
			return;
		} catch (Exception e) {
			error(client, "No se pudo leer " + archivoSubs.getFileName()
				+ " de " + nombre + ": " + e.getMessage());
			return;
		}
		// An empty list is rejected here because SesionSubs.duracionSinAudio reads the last line.
		if (subs.lineas().isEmpty()) {
			error(client, archivoSubs.getFileName() + " de " + nombre + " no tiene lineas");
			return;
		}

		// The session is registered before decoding, so saltar and detener can reach it while it
		// is still loading. A seek is stored as pending, and a stop sets the flag that
		// terminarCarga checks.
		SesionSubs sesion = new SesionSubs(subs);
		SESIONES.put(nombre, sesion);
		if (!Files.isRegularFile(archivoAudio)) {
			sesion.iniciarSinAudio();
			return;
		}

		// whenComplete runs on success and on failure alike, and client.execute moves
		// terminarCarga back onto the client thread, where OpenAL and the map are used.
		CompletableFuture.supplyAsync(() -> decodificar(archivoAudio))
			.whenComplete((audio, fallo) -> client.execute(() -> terminarCarga(
				client, nombre, sesion, audio, fallo)));
	}

	/** Vuelve a leer subtítulos sin interrumpir el audio ni cambiar la posición. */
	static void recargar(class_310 client, String nombre) {
		// An empty name targets every active session; a non-empty one must pass the same folder
		// check as reproducir.
		if (!nombre.isEmpty() && !Subtitulo.nombreValido(nombre)) {
			error(client, "Nombre de carpeta no valido: " + nombre);
			return;
		}
		int encontradas = 0;
		int recargadas = 0;
		for (Map.Entry<String, SesionSubs> entrada : SESIONES.entrySet()) {
			String clave = entrada.getKey();
			if (!nombre.isEmpty() && !clave.equals(nombre)) continue;
			encontradas++;
			// The file is resolved again on each reload, so a sub.lrc replaced by a sub.json
			// between reloads is picked up.
			Path archivoSubs = buscarSubs(Subtitulo.raiz().resolve(clave));
			try {
				ArchivoSubs.Subs subs = ArchivoSubs.leer(archivoSubs);
				if (subs.lineas().isEmpty()) {
					error(client, archivoSubs.getFileName() + " de " + clave
						+ " no tiene lineas");
					// The old lines stay in place, and the session counts as found but not
					// reloaded.
					continue;
				}
				entrada.getValue().reemplazar(subs);
				recargadas++;
			} catch (Exception e) {
				error(client, "No se pudo recargar " + archivoSubs.getFileName()
					+ " de " + clave + ": " + e.getMessage());
			}
		}
		// Example: with two sessions where one reload fails, encontradas is 2 and recargadas is 1,
		// so one error and "recargados (1)" are shown. If every reload fails, only the errors
		// appear.
		if (encontradas == 0) {
			String detalle = nombre.isEmpty() ? "" : " llamado " + nombre;
			aviso(client, "No hay subtitulos activos" + detalle);
		} else if (recargadas > 0) {
			aviso(client, "Subtitulos recargados (" + recargadas + ")");
		}
	}

	/** Salta la sesión llamada {@code nombre} a {@code segundos}. */
	static void saltar(class_310 client, String nombre, double segundos) {
		SesionSubs sesion = SESIONES.get(nombre);
		if (sesion == null) {
			aviso(client, "No hay subtitulos activos llamado " + nombre);
			return;
		}
		sesion.saltar(segundos);
		// The message shows the requested seconds, not the value SesionSubs clamps to.
		aviso(client, nombre + ": salto a " + ArchivoSubs.formatearTiempo(segundos));
	}

	static void detener(String nombre) {
		if (nombre == null || nombre.isEmpty()) {
			detenerTodo();
			return;
		}
		// detener also sets the session's cancelled flag, so a decode still running for it is
		// freed instead of played.
		SesionSubs sesion = SESIONES.remove(nombre);
		if (sesion != null) sesion.detener();
	}

	static void detenerTodo() {
		for (SesionSubs sesion : SESIONES.values()) sesion.detener();
		SESIONES.clear();
	}

	static void tick(class_310 client) {
		if (SESIONES.isEmpty()) return;
		long ahora = System.currentTimeMillis();
		float volumen = volumen(client);
		boolean pausado = client.method_1493();
		Iterator<SesionSubs> iterador = SESIONES.values().iterator();
		while (iterador.hasNext()) {
			SesionSubs sesion = iterador.next();
			// Every session in one tick gets the same timestamp and volume.
			sesion.tick(pausado, volumen, ahora);
			if (sesion.terminada(ahora)) {
				sesion.detener();
				// Iterator.remove lets finished sessions leave the map during this loop without a
				// ConcurrentModificationException.
				iterador.remove();
			}
		}
	}

	/**
	 * sub.json wins when both files exist.
	 */
	private static Path buscarSubs(Path carpeta) {
		Path json = carpeta.resolve("sub.json");
		if (Files.isRegularFile(json)) return json;
		Path lrc = carpeta.resolve("sub.lrc");
		if (Files.isRegularFile(lrc)) return lrc;
		return json;
	}

	private static void terminarCarga(class_310 client, String nombre, SesionSubs sesion,
									  AudioDecodificado audio, Throwable fallo) {
		// cancelada is true when detener ran on this session while decoding, for example after a
		// replay, a stop or a disconnect.
		boolean vigente = !sesion.cancelada();
		if (fallo != null || audio == null) {
			if (vigente) {
				error(client, "No se pudo cargar sound.ogg de " + nombre + ": "
					+ mensaje(fallo));
				// The two-argument remove deletes the entry only while it still maps to this
				// session, so a newer session under the same name survives.
				SESIONES.remove(nombre, sesion);
				sesion.detener();
			}
			return;
		}
		if (!vigente) {
			LibCStdlib.free(audio.pcm());
			return;
		}
		try {
			// No free is needed here even on an exception, because iniciarConAudio frees the PCM
			// in its own finally.
			sesion.iniciarConAudio(audio.pcm(), audio.canales(), audio.frecuencia(),
				volumen(client));
		} catch (RuntimeException e) {
			error(client, "No se pudo reproducir " + nombre + ": " + e.getMessage());
			SESIONES.remove(nombre, sesion);
			sesion.detener();
		}
	}

	/**
	 * The file is copied into native memory because stb_vorbis_decode_memory reads a direct
	 * buffer. datos is freed on every path, while the returned pcm passes to the caller.
	 */
	private static AudioDecodificado decodificar(Path ruta) {
		try {
			byte[] bytes = Files.readAllBytes(ruta);
			ByteBuffer datos = MemoryUtil.memAlloc(bytes.length);
			try {
				datos.put(bytes).flip();
				try (MemoryStack pila = MemoryStack.stackPush()) {
					IntBuffer canales = pila.mallocInt(1);
					IntBuffer frecuencia = pila.mallocInt(1);
					ShortBuffer pcm = STBVorbis.stb_vorbis_decode_memory(datos, canales,
						frecuencia);
					if (pcm == null) {
						throw new IllegalStateException("archivo ogg no valido");
					}
					// More than two channels are rejected because SesionSubs chooses only between
					// the MONO16 and STEREO16 formats.
					if (canales.get(0) > 2) {
						LibCStdlib.free(pcm);
						throw new IllegalStateException("el audio debe ser mono o estereo");
					}
					return new AudioDecodificado(pcm, canales.get(0), frecuencia.get(0));
				}
			} finally {
				MemoryUtil.memFree(datos);
			}
		} catch (IOException e) {
			// The exception is wrapped so it can leave the Supplier; CompletableFuture hands it to
			// whenComplete inside a CompletionException, which mensaje unwraps through getCause.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Multiplies two category levels from field_1690; for example, 0.5 and 0.8 give 0.4.
	 */
	private static float volumen(class_310 client) {
		return client.field_1690.method_1630(class_3419.field_15250)
			* client.field_1690.method_1630(class_3419.field_15246);
	}

	private static String mensaje(Throwable fallo) {
		if (fallo == null) return "error desconocido";
		// The cause is preferred so the text comes from the underlying exception rather than its
		// wrapper.
		Throwable causa = fallo.getCause() != null ? fallo.getCause() : fallo;
		return causa.getMessage() != null ? causa.getMessage() : causa.toString();
	}

	private static void error(class_310 client, String mensaje) {
		Subtitulo.LOGGER.error(mensaje);
		// With no field_1724, the error is only logged.
		if (client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470("[Subtitulo] " + mensaje)
				.method_27692(class_124.field_1061), false);
		}
	}

	private static void aviso(class_310 client, String mensaje) {
		// Unlike error, this is not logged and passes true rather than false to method_7353.
		if (client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470("[Subtitulo] " + mensaje)
				.method_27692(class_124.field_1060), true);
		}
	}
}
