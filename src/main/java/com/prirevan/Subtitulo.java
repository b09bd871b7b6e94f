/*
 * Registers a server-side /subtitulo command tree that sends subtitle and playback-control packets
 * to selected players, and seeds an example subtitle folder under the game directory. At
 * initialization crearEjemplo writes ejemplo/sub.lrc once, then the registration callback builds
 * the tree. The handlers check folder names with nombreValido, and seek also converts its time
 * text with parsearTiempo. mostrar writes text and a tick count on PAQUETE_SUBTITULO, while play,
 * stop, reload and seek all go through enviarControl, which writes an action byte, a folder name
 * and a double on PAQUETE_CONTROL. The server keeps no playback state of its own, and each handler
 * returns the number of targeted players, or 0 when a check fails.
 */
package com.prirevan;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servidor de Subtitulo.
 *
 * Comandos (OP nivel 2):
 *   /subtitulo mostrar <jugadores> <segundos> <texto>   -> mensaje manual
 *   /subtitulo play    <jugadores> <carpeta>            -> inicia audio + subtitulos
 *   /subtitulo stop    <jugadores> [carpeta]            -> para la reproducción en curso
 *   /subtitulo reload  [carpeta]                        -> recarga los SUBTÍTULOS (no el audio)
 *   /subtitulo seek    <jugadores> <carpeta> <tiempo>   -> salta a un instante (75.5 o 01:15)
 *
 * Estructura esperada en subsSound/<nombre>/ :
 *   sound.ogg (opcional)   +   sub.json
 *   o bien sound.ogg       +   sub.lrc
 */
public class Subtitulo implements ModInitializer {

    /**
     * Namespace of both packet channel identifiers and of id(), and also the logger name; changing
     * it changes the channel ids that any receiving side has to match.
     */
    public static final String MOD_ID = "subtitulo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Canal para mensajes manuales. */
    public static final class_2960 PAQUETE_SUBTITULO = new class_2960(MOD_ID, "mostrar");
    /** Canal para controlar la reproducción. */
    public static final class_2960 PAQUETE_CONTROL = new class_2960(MOD_ID, "control");

    /** Carpeta, dentro de la del juego, donde se buscan las canciones. */
    public static final String CARPETA_RAIZ = "subsSound";

    /** Acciones del paquete de control. */
    public static final byte ACCION_PLAY = 0;
    /**
     * Each control packet carries one of these codes as its first byte; the four values 0 to 3 are
     * distinct, so a new action needs an unused value and a matching reader.
     */
    public static final byte ACCION_STOP = 1;
    public static final byte ACCION_RELOAD = 2;
    public static final byte ACCION_SEEK = 3;

    /**
     * Allows one or more ASCII letters, digits, underscores or hyphens, so an empty name fails;
     * dots and path separators are excluded, so a name that passes cannot point outside subsSound
     * when it is resolved.
     */
    private static final Pattern NOMBRE_VALIDO = Pattern.compile("[A-Za-z0-9_-]+");

    /** Raíz donde se buscan las canciones. */
    public static Path raiz() {
        // Resolved from the game directory on every call rather than cached, so listing,
        // validation and example creation all use the same path.
        return FabricLoader.getInstance().getGameDir().resolve(CARPETA_RAIZ);
    }

    public static boolean nombreValido(String nombre) {
        // matches() tests the whole string, not a substring: "mi_audio" passes, while "mi audio"
        // and "../x" fail.
        return NOMBRE_VALIDO.matcher(nombre).matches();
    }

    /**
     * Convierte un tiempo escrito como segundos ({@code 75.5}) o como
     * {@code h:m:s} ({@code 01:15}) a segundos totales.
     */
    public static double parsearTiempo(String texto) {
        // Surrounding spaces are dropped and commas become dots, so "75,5" reads as 75.5.
        String limpio = texto.trim().replace(',', '.');
        String[] partes = limpio.split(":");
        // Up to three colon-separated parts are read as h:m:s from the left; a fourth part is
        // rejected before any number is parsed.
        if (partes.length > 3) throw new IllegalArgumentException("tiempo no valido: " + texto);

        double total = 0;
        for (String parte : partes) {
            // Each step multiplies the running total by 60 before adding the next part: "01:15"
            // gives 1, then 1*60+15 = 75, and "1:02:30" gives 1, then 62, then 3750. An empty or
            // non-numeric part makes Double.parseDouble throw NumberFormatException, which seek
            // catches as a RuntimeException.
            total = total * 60 + Double.parseDouble(parte);
        }
        // Double.parseDouble accepts "NaN" and overflows "1e400" to Infinity, so this check,
        // together with the sign test, lets only finite, non-negative seconds through.
        if (total < 0 || Double.isNaN(total) || Double.isInfinite(total)) {
            throw new IllegalArgumentException("tiempo no valido: " + texto);
        }
        return total;
    }

    /** Lista las carpetas disponibles en {@code subsSound/}. */
    public static List<String> listarCarpetas() {
        Path raiz = raiz();
        // A missing root yields an empty list, so suggestions are simply empty until the folder
        // exists.
        if (!Files.isDirectory(raiz)) return List.of();
        try (Stream<Path> flujo = Files.list(raiz)) {
            // Keeps only subdirectories whose names pass nombreValido, so suggestions never offer
            // a name that play, stop, reload or seek would reject; sorting gives a stable
            // suggestion order.
            return flujo.filter(Files::isDirectory)
                    .map(p -> p.getFileName().toString())
                    .filter(Subtitulo::nombreValido)
                    .sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            // A listing failure is logged and falls back to no suggestions instead of throwing out
            // of the suggestion provider.
            LOGGER.warn("No se pudo listar {}", CARPETA_RAIZ, e);
            return List.of();
        }
    }

    /**
     * Fabric calls this when the mod loads; the example folder is created before the command
     * callback is registered.
     */
    @Override
    public void onInitialize() {
        // Running this first means a fresh install already has ejemplo to offer among the folder
        // suggestions.
        crearEjemplo();

        // The tree is built inside the callback, which supplies the dispatcher each time commands
        // are registered; only the dispatcher is passed on.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registrarComandos(dispatcher));

        LOGGER.info("Subtitulo cargado");
    }

    /** Crea la carpeta de ejemplo si aún no existe. */
    private static void crearEjemplo() {
        Path ejemplo = raiz().resolve("ejemplo");
        // Any existing ejemplo path stops the method, so a folder the user has edited, or whose
        // sub.lrc they removed, is never rewritten.
        if (Files.exists(ejemplo)) return;

        try {
            // createDirectories also creates subsSound itself when it is missing.
            Files.createDirectories(ejemplo);
            // Written as UTF-8 so the template text reads correctly when the subtitle loader reads
            // it back as UTF-8.
            Files.writeString(ejemplo.resolve("sub.lrc"), EJEMPLO, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Failure is only logged; initialization continues and the commands are still
            // registered.
            LOGGER.error("No se pudo crear la carpeta de ejemplo en {}", CARPETA_RAIZ, e);
        }
    }

    private static void registrarComandos(CommandDispatcher<class_2168> dispatcher) {
        // The provider calls listarCarpetas on every suggestion request, so folders added while
        // the server runs appear without a restart.
        SuggestionProvider<class_2168> carpetas =
                (contexto, builder) -> class_2172.method_9265(listarCarpetas(), builder);

        // The permission check sits on the root literal, so it guards every subcommand. texto and
        // tiempo are greedy strings, so each must be the last argument of its branch, while nombre
        // is a single word. stop and reload each have an executes with and without nombre, and
        // pass an empty string when nombre is absent.
        dispatcher.register(class_2170.method_9247("subtitulo")
                .requires(source -> source.method_9259(2))

                // --- mostrar: mensaje manual ---
                .then(class_2170.method_9247("mostrar")
                        .then(class_2170.method_9244("jugadores", class_2186.method_9308())
                                .then(class_2170.method_9244("segundos", DoubleArgumentType.doubleArg(0.1, 3600.0))
                                        .then(class_2170.method_9244("texto", StringArgumentType.greedyString())
                                                .executes(Subtitulo::mostrar)))))

                // --- play: audio + subtítulos automáticos ---
                .then(class_2170.method_9247("play")
                        .then(class_2170.method_9244("jugadores", class_2186.method_9308())
                                .then(class_2170.method_9244("nombre", StringArgumentType.word())
                                        .suggests(carpetas)
                                        .executes(Subtitulo::play))))

                // --- stop: para la reproducción en curso ---
                .then(class_2170.method_9247("stop")
                        .then(class_2170.method_9244("jugadores", class_2186.method_9308())
                                .executes(contexto -> stop(contexto, ""))
                                .then(class_2170.method_9244("nombre", StringArgumentType.word())
                                        .suggests(carpetas)
                                        .executes(contexto -> stop(contexto,
                                                StringArgumentType.getString(contexto, "nombre"))))))

                // --- reload: recarga solo los subtítulos ---
                .then(class_2170.method_9247("reload")
                        .executes(contexto -> reload(contexto, ""))
                        .then(class_2170.method_9244("nombre", StringArgumentType.word())
                                .suggests(carpetas)
                                .executes(contexto -> reload(contexto,
                                        StringArgumentType.getString(contexto, "nombre")))))

                // --- seek: salta a un instante ---
                .then(class_2170.method_9247("seek")
                        .then(class_2170.method_9244("jugadores", class_2186.method_9308())
                                .then(class_2170.method_9244("nombre", StringArgumentType.word())
                                        .suggests(carpetas)
                                        .then(class_2170.method_9244("tiempo", StringArgumentType.greedyString())
                                                .executes(Subtitulo::seek))))));
    }

    // -------------------------------------------------------------------------
    // Comandos
    // -------------------------------------------------------------------------

    private static int mostrar(CommandContext<class_2168> contexto) throws CommandSyntaxException {
        Collection<class_3222> jugadores = class_2186.method_9312(contexto, "jugadores");
        double segundos = DoubleArgumentType.getDouble(contexto, "segundos");
        // Seconds become ticks at 20 per second, rounded, with a floor of 1: 2.5 s gives 50 ticks
        // and 0.1 s gives 2, and the argument's 0.1 to 3600 range caps the result at 72000.
        int ticks = (int) Math.max(1, Math.round(segundos * 20));
        String texto = StringArgumentType.getString(contexto, "texto");

        for (class_3222 jugador : jugadores) {
            // Each player gets a freshly built buffer holding the text followed by the tick count;
            // whatever reads PAQUETE_SUBTITULO has to read the fields in that order.
            class_2540 buf = PacketByteBufs.create();
            buf.method_10814(texto);
            buf.method_10804(ticks);
            ServerPlayNetworking.send(jugador, PAQUETE_SUBTITULO, buf);
        }
        // The result counts the players matched by the selector, not confirmed deliveries.
        return jugadores.size();
    }

    private static int play(CommandContext<class_2168> contexto) throws CommandSyntaxException {
        Collection<class_3222> jugadores = class_2186.method_9312(contexto, "jugadores");
        String nombre = StringArgumentType.getString(contexto, "nombre");

        // The name is checked against the pattern before it is resolved, and the folder must then
        // exist as a directory; the presence of sound.ogg or a subtitle file is not checked here.
        if (!nombreValido(nombre) || !Files.isDirectory(raiz().resolve(nombre))) {
            contexto.getSource().method_9213(class_2561.method_43470("No existe la carpeta " + nombre + " en " + CARPETA_RAIZ));
            return 0;
        }

        // play always sends 0 as the double; of the control actions, only seek fills it with a
        // parsed time.
        int enviados = enviarControl(jugadores, ACCION_PLAY, nombre, 0);
        // enviados is assigned once, which makes it effectively final, as the feedback lambda
        // requires.
        contexto.getSource().method_9226(() -> class_2561.method_43470(
                "Reproduciendo " + nombre + " para " + enviados + " jugador(es)"), true);
        return enviados;
    }

    private static int stop(CommandContext<class_2168> contexto, String nombre) throws CommandSyntaxException {
        Collection<class_3222> jugadores = class_2186.method_9312(contexto, "jugadores");
        // An empty name stands for the branch without nombre and skips the pattern check; unlike
        // play, this method does not require the folder to exist on disk.
        if (!nombre.isEmpty() && !nombreValido(nombre)) {
            contexto.getSource().method_9213(class_2561.method_43470("Nombre de carpeta no valido: " + nombre));
            return 0;
        }

        // The empty name is sent unchanged, and the feedback reports it as all subtitles for those
        // players.
        int enviados = enviarControl(jugadores, ACCION_STOP, nombre, 0);
        String detalle = nombre.isEmpty() ? "todos los subtitulos" : nombre;
        contexto.getSource().method_9226(() -> class_2561.method_43470(
                "Detenido " + detalle + " para " + enviados + " jugador(es)"), true);
        return enviados;
    }

    /**
     * Takes no player selector, so, unlike the other handlers, it declares no
     * CommandSyntaxException.
     */
    private static int reload(CommandContext<class_2168> contexto, String nombre) {
        // Same rule as stop: an empty name means nombre was omitted and skips the pattern check.
        if (!nombre.isEmpty() && !nombreValido(nombre)) {
            contexto.getSource().method_9213(class_2561.method_43470("Nombre de carpeta no valido: " + nombre));
            return 0;
        }

        // The targets come from the command source's server through method_9211, method_3760 and
        // method_14571 instead of an argument, and the reported count is the size of that
        // collection.
        int enviados = enviarControl(contexto.getSource().method_9211().method_3760().method_14571(),
                ACCION_RELOAD, nombre, 0);
        String detalle = nombre.isEmpty() ? "todos los subtitulos activos" : nombre;
        contexto.getSource().method_9226(() -> class_2561.method_43470(
                "Recargando " + detalle + " para " + enviados + " jugador(es)"), true);
        return enviados;
    }

    private static int seek(CommandContext<class_2168> contexto) throws CommandSyntaxException {
        Collection<class_3222> jugadores = class_2186.method_9312(contexto, "jugadores");
        String nombre = StringArgumentType.getString(contexto, "nombre");
        // Trimmed so that the feedback echoes the time without surrounding spaces; parsearTiempo
        // trims again, which is harmless.
        String tiempo = StringArgumentType.getString(contexto, "tiempo").trim();

        // Only the name pattern is checked here; unlike play, the folder's existence on disk is
        // not.
        if (!nombreValido(nombre)) {
            contexto.getSource().method_9213(class_2561.method_43470("Nombre de carpeta no valido: " + nombre));
            return 0;
        }

        // Declared final and assigned inside the try so that it can be used after the catch; any
        // parse failure returns 0 with a usage hint instead of throwing out of the command.
        final double segundos;
        try {
            segundos = parsearTiempo(tiempo);
        } catch (RuntimeException e) {
            contexto.getSource().method_9213(class_2561.method_43470("Tiempo no valido: " + tiempo + " (usa 75.5 o 01:15)"));
            return 0;
        }

        // The parsed seconds travel as the double, so "01:15" is sent as 75.0, while the feedback
        // still shows the time as it was typed.
        int enviados = enviarControl(jugadores, ACCION_SEEK, nombre, segundos);
        contexto.getSource().method_9226(() -> class_2561.method_43470(
                "Saltando " + nombre + " a " + tiempo + " para " + enviados + " jugador(es)"), true);
        return enviados;
    }

    /**
     * Every control packet has the same layout: action byte, folder name, then a double. Each
     * target gets its own buffer written in that order. The return value is the number of targets,
     * so an empty selection sends nothing and returns 0.
     */
    private static int enviarControl(Collection<class_3222> jugadores, byte accion, String nombre, double valor) {
        for (class_3222 jugador : jugadores) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeByte(accion);
            buf.method_10814(nombre);
            buf.writeDouble(valor);
            ServerPlayNetworking.send(jugador, PAQUETE_CONTROL, buf);
        }
        return jugadores.size();
    }

    /**
     * Builds an identifier in the MOD_ID namespace, the same way the two channel constants are
     * built.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    /** Archivo de subtítulos de ejemplo, con el formato estándar. */
    private static final String EJEMPLO = """
            // =====================================================================
            //             EJEMPLO DE SUBTITULOS / SUBTITLES EXAMPLE
            // =====================================================================
            //
            // [ES] Las lineas que empiezan con // o # son comentarios y se ignoran.
            //      No escribas comentarios al final de las opciones o subtitulos.
            // [EN] Lines starting with // or # are comments and are ignored.
            //      Do not add comments at the end of options or subtitle lines.
            //
            // ---------------------------------------------------------------------
            // COMO USARLO / HOW TO USE
            // ---------------------------------------------------------------------
            //
            // [ES] 1. Crea una carpeta dentro de subsSound.
            //         Ejemplo: subsSound/mi_audio
            // [EN] 1. Create a folder inside subsSound.
            //         Example: subsSound/my_audio
            //
            // [ES] 2. Coloca el audio sound.ogg y el archivo de subtitulos
            //         dentro de la carpeta. Usa sub.lrc o sub.json.
            //         Si existen ambos archivos, se utiliza sub.json.
            // [EN] 2. Place sound.ogg and the subtitle file inside the folder.
            //         Use sub.lrc or sub.json. If both exist, sub.json is used.
            //
            // [ES] 3. Inicia la reproduccion dentro del juego:
            //         /subtitulo play @a mi_audio
            // [EN] 3. Start playback in game using the command above.
            //
            // [ES] 4. Si no existe sound.ogg, los subtitulos utilizan
            //         un reloj interno.
            // [EN] 4. If sound.ogg is missing, subtitles use an internal clock.
            //
            // Guarda el archivo en UTF-8 para mostrar correctamente las tildes.
            // Save the file as UTF-8 to display special characters correctly.
            //
            // ---------------------------------------------------------------------
            // COMANDOS / COMMANDS
            // ---------------------------------------------------------------------
            //
            // /subtitulo play <jugadores> <carpeta>
            // Inicia el audio y los subtitulos para los jugadores seleccionados.
            // Starts audio and subtitles for the selected players.
            //
            // /subtitulo stop <jugadores> [carpeta]
            // Detiene la reproduccion. Sin carpeta, detiene todas las reproducciones
            // de los jugadores seleccionados.
            // Stops playback. Without a folder, stops all playback for those players.
            //
            // /subtitulo reload [carpeta]
            // Recarga los subtitulos sin reiniciar el audio.
            // Reloads subtitles without restarting the audio.
            //
            // /subtitulo seek <jugadores> <carpeta> <tiempo>
            // Salta a un momento especifico, por ejemplo 01:15 o 75.5.
            // Jumps to a specific timestamp, for example 01:15 or 75.5.
            //
            // /subtitulo mostrar <jugadores> <segundos> <texto>
            // Muestra un mensaje independiente durante el tiempo indicado.
            // Displays a standalone message for the specified duration.
            //
            // Tecla K: permite mover el subtitulo por la pantalla.
            // Puedes cambiar la tecla desde el menu Controles.
            // Key K: moves the subtitle on screen. Change it in Controls.
            //
            // ---------------------------------------------------------------------
            // FORMATO DE LOS SUBTITULOS / SUBTITLE FORMAT
            // ---------------------------------------------------------------------
            //
            // [minutos:segundos.decimales] Texto
            // [minutos:segundos.decimales][Nombre] Texto
            //
            // [ES] El tiempo indica cuando aparece el subtitulo.
            //      Ejemplos: [00:10.00] o [01:02.50]
            //      Tambien se admiten tiempos sin corchetes: 00:10 Texto
            //      y formatos con horas: 1:02:30.
            //
            // [EN] The timestamp determines when the subtitle appears.
            //      Examples: [00:10.00] or [01:02.50]
            //      Timestamps without brackets and hour formats are also supported.
            //
            // [ES] El nombre es opcional. Si se incluye, se muestra como:
            //      Nombre: Texto
            //      Si se omite, solo aparece el texto.
            //
            // [EN] The character name is optional. If included, it appears as:
            //      Name: Text
            //      If omitted, only the text is displayed.
            //
            // [ES] Una linea que contiene solo un tiempo borra el subtitulo.
            //      Ejemplo: [00:15.00]
            //      Util para silencios o partes instrumentales.
            //
            // [EN] A line containing only a timestamp clears the subtitle.
            //      Useful for silences or instrumental sections.
            //
            // [ES] Cada linea permanece visible hasta que comienza la siguiente.
            //      La ultima linea permanece 2 segundos tras terminar el audio.
            //
            // [EN] Each line stays visible until the next one begins.
            //      The last line remains visible for 2 seconds after the audio ends.
            //
            // [ES] Tambien puedes utilizar archivos de letras .lrc existentes.
            //      Se ignoran etiquetas como [ar:...] y [ti:...],
            //      asi como los tiempos por palabra, por ejemplo <00:10.50>.
            //
            // [EN] Existing .lrc lyric files are also supported.
            //      Tags such as [ar:...] and [ti:...], as well as word-level
            //      timestamps such as <00:10.50>, are ignored.
            //
            // ---------------------------------------------------------------------
            // OPCIONES / OPTIONS
            // ---------------------------------------------------------------------
            //
            // Escribe cada opcion en una linea separada usando clave = valor.
            // Write each option on a separate line using key = value.
            //
            // fade = true
            // [ES] Activa la aparicion y desaparicion gradual.
            // [EN] Enables subtitle fade-in and fade-out.
            //
            // letra_por_letra = true
            // [ES] Muestra el texto letra por letra.
            // [EN] Displays the text one letter at a time.
            //
            // velocidad = 30
            // [ES] Velocidad del efecto anterior, de 1 a 200 letras por segundo.
            // [EN] Typing speed, from 1 to 200 letters per second.
            //
            // bucle = true
            // [ES] Repite el audio y los subtitulos hasta detenerlos.
            // [EN] Loops the audio and subtitles until stopped.
            //
            // volumen = 1.0
            // [ES] Volumen del audio, entre 0 y 1.
            // [EN] Audio volume, from 0 to 1.
            //
            // color = blanco
            // [ES] Color predeterminado del texto.
            // [EN] Default text color.
            //
            // color_nombre = amarillo
            // [ES] Color predeterminado de los nombres.
            // [EN] Default character name color.
            //
            // [Nombre] = color
            // [ES] Establece un color propio para el nombre y texto del personaje.
            // [EN] Sets a custom color for a character's name and text.
            //
            // COLORES / COLORS
            //
            // blanco, gris, gris_oscuro, negro, rojo, rojo_oscuro, naranja,
            // dorado, amarillo, verde, verde_oscuro, celeste, cian, azul,
            // azul_oscuro, morado, magenta, rosa.
            //
            // white, gray, darkgray, black, red, darkred, orange, gold,
            // yellow, green, darkgreen, aqua, cyan, blue, darkblue, purple,
            // magenta, pink.
            //
            // Tambien puedes utilizar colores hexadecimales, como #FF8800.
            // Hexadecimal colors are also supported, for example #FF8800.
            //
            // Prioridad / Priority:
            // 1. Color del personaje / Character color
            // 2. color_nombre
            // 3. color
            //
            // Para activar una opcion de ejemplo, elimina el // inicial.
            // To enable an example option, remove the leading //.
            //
            // =====================================================================
            // EJEMPLO DE CONFIGURACION / CONFIGURATION EXAMPLE
            // =====================================================================
            //
            // ---------- OPCIONES / OPTIONS ----------
            fade = false
            letra_por_letra = false
            velocidad = 30
            bucle = false
            volumen = 1.0
            color = blanco
            color_nombre = amarillo
            [Narrador] = celeste
            [Maria] = #FF69B4
            //
            // ---------- SUBTITULOS / SUBTITLES ----------
            [00:01.00][Narrador] Hola, este es un subtitulo de ejemplo.
            [00:05.00] Una linea sin nombre solo muestra el texto.
            [00:09.00][Maria] Y esta tiene el nombre de otro personaje.
            [00:13.00]
            [00:14.50] Esta aparece despues de una linea vacia.
            [00:18.00][Narrador] Fin del ejemplo.
            """;
}
