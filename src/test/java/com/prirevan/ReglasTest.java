/*
 * Covers Subtitulo's time parser and folder-name check, SesionSubs timing, ConfigSubs position
 * limits and DibujoSubs line wrapping. SesionSubs timing means fade, letter-by-letter reveal, the
 * hold on the last line, looping and seeks. Sessions are built straight from ArchivoSubs.Subs and
 * started without audio. vista, terminada and tick therefore take wall-clock milliseconds supplied
 * by the test. The config test points the FabricLoader stub at the temporary folder before calling
 * ConfigSubs.cargar.
 */
package com.prirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevan.ArchivoSubs.Linea;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Las reglas en que se apoyan los trabajos: tiempos, nombres, sesiones, posicion y dibujo. */
class ReglasTest {
	@TempDir
	Path carpeta;

	@Test
	void parsearTiempoYNombreValido() {
		// Comma or dot decimals, mm:ss and h:mm:ss are read. A fractional minutes part counts too:
		// "1.5:30" is 1.5 × 60 + 30 = 120.
		assertEquals(75.5, Subtitulo.parsearTiempo(" 75,5 "));
		assertEquals(75, Subtitulo.parsearTiempo("01:15"));
		assertEquals(3750, Subtitulo.parsearTiempo("1:02:30"));
		assertEquals(120, Subtitulo.parsearTiempo("1.5:30"));
		assertEquals(1, Subtitulo.parsearTiempo("1:"));
		// Rejected inputs: more than three parts, a negative number, NaN, Infinity, an empty first
		// part and letters.
		for (String malo : List.of("1:2:3:4", "-5", "NaN", "Infinity", ":30", "abc")) {
			assertThrows(IllegalArgumentException.class, () -> Subtitulo.parsearTiempo(malo), malo);
		}
		assertTrue(Subtitulo.nombreValido("mi_audio-2"));
		// Letters, digits, _ and - pass, while a dot, a slash, a space, the empty name and ñ all
		// fail.
		for (String malo : List.of("a.b", "../x", "", "a b", "ca\u00f1on")) assertFalse(Subtitulo.nombreValido(malo), malo);
	}

	/**
	 * Starting without audio right away puts time 0 of the subtitles at about the moment of this
	 * call. That is the t the tests read just afterwards.
	 */
	private static SesionSubs sesion(ArchivoSubs.Opciones opciones, Linea... lineas) {
		SesionSubs sesion = new SesionSubs(new ArchivoSubs.Subs(List.of(lineas), opciones));
		sesion.iniciarSinAudio();
		return sesion;
	}

	/** Lleva la sesion mas alla de su final y da el momento en que termino. */
	private static long terminar(SesionSubs sesion) throws InterruptedException {
		// saltar stops 50 ms before the end (see the loop test), so the 80 ms sleep carries the
		// clock past it. tick then meets the end at ahora, which callers use as their zero.
		sesion.saltar(1e9);
		Thread.sleep(80);
		long ahora = System.currentTimeMillis();
		sesion.tick(false, 1, ahora);
		return ahora;
	}

	@Test
	void fadeLetraPorLetraYColores() {
		ArchivoSubs.Opciones opciones = new ArchivoSubs.Opciones();
		opciones.fade = true;
		opciones.letraPorLetra = true;
		opciones.velocidad = 20;
		opciones.color = 0x111111;
		opciones.colorNombre = 0x222222;
		opciones.personajes.put("ana", 0x333333);
		SesionSubs sesion = sesion(opciones, new Linea(0, "ANA ", "Hola"), new Linea(1, "Bea", "Adios"),
			new Linea(2, null, ""));
		long t = System.currentTimeMillis();
		SesionSubs.Vista vista = sesion.vista(t + 150);
		assertEquals(0.5, vista.opacidad(), 0.05);
		// The name "ANA " matches the personajes key "ana" once trimmed and lower-cased, so both
		// the name and the text take 0x333333.
		assertEquals(List.of(4, 0x333333, 0x333333), List.of(vista.letras(), vista.colorNombre(), vista.colorTexto()));
		vista = sesion.vista(t + 1500);
		// Bea has no entry of her own, so her name uses colorNombre and her text uses color.
		assertEquals(List.of(11, 0x222222, 0x111111), List.of(vista.letras(), vista.colorNombre(), vista.colorTexto()));
		// La linea vacia desvanece la anterior en 0.3 s
		vista = sesion.vista(t + 2150);
		assertEquals("Adios", vista.texto());
		assertEquals(0.5, vista.opacidad(), 0.05);
		// At 350 ms after the empty line the fade-out is over and vista gives null.
		assertNull(sesion.vista(t + 2350));
		// The session reads the options object live: clearing colorNombre afterwards makes the
		// name fall back to the text colour.
		opciones.colorNombre = null;
		assertEquals(0x111111, sesion.vista(t + 1500).colorNombre());
	}

	@Test
	void laUltimaLineaQuedaDosSegundos() throws InterruptedException {
		ArchivoSubs.Opciones opciones = new ArchivoSubs.Opciones();
		SesionSubs sesion = sesion(opciones, new Linea(0, null, "Uno"), new Linea(1, null, "Fin"));
		long fin = terminar(sesion);
		// Without fade, the last line stays exactly 2000 ms after the end: at 1999 it still shows,
		// and at 2000 nothing shows and the session counts as finished.
		assertEquals("Fin", sesion.vista(fin + 1999).texto());
		assertNull(sesion.vista(fin + 2000));
		assertFalse(sesion.terminada(fin + 1999));
		assertTrue(sesion.terminada(fin + 2000));

		opciones.fade = true;
		sesion = sesion(opciones, new Linea(0, null, "Uno"));
		fin = terminar(sesion);
		// With fade, the hold is 2 s plus a 0.3 s fade-out, so opacity is halfway at 2150 ms and
		// the session ends at 2300.
		assertEquals(0.5, sesion.vista(fin + 2150).opacidad(), 0.01);
		assertFalse(sesion.terminada(fin + 2299));
		assertTrue(sesion.terminada(fin + 2300));

		sesion = sesion(opciones, new Linea(0, null, "Uno"), new Linea(1, null, ""));
		// An empty last line leaves nothing to hold, so the session is finished at the end moment
		// itself.
		assertTrue(sesion.terminada(terminar(sesion)));
	}

	@Test
	void bucleYLimitesDelSalto() throws InterruptedException {
		ArchivoSubs.Opciones opciones = new ArchivoSubs.Opciones();
		opciones.bucle = true;
		SesionSubs sesion = sesion(opciones, new Linea(0, null, "Uno"), new Linea(1, null, "Dos"));
		long ahora = terminar(sesion);
		// With bucle, reaching the end restarts at the first line instead of finishing.
		assertFalse(sesion.terminada(ahora));
		assertEquals("Uno", sesion.vista(ahora).texto());
		// El salto queda 50 ms antes del final (duracion 2 s) y nunca antes del cero
		sesion.saltar(100);
		ahora = System.currentTimeMillis();
		assertEquals("Dos", sesion.vista(ahora).texto());
		assertEquals("Dos", sesion.vista(ahora + 1000).texto());
		sesion.saltar(-5);
		assertEquals("Uno", sesion.vista(System.currentTimeMillis()).texto());
		// Un salto pedido durante la carga se aplica al iniciar sin audio
		sesion = new SesionSubs(new ArchivoSubs.Subs(List.of(new Linea(0, null, "Uno"), new Linea(1, null, "Dos")), opciones));
		sesion.saltar(100);
		sesion.iniciarSinAudio();
		assertEquals("Dos", sesion.vista(System.currentTimeMillis()).texto());
	}

	@Test
	void configLimitaYExigeAmbasClaves() throws Exception {
		// ConfigSubs reads config/subtitulo.json under the folder that FabricLoader reports, so
		// the stub loader is pointed at the test folder first.
		FabricLoader.getInstance().fijarCarpeta(carpeta);
		Path archivo = Files.createDirectories(carpeta.resolve("config")).resolve("subtitulo.json");
		Files.writeString(archivo, "{\"x\": 1.5, \"y\": -2}");
		ConfigSubs.cargar();
		// Fractions outside 0..1 are clamped: x 1.5 gives the full width 400, and y -2 gives 0.
		assertEquals(List.of(400, 0), List.of(ConfigSubs.centroX(400), ConfigSubs.borde(200)));
		Files.writeString(archivo, "{\"x\": 0.25}");
		ConfigSubs.cargar();
		// A file with only x is not used, so the default applies: centre 200 of 400 and the edge
		// at 186 of 240.
		assertEquals(List.of(200, 186), List.of(ConfigSubs.centroX(400), ConfigSubs.borde(240)));
		Files.writeString(archivo, "no es json");
		ConfigSubs.cargar();
		// Text that is not JSON leaves the default position rather than throwing.
		assertFalse(ConfigSubs.personalizada());
	}

	@Test
	void dibujoPartidoConElNombreEnSuColor() {
		class_310 client = new class_310();
		// 100 px de pantalla dejan lineas de 60 px, 10 letras
		class_332 context = new class_332(100, 240);
		// The name wraps word by word into three lines and the text takes a fourth, each centred
		// on x 50 and 10 px below the one before. The positions fit 6 px a character: "Lancelot "
		// is 54 px wide and so starts at 50 − 27 = 23. The name and its ": " take the 0xFF0000
		// colour, the text takes 0x00FF00, and both get full alpha.
		int borde = DibujoSubs.dibujar(context, client, "Sir Lancelot del Lago", "Hola", -1, 1, 0xFF0000,
			0x00FF00, 50, 100);
		assertEquals(List.of(new class_332.Texto("Sir ", 38, 59, 0xFFFF0000),
			new class_332.Texto("Lancelot ", 23, 69, 0xFFFF0000), new class_332.Texto("del Lago: ", 20, 79, 0xFFFF0000),
			new class_332.Texto("Hola", 38, 89, 0xFF00FF00)), context.textos);
		assertEquals(54, borde);

		context = new class_332(100, 240);
		// With 2 in place of -1 only the first two letters of the text are drawn, while the name
		// stays whole.
		DibujoSubs.dibujar(context, client, "Sir Lancelot del Lago", "Hola", 2, 1, 0xFF0000, 0x00FF00, 50, 100);
		assertEquals("Ho", context.textos.get(3).texto());

		context = new class_332(427, 240);
		// With 0.01 in place of 1 nothing is drawn and the given 100 comes back unchanged.
		assertEquals(100, DibujoSubs.dibujar(context, client, null, "Hola", -1, 0.01f, 50, 100));
		assertTrue(context.textos.isEmpty());

		DibujoSubs.Caja caja = DibujoSubs.medir(client, null, "Hola", 427, 5, 186);
		// For "Hola" on a 427-wide screen with bottom 186, the box spans x 0..32 and y 172..186.
		assertEquals(List.of(0, 172, 32, 186), List.of(caja.izquierda(), caja.arriba(), caja.derecha(), caja.abajo()));
	}
}
