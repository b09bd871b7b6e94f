package com.prirevan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lee archivos de subtitulos en formato de texto o en formato JSON.
 *
 * <p><b>Formato de texto</b> &mdash; cada linea de dialogo empieza con su tiempo y sigue,
 * opcionalmente, con el nombre del personaje entre corchetes y el texto:
 * <pre>{@code
 * 0:02   [Narrador] En un lugar muy lejano...
 * 0:08   [Heroe] Hola! Soy el protagonista.
 * }</pre>
 * Las lineas vacias y las que empiezan con {@code #} o {@code //} se ignoran.
 *
 * <p>Opciones (en lineas sueltas, en cualquier lugar del archivo):
 * <pre>{@code
 * fade = true
 * letraPorLetra = true
 * velocidad = 40         <- entre 1 y 200
 * bucle = true
 * volumen = 0.5          <- entre 0 y 1
 * color = blanco         <- color del texto (tambien #FF8C00 en hexadecimal)
 * colorNombre = dorado   <- color de los nombres
 * }</pre>
 * Para darle un color a cada personaje se usan lineas {@code [Nombre] = color}; el nombre se
 * compara sin importar mayusculas o minusculas:
 * <pre>{@code
 * [Narrador] = dorado
 * [Heroe] = #55FFFF
 * }</pre>
 * Los nombres de color pueden ir con o sin acentos: blanco, negro, gris, grisoscuro, rojo,
 * rojooscuro, naranja, dorado, amarillo, verde, verdeoscuro, celeste, cian, azul, azuloscuro,
 * morado, magenta, rosa (y sus equivalentes en ingles).
 *
 * <p>Tambien se acepta el formato LRC: uno o varios tiempos entre corchetes al inicio de la
 * linea (cada uno agrega la misma linea). Las marcas de palabra &lt;0:00.00&gt; se ignoran, las
 * lineas de metadatos como {@code [ar:...]} tambien, y un texto entre corchetes sin nada despues,
 * como [Verso], se lee como texto normal.
 * <pre>{@code
 * [00:02.00]En un lugar muy lejano...
 * [00:08.50]Hola! Soy el protagonista.
 * }</pre>
 *
 * <p><b>Formato JSON</b> &mdash; las claves que empiezan con un digito son tiempos, las que van
 * entre corchetes son colores de personaje y el resto son opciones:
 * <pre>{@code
 * {
 *   "fade": true,
 *   "color": "blanco",
 *   "[Narrador]": "dorado",
 *   "0:02": "[Narrador] En un lugar muy lejano...",
 *   "0:08": "[Heroe] Hola! Soy el protagonista."
 * }
 * }</pre>
 */
public final class ArchivoSubs {
    /** Patron de un tiempo: m:ss o h:mm:ss, con decimales opcionales. */
    private static final String TIEMPO = "\\d+(?::\\d+){1,2}(?:[.,]\\d+)?";

    /** Una linea de subtitulo lista para mostrar: tiempo inicial, personaje opcional y texto. */
    public record Linea(double inicio, String nombre, String texto) {}

    /** Opciones que el archivo puede traer. {@code colorNombre} nulo quiere decir que no se fijo. */
    public static final class Opciones {
        public boolean fade = false;
        public boolean letraPorLetra = false;
        public double velocidad = 30.0;
        public boolean bucle = false;
        public double volumen = 1.0;
        public int color = 0xFFFFFF;
        /** Color de los nombres, o null si el archivo no lo indica. */
        public Integer colorNombre = null;
        /** Color de cada personaje, por su nombre normalizado con {@link #claveNombre}. */
        public final Map<String, Integer> personajes = new HashMap<>();
    }

    /** El resultado de leer un archivo: sus dialogos (ya ordenados por tiempo) y sus opciones. */
    public record Subs(List<Linea> lineas, Opciones opciones) {}

    /** Un tiempo suelto al inicio, seguido opcionalmente del texto. */
    private static final Pattern PLANA = Pattern.compile("^(" + TIEMPO + ")(?:\\s+(.*))?$");
    /** Un tiempo entre corchetes, al inicio. */
    private static final Pattern LRC_TIEMPO = Pattern.compile("^\\[(" + TIEMPO + ")\\]");
    /** Grupos sin tiempo tipicos de las letras (ti/ar/al/by), que se deben ignorar. */
    private static final Pattern METADATO = Pattern.compile("^\\[[A-Za-z]+:[^\\]]*\\]\\s*$");
    private static final Pattern OPCION = Pattern.compile("^([A-Za-z_]+)\\s*=\\s*(.+)$");
    /** Asignacion de color a un personaje: {@code [Heroe] = rojo}. */
    private static final Pattern PERSONAJE = Pattern.compile("^\\[([^\\]]{1,32})\\]\\s*=\\s*(.+)$");
    /** Nombre de personaje del comienzo del texto. */
    private static final Pattern NOMBRE = Pattern.compile("^\\[([^\\]]{1,32})\\]\\s*(.*)$");
    /** Marcas de palabra <0:15.00> del LRC enriquecido: se ignoran. */
    private static final Pattern PALABRA_LRC = Pattern.compile("<" + TIEMPO + ">");
    private static final Pattern HEX = Pattern.compile("^#([0-9A-Fa-f]{6})$");

    private static final Map<String, Integer> COLORES = Map.ofEntries(
            Map.entry("blanco", 0xFFFFFF), Map.entry("white", 0xFFFFFF),
            Map.entry("negro", 0x000000), Map.entry("black", 0x000000),
            Map.entry("gris", 0xAAAAAA), Map.entry("gray", 0xAAAAAA), Map.entry("grey", 0xAAAAAA),
            Map.entry("grisoscuro", 0x555555), Map.entry("darkgray", 0x555555),
            Map.entry("rojo", 0xFF5555), Map.entry("red", 0xFF5555),
            Map.entry("rojooscuro", 0xAA0000), Map.entry("darkred", 0xAA0000),
            Map.entry("naranja", 0xFF8000), Map.entry("orange", 0xFF8000),
            Map.entry("dorado", 0xFFAA00), Map.entry("gold", 0xFFAA00),
            Map.entry("amarillo", 0xFFFF55), Map.entry("yellow", 0xFFFF55),
            Map.entry("verde", 0x55FF55), Map.entry("green", 0x55FF55),
            Map.entry("verdeoscuro", 0x00AA00), Map.entry("darkgreen", 0x00AA00),
            Map.entry("celeste", 0x55FFFF), Map.entry("aqua", 0x55FFFF),
            Map.entry("cian", 0x00AAAA), Map.entry("cyan", 0x00AAAA),
            Map.entry("azul", 0x5555FF), Map.entry("blue", 0x5555FF),
            Map.entry("azuloscuro", 0x0000AA), Map.entry("darkblue", 0x0000AA),
            Map.entry("morado", 0xAA00AA), Map.entry("purple", 0xAA00AA),
            Map.entry("magenta", 0xFF55FF),
            Map.entry("rosa", 0xFF69B4), Map.entry("pink", 0xFF69B4));

    private ArchivoSubs() {}

    /** Lee un archivo, detecta el formato solo y devuelve sus dialogos junto con las opciones. */
    public static Subs leer(Path archivo) throws IOException {
        String contenido = new String(Files.readAllBytes(archivo), StandardCharsets.UTF_8);
        // Drops a leading byte-order mark so the first line can still match a time or option
        // pattern, and so the JSON check below can see '{'.
        if (!contenido.isEmpty() && contenido.charAt(0) == '\uFEFF') contenido = contenido.substring(1);
        Opciones opciones = new Opciones();
        // The format is chosen only by the first non-blank character. Content starting with '{'
        // always goes to JSON, and a JSON error is thrown rather than retried as text.
        List<Linea> lineas = contenido.trim().startsWith("{")
                ? leerJson(contenido, opciones)
                : leerTexto(contenido, opciones);
        // List.sort is stable, so lines with the same start time keep their file order. This
        // includes the copies made for repeated LRC times.
        lineas.sort(Comparator.comparingDouble(Linea::inicio));
        return new Subs(lineas, opciones);
    }

    /** Convierte segundos al formato m:ss usado en los archivos (72.5 -> "1:12"). */
    public static String formatearTiempo(double segundos) {
        // Fractions are truncated and hours are not split out: 72.5 gives "1:12" and 3725 gives
        // "62:05". Negative input gives "0:00", and so does NaN because it casts to 0.
        int total = (int) Math.max(0, segundos);
        return String.format(Locale.ROOT, "%d:%02d", total / 60, total % 60);
    }

    /** Como se guarda un nombre para compararlo entre mayusculas y minusculas. */
    public static String claveNombre(String nombre) {
        // Character colors are stored under this key and must be looked up through it too.
        // Otherwise "[Heroe]" and "heroe" would not match.
        return nombre.trim().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------------------------------

    private static List<Linea> leerTexto(String contenido, Opciones opciones) {
        List<Linea> lineas = new ArrayList<>();
        // Splits on any line break (\n, \r\n or \r). Trailing empty rows are dropped by split.
        String[] filas = contenido.split("\\R");
        for (int i = 0; i < filas.length; i++) {
            String fila = filas[i].trim();
            // Metadata tags such as [ar:...] must be skipped here. Otherwise they would reach
            // analizarLinea, which rejects them as invalid. "[00:02]" does not match METADATO
            // because its key must be letters.
            if (fila.isEmpty() || fila.startsWith("#") || fila.startsWith("//")
                    || METADATO.matcher(fila).matches()) continue;
            try {
                // Options are tested first. Any "word = value" line is an option, and an unknown
                // key is an error rather than dialogue. Later options override earlier ones.
                Matcher opcion = OPCION.matcher(fila);
                if (opcion.matches()) {
                    aplicarOpcion(opciones, opcion.group(1), opcion.group(2));
                    continue;
                }
                // "[Nombre] = color": se descarta si la linea empieza con un tiempo entre
                // corchetes, porque entonces es un dialogo en formato LRC.
                Matcher personaje = PERSONAJE.matcher(fila);
                if (personaje.matches() && !LRC_TIEMPO.matcher(fila).find()) {
                    opciones.personajes.put(claveNombre(personaje.group(1)), color(personaje.group(2)));
                    continue;
                }
                analizarLinea(fila, lineas);
            } catch (IllegalArgumentException e) {
                // Rewraps any IllegalArgumentException, including NumberFormatException, with a
                // 1-based line number. Only the message is kept, not the cause.
                throw new IllegalArgumentException("linea " + (i + 1) + ": " + e.getMessage());
            }
        }
        return lineas;
    }

    private static List<Linea> leerJson(String contenido, Opciones opciones) {
        List<Linea> lineas = new ArrayList<>();
        // Fails if the top level is not an object. In getAsString, non-primitive values such as null,
        // objects or arrays also fail. Booleans and numbers come through as strings, so true and
        // 0.5 still work with booleano and numero. JSON errors carry no line number.
        JsonObject objeto = JsonParser.parseString(contenido).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entrada : objeto.entrySet()) {
            String clave = entrada.getKey().trim();
            String valor = entrada.getValue().getAsString();
            // Las claves que empiezan con un digito son tiempos; entre corchetes, colores de
            // personaje; el resto, opciones.
            if (!clave.isEmpty() && Character.isDigit(clave.charAt(0))) {
                List<Double> tiempos = new ArrayList<>();
                tiempos.add(Subtitulo.parsearTiempo(clave));
                agregar(lineas, tiempos, valor);
            } else if (clave.length() > 2 && clave.startsWith("[") && clave.endsWith("]")) {
                opciones.personajes.put(claveNombre(clave.substring(1, clave.length() - 1)), color(valor));
            } else {
                aplicarOpcion(opciones, clave, valor);
            }
        }
        return lineas;
    }

    /** Lee una linea con uno o varios tiempos entre corchetes (formato LRC), o con un tiempo
     *  suelto al inicio, y agrega la misma linea una vez por cada tiempo. */
    private static void analizarLinea(String fila, List<Linea> destino) {
        List<Double> tiempos = new ArrayList<>();
        String pendiente = fila;
        Matcher coincidencia;
        // LRC_TIEMPO is anchored, so it is rematched on the shrinking remainder each time. "[0:01]
        // [0:05]Hi" gives times 1 and 5 with the same text "Hi".
        while ((coincidencia = LRC_TIEMPO.matcher(pendiente)).find()) {
            tiempos.add(Subtitulo.parsearTiempo(coincidencia.group(1)));
            pendiente = pendiente.substring(coincidencia.end()).stripLeading();
        }
        // The plain "m:ss text" form is tried only when there was no bracketed time. A time with
        // nothing after it yields a line with empty text.
        if (tiempos.isEmpty()) {
            Matcher plana = PLANA.matcher(fila);
            if (!plana.matches()) throw new IllegalArgumentException("no valida: " + fila);
            tiempos.add(Subtitulo.parsearTiempo(plana.group(1)));
            pendiente = plana.group(2) == null ? "" : plana.group(2);
        }
        agregar(destino, tiempos, pendiente);
    }

    private static void agregar(List<Linea> destino, List<Double> tiempos, String bruto) {
        // Word stamps are removed before the name check, so a stamp cannot hide a leading [Name].
        String resto = PALABRA_LRC.matcher(bruto).replaceAll("").trim();
        String nombre = null;
        String texto = resto;
        // Un personaje entre corchetes al inicio del texto. Solo aplica si queda luego algo mas; asi
        // "[Verso]" solito se conserva como texto normal.
        Matcher coincidencia = NOMBRE.matcher(resto);
        // NOMBRE takes at most 32 characters without ']'. A longer bracket, or a blank one like "[
        // ] hi", stays part of the text.
        if (coincidencia.matches()) {
            String candidato = coincidencia.group(1).trim();
            String despues = coincidencia.group(2).trim();
            if (!candidato.isEmpty() && !despues.isEmpty()) {
                nombre = candidato;
                texto = despues;
            }
        }
        for (double tiempo : tiempos) destino.add(new Linea(tiempo, nombre, texto));
    }

    // ---------------------------------------------------------------------------------------

    private static void aplicarOpcion(Opciones opciones, String clave, String valor) {
        // Text-format keys can contain only letters and underscores, but JSON keys may also use
        // spaces or hyphens. "Letra_Por-Letra" and "letra por letra" both reach "letraporletra".
        String c = clave.trim().toLowerCase(Locale.ROOT)
                .replace("_", "").replace("-", "").replace(" ", "");
        String v = valor.trim();
        switch (c) {
            case "fade" -> opciones.fade = booleano(v);
            case "letraporletra" -> opciones.letraPorLetra = booleano(v);
            // Out-of-range numbers are clamped, not rejected: velocidad = 500 becomes 200, and
            // volumen = -1 becomes 0.
            case "velocidad" -> opciones.velocidad = numero(v, 1, 200);
            case "bucle" -> opciones.bucle = booleano(v);
            case "volumen" -> opciones.volumen = numero(v, 0, 1);
            case "color", "colortexto" -> opciones.color = color(v);
            case "colornombre" -> opciones.colorNombre = color(v);
            default -> throw new IllegalArgumentException("opcion desconocida: " + clave);
        }
    }

    /**
     * Hex needs '#' and exactly six digits. Names lose accents (NFD, then marks removed), case,
     * spaces, underscores and hyphens, so "Gris Oscuro" finds "grisoscuro".
     */
    private static int color(String valor) {
        String v = valor.trim();
        Matcher hex = HEX.matcher(v);
        if (hex.matches()) return Integer.parseInt(hex.group(1), 16);
        String nombre = Normalizer.normalize(v, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).replaceAll("[\\s_\\-]", "");
        Integer color = COLORES.get(nombre);
        if (color == null) throw new IllegalArgumentException(
                "color desconocido: " + valor + " (usa un nombre como rojo o un codigo como #FF8800)");
        return color;
    }

    private static boolean booleano(String valor) {
        switch (valor.toLowerCase(Locale.ROOT)) {
            // Accepts "sí" with the accent as well as "si". The value arrives already trimmed from
            // aplicarOpcion.
            case "true", "si", "s\u00ed", "yes", "1" -> { return true; }
            case "false", "no", "0" -> { return false; }
            default -> throw new IllegalArgumentException("valor no valido (usa true o false): " + valor);
        }
    }

    private static double numero(String valor, double min, double max) {
        double n;
        try {
            // A comma is read as the decimal point: "0,5" gives 0.5. "Infinity" parses and is then
            // clamped to max.
            n = Double.parseDouble(valor.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("numero no valido: " + valor);
        }
        // NaN is rejected explicitly because Math.min and Math.max would pass it through the
        // clamp.
        if (Double.isNaN(n)) throw new IllegalArgumentException("numero no valido: " + valor);
        return Math.max(min, Math.min(max, n));
    }
}
