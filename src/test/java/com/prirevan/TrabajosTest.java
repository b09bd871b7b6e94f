/*
 * Drives the whole mod through the Juego launcher. Each test starts a fresh game on its own
 * temporary folder, then sends commands, keys, mouse actions and waits. It then checks the texts
 * of the last drawn frame or the chat lines. Subtitle folders are written under
 * subsSound/<name>/sub.lrc before the command that plays them. Waits advance the game at 20 ticks
 * a second, so times in the files and in the waits line up.
 */
package com.prirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import juego.Juego;
import net.minecraft.class_2168;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cada trabajo del mod, tal como lo corre el lanzador: comandos, paquetes, ticks y cuadros. */
class TrabajosTest {
	@TempDir
	Path carpeta;
	Juego juego;

	@BeforeEach
	void arrancar() {
		// Each new Juego empties the stub's listeners and key bindings before loading the mod
		// again.
		juego = new Juego(carpeta);
	}

	@AfterEach
	void cerrar() {
		// Closing fires the client-stopping listeners and releases the OpenAL device, so the next
		// test can open it again.
		juego.cerrar();
	}

	private void hacer(String... acciones) {
		for (String accion : acciones) juego.accion(accion);
	}

	private String pantalla() {
		// Joins the texts of the last frame with |, so an empty frame gives an empty string.
		return String.join("|", juego.cuadro().stream().map(class_332.Texto::texto).toList());
	}

	private List<String> mensajes() {
		// These are the chat lines the stub player has received, in order; tests match entries or
		// the last few.
		return juego.cliente.field_1724.mensajes;
	}

	private void subs(String nombre, String contenido) throws IOException {
		// Each folder under subsSound is one name for the commands. Writing again replaces
		// sub.lrc, as the reload test needs.
		Path dir = Files.createDirectories(carpeta.resolve("subsSound").resolve(nombre));
		Files.writeString(dir.resolve("sub.lrc"), contenido);
	}

	@Test
	void primerArranqueCreaElEjemploSinSobrescribirlo() throws IOException {
		Path ejemplo = carpeta.resolve("subsSound/ejemplo/sub.lrc");
		// Starting a game writes the example file when it is missing, and the restart below keeps
		// the user's edit.
		assertTrue(Files.readString(ejemplo).contains("[00:01.00][Narrador] Hola, este es un subtitulo de ejemplo."));
		Files.writeString(ejemplo, "[00:00.00] Mio");
		juego.cerrar();
		juego = new Juego(carpeta);
		assertEquals("[00:00.00] Mio", Files.readString(ejemplo));
	}

	@Test
	void mostrarSeDesvaneceEnSusUltimosDiezTicks() {
		hacer("/subtitulo mostrar @a 1 Hola mundo");
		assertEquals(List.of(new class_332.Texto("Hola mundo", 183, 175, 0xFFFFFFFF)), juego.cuadro());
		hacer("esperar 0.6");
		// The mostrar line and the wait have run 1 + 12 ticks of its 20, leaving 7 of the last 10:
		// alpha 0.7 × 255 = 178 = 0xB2.
		assertEquals(0xB2, juego.cuadro().get(0).color() >>> 24);
		hacer("esperar 0.4");
		// 8 more ticks pass the 20, so the line is gone.
		assertEquals("", pantalla());
	}

	@Test
	void playSinAudioSigueSuReloj() throws IOException {
		subs("reloj", "color_nombre = amarillo\n[Ana] = rosa\n[00:00.00][Ana] Hola\n"
			+ "[00:00.40] Sin nombre\n[00:00.80][Bea] Adios\n[00:01.20]\n");
		hacer("/subtitulo play @a reloj");
		// Ana's name and text both take her own colour rosa (0xFF69B4) over color_nombre amarillo.
		assertEquals(List.of(0xFFFF69B4, 0xFFFF69B4), juego.cuadro().stream().map(class_332.Texto::color).toList());
		assertEquals("Ana: |Hola", pantalla());
		hacer("esperar 0.5");
		assertEquals("Sin nombre", pantalla());
		hacer("esperar 0.4");
		// Bea has no colour of her own, so her name takes amarillo (0xFFFF55) and her text stays
		// white.
		assertEquals(List.of(0xFFFFFF55, 0xFFFFFFFF), juego.cuadro().stream().map(class_332.Texto::color).toList());
		hacer("esperar 0.4");
		// After 27 ticks (1.35 s), the empty line at 1.20 s has cleared the screen.
		assertEquals("", pantalla());
	}

	@Test
	void playConAudioSigueLaFuenteYSePausa() throws IOException {
		subs("tono", "[00:00.00] Uno\n[00:00.60] Dos\n");
		// A sound.ogg beside sub.lrc makes play follow the audio source's position instead of its
		// own clock.
		try (InputStream ogg = getClass().getResourceAsStream("/tono/sound.ogg")) {
			Files.copy(ogg, carpeta.resolve("subsSound/tono/sound.ogg"));
		}
		hacer("/subtitulo play @a tono", "esperar 0.3");
		assertEquals("Uno", pantalla());
		// While the pause screen is open the subtitles hold, so 0.8 s later Uno still shows. After
		// resuming, 0.3 + 0.8 s passes the 0.60 line.
		hacer("pausa", "esperar 0.8");
		assertEquals("Uno", pantalla());
		hacer("pausa", "esperar 0.8");
		assertEquals("Dos", pantalla());
	}

	@Test
	void stopDetieneUnaOTodas() throws IOException {
		subs("a", "[00:00.00] A\n[00:09.00] fin\n");
		subs("b", "[00:00.00] B\n[00:09.00] fin\n");
		hacer("/subtitulo play @a a", "/subtitulo play @a b");
		// Two sessions show together, one text each.
		assertEquals("A|B", pantalla());
		hacer("/subtitulo stop @a a");
		assertEquals("B", pantalla());
		// stop with only the target ends every session of that target.
		hacer("/subtitulo play @a a", "/subtitulo stop @a");
		assertEquals("", pantalla());
	}

	@Test
	void reloadLeeElArchivoNuevoSinReiniciar() throws IOException {
		subs("a", "[00:00.00] Viejo\n[00:09.00] fin\n");
		hacer("/subtitulo play @a a");
		subs("a", "[00:00.00] Nuevo\n[00:09.00] fin\n");
		hacer("/subtitulo reload a");
		assertEquals("Nuevo", pantalla());
		// The running session takes the new lines at once without a restart, and the message
		// reports 1.
		assertTrue(mensajes().contains("[barra verde] [Subtitulo] Subtitulos recargados (1)"));
	}

	@Test
	void seekSaltaYRechazaUnTiempoMalo() throws IOException {
		subs("a", "[00:00.00] Cero\n[00:05.00] Cinco\n[00:09.00] Nueve\n");
		hacer("/subtitulo play @a a", "/subtitulo seek @a a 0:05");
		assertEquals("Cinco", pantalla());
		// A plain number of seconds works as well as m:ss.
		hacer("/subtitulo seek @a a 9.5");
		assertEquals("Nueve", pantalla());
		hacer("/subtitulo seek @a a abc", "/subtitulo seek @a a.b 1", "/subtitulo play @a nada");
		// Each failure gives one red chat line and no exception: a bad time, a name with a dot,
		// and a missing folder.
		assertEquals(List.of("[chat rojo] Tiempo no valido: abc (usa 75.5 o 01:15)",
			"[chat rojo] Nombre de carpeta no valido: a.b", "[chat rojo] No existe la carpeta nada en subsSound"),
			mensajes().subList(mensajes().size() - 3, mensajes().size()));
	}

	@Test
	void unArchivoMaloDaSuNumeroDeLinea() throws IOException {
		subs("mal", "fade = true\nfoo = 1\n");
		hacer("/subtitulo play @a mal");
		assertTrue(mensajes().contains("[chat rojo] [Subtitulo] No se pudo leer sub.lrc de mal: linea 2: opcion desconocida: foo"));
	}

	@Test
	void sugiereLasCarpetas() throws Exception {
		subs("otra", "[00:00.00] x\n");
		class_2168 fuente = new class_2168(juego.servidor, juego.jugador, 4);
		// The suggestions are the subsSound folders, the example included, filtered by the typed
		// prefix.
		assertEquals(List.of("ejemplo", "otra"),
			juego.comandos.getCompletionSuggestions("subtitulo play @a ", fuente).get().getList());
		assertEquals(List.of("ejemplo"),
			juego.comandos.getCompletionSuggestions("subtitulo play @a ej", fuente).get().getList());
	}

	@Test
	void pantallaDePosicionMueveGuardaYRestablece() {
		// With no screen open, K goes through KeyBindingHelper and opens the position screen.
		hacer("tecla K");
		assertInstanceOf(PantallaPosicion.class, juego.cliente.field_1755);
		assertTrue(pantalla().contains("Drag the subtitle with the mouse|Arrow keys move it 1 px, with Shift 5 px"));
		assertTrue(pantalla().endsWith("Reset|Done"));
		// El cuadro de ejemplo ocupa x 119..307, y 172..186: se coge y se suelta 100 px mas arriba,
		// 3 px a la derecha del centro, donde el iman lo devuelve al centro.
		hacer("clic 200 180", "arrastrar 203 80", "soltar 203 80", "tecla DERECHA shift", "tecla ARRIBA", "tecla ESC");
		// ESC closes the screen and saves the position to config/subtitulo.json.
		assertNull(juego.cliente.field_1755);
		Path config = carpeta.resolve("config/subtitulo.json");
		assertTrue(Files.exists(config));
		hacer("/subtitulo mostrar @a 1 Hola");
		// Snapped back to the centre 213, then Shift+Right adds 5 px and Up takes 1 px. "Hola" (24
		// px) starts at 213 − 12 + 5 = 206, and y is 175 − 100 − 1 = 74.
		assertEquals(List.of(new class_332.Texto("Hola", 206, 74, 0xFFFFFFFF)), juego.cuadro());

		juego.cerrar();
		juego = new Juego(carpeta);
		hacer("/subtitulo mostrar @a 1 Hola");
		// A new game loads the saved position from the file.
		assertEquals(74, juego.cuadro().get(0).y());
		hacer("tecla K", "clic 110 14");
		// The click at 110,14 is Reset, which deletes the file.
		assertFalse(Files.exists(config));
		hacer("clic 260 14", "/subtitulo mostrar @a 1 Hola");
		// The click at 260,14 is Done, and the text goes back to the default y 175.
		assertEquals(175, juego.cuadro().get(0).y());
	}

	@Test
	void desconectarLimpiaTodo() throws IOException {
		subs("a", "[00:00.00] A\n[00:09.00] fin\n");
		hacer("/subtitulo play @a a", "/subtitulo mostrar @a 5 Hola", "desconectar");
		// Disconnecting drops every session and the shown text, so the next frame is empty.
		assertTrue(ReproductorSubs.sesiones().isEmpty());
		assertEquals("", pantalla());
	}

	@Test
	void hacenFaltaPermisosDeNivelDos() throws Exception {
		// The reload node needs level 2: at level 0 the node is unknown to the source and execute
		// throws, while at level 2 it returns 1.
		assertThrows(CommandSyntaxException.class, () ->
			juego.comandos.execute("subtitulo reload", new class_2168(juego.servidor, juego.jugador, 0)));
		assertEquals(1, juego.comandos.execute("subtitulo reload", new class_2168(juego.servidor, juego.jugador, 2)));
	}
}
