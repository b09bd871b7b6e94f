/*
 * Holds one session's playback clock and turns it into what to draw. A session moves from CARGANDO
 * to ACTIVA through iniciarSinAudio or iniciarConAudio, and to FINALIZADA through finalizar, which
 * tick reaches. A seek made while loading waits in saltoPendiente until start. tick sets posicion
 * from the OpenAL source offset or from System.nanoTime and stamps momentoPosicionMs. vista
 * extrapolates from those two between ticks, and calcular picks the line to show. After the end,
 * the last line stays for COLA_FINAL_MS plus an optional fade before terminada reports true.
 */
package com.prirevan;

import java.nio.ShortBuffer;
import java.util.List;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.system.libc.LibCStdlib;

/** Estado de transporte y sincronización de una sesión reproducida. */
final class SesionSubs {
	/**
	 * FADE_S and FADE_MS express the same 0.3 s, so they must change together.
	 */
	private static final double FADE_S = 0.3;
	private static final long FADE_MS = 300;
	private static final long COLA_FINAL_MS = 2000;

	/**
	 * indice scans this list linearly and stops at the first later inicio, which relies on
	 * ascending start times.
	 */
	private List<ArchivoSubs.Linea> lineas;
	private ArchivoSubs.Opciones opciones;

	/** Estado visual ya resuelto para un instante. */
	record Vista(String nombre, String texto, int letras, float opacidad,
				 int colorNombre, int colorTexto) {}

	private enum Estado {
		CARGANDO,
		ACTIVA,
		FINALIZADA
	}

	private Estado estado = Estado.CARGANDO;
	private boolean cancelada;
	private boolean enPausa;
	/**
	 * fuente and buffer are OpenAL names, with 0 meaning none. A fuente of 0 selects the
	 * wall-clock mode in tick.
	 */
	private int fuente;
	private int buffer;
	private double duracion;
	private double posicion;
	/**
	 * A value of -1 means no seek is pending.
	 */
	private double saltoPendiente = -1;
	private long ultimoNano;
	/**
	 * The wall-clock time at which posicion was last valid; vista extrapolates from it.
	 */
	private long momentoPosicionMs;
	private long finMs;
	private Vista vistaFinal;

	SesionSubs(ArchivoSubs.Subs subs) {
		this.lineas = subs.lineas();
		this.opciones = subs.opciones();
	}

	boolean cancelada() {
		return cancelada;
	}

	/** Cambia líneas y opciones sin reiniciar la reproducción. */
	void reemplazar(ArchivoSubs.Subs nuevos) {
		lineas = nuevos.lineas();
		opciones = nuevos.opciones();
		// Only silent sessions recompute their duration, since with audio the duration comes from
		// the PCM.
		if (estado == Estado.ACTIVA && fuente == 0) {
			duracion = duracionSinAudio();
		}
		if (fuente != 0) {
			AL10.alSourcei(fuente, AL10.AL_LOOPING, opciones.bucle ? AL10.AL_TRUE : AL10.AL_FALSE);
		}
	}

	void saltar(double segundos) {
		double destino = Math.max(0, segundos);
		if (estado == Estado.CARGANDO) {
			saltoPendiente = destino;
			return;
		}
		if (estado != Estado.ACTIVA) return;
		// Clamps to 50 ms before the end: with duracion 10, a seek to 12 becomes 9.95, so the
		// session does not finish at once.
		if (duracion > 0) destino = Math.min(destino, Math.max(0, duracion - 0.05));
		if (fuente != 0) AL10.alSourcef(fuente, AL11.AL_SEC_OFFSET, (float) destino);
		posicion = destino;
		ultimoNano = System.nanoTime();
		momentoPosicionMs = System.currentTimeMillis();
	}

	void iniciarSinAudio() {
		duracion = duracionSinAudio();
		// Example: a last line at 8 s gives duracion 9, and a pending seek to 20 starts at 8.95.
		posicion = saltoPendiente >= 0 ? Math.min(saltoPendiente, Math.max(0, duracion - 0.05)) : 0;
		saltoPendiente = -1;
		ultimoNano = System.nanoTime();
		momentoPosicionMs = System.currentTimeMillis();
		estado = Estado.ACTIVA;
	}

	void iniciarConAudio(ShortBuffer pcm, int canales, int frecuencia, float volumenJuego) {
		try {
			// Clears any earlier error so the check after alSourcePlay reflects only these calls.
			AL10.alGetError();
			// remaining counts samples across all channels: 882000 shorts in stereo at 44100 Hz
			// give 10 s.
			duracion = (double) pcm.remaining() / canales / frecuencia;
			buffer = AL10.alGenBuffers();
			AL10.alBufferData(buffer, canales == 1 ? AL10.AL_FORMAT_MONO16
				: AL10.AL_FORMAT_STEREO16, pcm, frecuencia);
			fuente = AL10.alGenSources();
			AL10.alSourcei(fuente, AL10.AL_BUFFER, buffer);
			AL10.alSourcei(fuente, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
			AL10.alSource3f(fuente, AL10.AL_POSITION, 0, 0, 0);
			AL10.alSourcei(fuente, AL10.AL_LOOPING, opciones.bucle ? AL10.AL_TRUE : AL10.AL_FALSE);
			AL10.alSourcef(fuente, AL10.AL_GAIN, volumenJuego * (float) opciones.volumen);
			if (saltoPendiente >= 0) {
				posicion = Math.min(saltoPendiente, Math.max(0, duracion - 0.05));
				AL10.alSourcef(fuente, AL11.AL_SEC_OFFSET, (float) posicion);
				saltoPendiente = -1;
			}
			AL10.alSourcePlay(fuente);
			if (AL10.alGetError() != AL10.AL_NO_ERROR) {
				// A failed start releases the source and buffer and leaves estado at CARGANDO; the
				// caller then removes the session.
				liberarAudio();
				throw new IllegalStateException("OpenAL no pudo reproducir el audio");
			}
			momentoPosicionMs = System.currentTimeMillis();
			estado = Estado.ACTIVA;
		} finally {
			// Freed on every path, including failure; OpenAL keeps its own copy after
			// alBufferData.
			LibCStdlib.free(pcm);
		}
	}

	void tick(boolean pausado, float volumenJuego, long ahora) {
		if (estado != Estado.ACTIVA) return;
		// Stored so that vista stops extrapolating while paused.
		enPausa = pausado;
		if (fuente != 0) avanzarConAudio(pausado, volumenJuego, ahora);
		else avanzarConReloj(pausado, ahora);
	}

	Vista vista(long ahora) {
		if (estado == Estado.CARGANDO) return null;
		if (estado == Estado.FINALIZADA) {
			if (vistaFinal == null) return null;
			float opacidad = opacidadFinal(ahora);
			return opacidad <= 0 ? null : new Vista(vistaFinal.nombre(), vistaFinal.texto(),
				-1, opacidad, vistaFinal.colorNombre(), vistaFinal.colorTexto());
		}

		double actual = posicion;
		if (!enPausa) {
			// Example: posicion 5.0 stamped at 1000 ms and drawn at 1250 ms gives 5.25, capped at
			// duracion.
			actual = Math.min(duracion, posicion + (ahora - momentoPosicionMs) / 1000.0);
		}
		return calcular(actual);
	}

	boolean terminada(long ahora) {
		if (estado != Estado.FINALIZADA) return false;
		long total = COLA_FINAL_MS + (opciones.fade ? FADE_MS : 0);
		// Without final text the session is removed at once; otherwise, with fade on, it is
		// removed 2300 ms after finishing.
		return vistaFinal == null || ahora - finMs >= total;
	}

	void detener() {
		// The flag is never cleared, and estado is left unchanged.
		cancelada = true;
		liberarAudio();
	}

	private double duracionSinAudio() {
		// Needs a non-empty list: the duration is one second past the start of the last line.
		return lineas.get(lineas.size() - 1).inicio() + 1.0;
	}

	private int indice(double pos) {
		int resultado = -1;
		// Returns the last index whose inicio is at most pos, or -1 before the first line; with
		// starts 0, 2 and 5, pos 3 gives 1.
		for (int i = 0; i < lineas.size() && !(lineas.get(i).inicio() > pos); i++) resultado = i;
		return resultado;
	}

	private Vista vistaDe(ArchivoSubs.Linea linea, int letras, float opacidad) {
		// A per-name colour looked up by claveNombre overrides both colours. Otherwise the text
		// uses color, and the name uses colorNombre with color as its fallback.
		Integer propio = linea.nombre() == null ? null
			: opciones.personajes.get(ArchivoSubs.claveNombre(linea.nombre()));
		int colorTexto = propio != null ? propio : opciones.color;
		int colorNombre = propio != null ? propio
			: opciones.colorNombre != null ? opciones.colorNombre : opciones.color;
		return new Vista(linea.nombre(), linea.texto(), letras, opacidad,
			colorNombre, colorTexto);
	}

	private Vista calcular(double pos) {
		int indice = indice(pos);
		if (indice < 0) return null;
		ArchivoSubs.Linea linea = lineas.get(indice);
		double transcurrido = pos - linea.inicio();
		if (!linea.texto().isEmpty()) {
			float opacidad = opciones.fade ? (float) Math.min(1, transcurrido / FADE_S) : 1;
			// Example: 0.5 s into a line at velocidad 20 shows 11 letters; -1 means all of them.
			int letras = opciones.letraPorLetra ? (int) (transcurrido * opciones.velocidad) + 1 : -1;
			return vistaDe(linea, letras, opacidad);
		}
		// A line with empty text clears the display. With fade, the previous line fades out
		// instead: 0.15 s in, its opacity is 0.5.
		if (opciones.fade && indice > 0 && transcurrido < FADE_S) {
			ArchivoSubs.Linea anterior = lineas.get(indice - 1);
			if (!anterior.texto().isEmpty()) {
				return vistaDe(anterior, -1, (float) (1 - transcurrido / FADE_S));
			}
		}
		return null;
	}

	private float opacidadFinal(long ahora) {
		long transcurrido = ahora - finMs;
		// Fully opaque for 2 s, then linear over 300 ms: 2150 ms gives 0.5, and without fade it
		// drops straight to 0.
		if (transcurrido < COLA_FINAL_MS) return 1;
		if (!opciones.fade) return 0;
		return Math.max(0, 1 - (transcurrido - COLA_FINAL_MS) / (float) FADE_MS);
	}

	private void avanzarConAudio(boolean pausado, float volumenJuego, long ahora) {
		// Gain is reapplied every tick so volume setting changes take effect during playback.
		AL10.alSourcef(fuente, AL10.AL_GAIN, volumenJuego * (float) opciones.volumen);
		int estadoAl = AL10.alGetSourcei(fuente, AL10.AL_SOURCE_STATE);
		if (pausado && estadoAl == AL10.AL_PLAYING) {
			AL10.alSourcePause(fuente);
			estadoAl = AL10.AL_PAUSED;
		} else if (!pausado && estadoAl == AL10.AL_PAUSED) {
			AL10.alSourcePlay(fuente);
			estadoAl = AL10.AL_PLAYING;
		}

		// A stopped source ends the session unless bucle is set, in which case it restarts from
		// zero.
		if (estadoAl == AL10.AL_STOPPED) {
			if (!opciones.bucle) {
				finalizar(ahora);
				return;
			}
			AL10.alSourcePlay(fuente);
			posicion = 0;
		} else {
			posicion = AL10.alGetSourcef(fuente, AL11.AL_SEC_OFFSET);
		}
		momentoPosicionMs = ahora;
	}

	private void avanzarConReloj(boolean pausado, long ahora) {
		long nano = System.nanoTime();
		// ultimoNano advances even while paused, so the paused time is not added on resume.
		if (!pausado) posicion += (nano - ultimoNano) / 1e9;
		ultimoNano = nano;
		if (posicion >= duracion) {
			// The negated check also catches a zero, negative or NaN duracion, so the modulo below
			// never divides by zero.
			if (!opciones.bucle || !(duracion > 0)) {
				finalizar(ahora);
				return;
			}
			// Keeps the overshoot: duracion 9 and posicion 9.4 give 0.4.
			posicion %= duracion;
		}
		momentoPosicionMs = ahora;
	}

	private void finalizar(long ahora) {
		liberarAudio();
		posicion = duracion;
		// The final view is the line active at the end, unless that line is a clearing line.
		int indice = indice(duracion);
		vistaFinal = indice < 0 || lineas.get(indice).texto().isEmpty() ? null
			: vistaDe(lineas.get(indice), -1, 1);
		estado = Estado.FINALIZADA;
		finMs = ahora;
	}

	private void liberarAudio() {
		// Zeroing the names makes repeated calls, such as detener after finalizar, do nothing
		// further.
		if (fuente != 0) {
			AL10.alSourceStop(fuente);
			AL10.alDeleteSources(fuente);
			fuente = 0;
		}
		if (buffer != 0) {
			AL10.alDeleteBuffers(buffer);
			buffer = 0;
		}
	}
}
