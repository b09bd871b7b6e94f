/*
 * Checks ArchivoSubs.leer on subtitle files written to a temporary folder. Timed lines in plain or
 * LRC form come back sorted by time. Options and colours come from key = value lines or a JSON
 * object. Bad input raises IllegalArgumentException with the line number. A last test covers
 * formatearTiempo.
 */
package com.prirevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevan.ArchivoSubs.Linea;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchivoSubsTest {
	@TempDir
	Path carpeta;

	/**
	 * Every call overwrites the same file "sub" in the per-test folder, so one test can read
	 * several contents in turn.
	 */
	private ArchivoSubs.Subs leer(String contenido) throws IOException {
		Path archivo = carpeta.resolve("sub");
		Files.writeString(archivo, contenido);
		return ArchivoSubs.leer(archivo);
	}

	@Test
	void textoPlanoYLrc() throws IOException {
		ArchivoSubs.Subs subs = leer("""
				# comentario
				// otro comentario
				[ar:Artista]
				0:02   [Narrador] En un lugar
				1:02:30.5 Con horas
				[00:01.00][00:03,5]<00:01.20>Hola <00:01.50>mundo
				[00:05.00][Verso]
				0:04
				""");
		// Expected list traced: two leading tags on one line give two entries at 1 s and 3.5 s
		// (the comma read as a decimal point), and the <mm:ss.xx> word stamps are dropped from the
		// text. 1:02:30.5 is 3600 + 150 + 30.5 = 3750.5 s. The comment lines and the [ar:...] tag
		// give no entry. A bracket after LRC tags stays as text ([Verso]), while one after a plain
		// time becomes the name.
		assertEquals(List.of(new Linea(1, null, "Hola mundo"), new Linea(2, "Narrador", "En un lugar"),
			new Linea(3.5, null, "Hola mundo"), new Linea(4, null, ""), new Linea(5, null, "[Verso]"),
			new Linea(3750.5, null, "Con horas")), subs.lineas());
		// With no option lines the defaults are fade off, white text and no separate name colour.
		assertFalse(subs.opciones().fade);
		assertEquals(0xFFFFFF, subs.opciones().color);
		assertNull(subs.opciones().colorNombre);
	}

	@Test
	void opcionesColoresYBom() throws IOException {
		// The leading BOM is skipped, si, sí and 1 all count as true, and 0,5 is read with a
		// comma.
		ArchivoSubs.Opciones texto = leer("\uFEFFfade = si\nletra_por_letra = s\u00ed\nvelocidad = 500\n"
			+ "bucle = 1\nvolumen = 0,5\ncolor = Gris Oscuro\ncolor_nombre = #ff8800\n[Ana] = c\u00e9leste\n"
			+ "[00:01.00][Ana] = no es un color\n").opciones();
		assertTrue(texto.fade && texto.letraPorLetra && texto.bucle);
		// Out-of-range numbers are clamped, not rejected: velocidad 500 gives 200 here, and below,
		// velocidad 0 gives 1 and volumen -1 gives 0.
		assertEquals(200, texto.velocidad);
		assertEquals(0.5, texto.volumen);
		assertEquals(0x555555, texto.color);
		assertEquals(0xFF8800, texto.colorNombre);
		// Only the untimed [Ana] = céleste line becomes a character colour, stored under the
		// lower-cased name. The timed [00:01.00][Ana] line is a subtitle, so its text is not read
		// as a colour.
		assertEquals(Map.of("ana", 0x55FFFF), texto.personajes);

		// In JSON, keys that parse as times become lines, with an optional [name] at the start of
		// the value. Keys in brackets are characters. Option keys match with spaces or camel case
		// ("Letra por letra", "colorNombre"). Colour names match in any case and with spaces or
		// underscores.
		ArchivoSubs.Subs json = leer("\uFEFF{\"Letra por letra\": true, \"velocidad\": 0, \"volumen\": -1,"
			+ " \"colorNombre\": \"ROSA\", \"[H\u00e9roe]\": \"dark_red\", \"1:00\": \"Fin\", \"0:02\": \"[H\u00e9roe] Hola\"}");
		assertEquals(List.of(new Linea(2, "H\u00e9roe", "Hola"), new Linea(60, null, "Fin")), json.lineas());
		assertTrue(json.opciones().letraPorLetra);
		assertEquals(1, json.opciones().velocidad);
		assertEquals(0, json.opciones().volumen);
		assertEquals(0xFF69B4, json.opciones().colorNombre);
		assertEquals(Map.of("h\u00e9roe", 0xAA0000), json.opciones().personajes);
	}

	@Test
	void erroresConSuNumeroDeLinea() {
		Map<String, String> casos = Map.of(
			"fade = quiza", "linea 1: valor no valido (usa true o false): quiza",
			"\n\ncolor = marron", "linea 3: color desconocido: marron (usa un nombre como rojo o un codigo como #FF8800)",
			"0:01 bien\nsin tiempo", "linea 2: no valida: sin tiempo",
			"velocidad = NaN", "linea 1: numero no valido: NaN",
			"[Ana] = #12345", "linea 1: color desconocido: #12345 (usa un nombre como rojo o un codigo como #FF8800)",
			"tamano = 3", "linea 1: opcion desconocida: tamano");
		casos.forEach((contenido, mensaje) -> assertEquals(mensaje,
			assertThrows(IllegalArgumentException.class, () -> leer(contenido)).getMessage()));
		// A JSON null value also fails, but the test requires only some RuntimeException, with no
		// message checked.
		assertThrows(RuntimeException.class, () -> leer("{\"fade\": null}"));
	}

	@Test
	void formatearTiempo() {
		// 72.5 s truncates to 1:12, minutes never roll into hours (3725 s is 62:05), and a
		// negative time shows as 0:00.
		assertEquals("1:12", ArchivoSubs.formatearTiempo(72.5));
		assertEquals("62:05", ArchivoSubs.formatearTiempo(3725));
		assertEquals("0:00", ArchivoSubs.formatearTiempo(-3));
	}
}
