/*
 * Keeps an optional subtitle position as two fractions of the window, loaded from and saved to
 * subtitulo.json in the Fabric config directory. Both coordinates are either set together or both
 * null, and null means the default spot: centered, BORDE_DEFECTO pixels above the bottom. centroX
 * and borde turn the fractions into pixels for whatever window size they are given. fijar and
 * restablecer change the state and write it at once, and cargar must run before a saved position
 * takes effect.
 */
package com.prirevan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Donde va el subtitulo. Por defecto va centrado abajo; si se movio, la posicion queda guardada
 * aqui relativa al tamaño de la ventana (fracciones de 0 a 1). Vive en config/subtitulo.json.
 */
final class ConfigSubs {
    /** Distancia al borde inferior del subtitulo normal. */
    static final int BORDE_DEFECTO = 54;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Every method assigns x and y together, so personalizada can simply check both.
     */
    private static Double x = null; // null en cualquiera = sin mover, se centra abajo
    private static Double y = null;

    private ConfigSubs() {}

    static void cargar() {
        // Cleared first so that a missing or unreadable file leaves the default position rather
        // than an old one.
        x = null;
        y = null;
        Path ruta = archivo();
        if (!Files.isRegularFile(ruta)) return;
        try {
            JsonObject data = JsonParser.parseString(
                    Files.readString(ruta, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement xe = data.get("x");
            JsonElement ye = data.get("y");
            // A file with only one of the two keys is ignored, and the default stays.
            if (xe != null && ye != null) {
                x = limitar(xe.getAsDouble());
                y = limitar(ye.getAsDouble());
            }
        } catch (IOException | RuntimeException e) {
            // Bad JSON, a non-object top level or a non-numeric x or y ends up here. Both are
            // cleared because x may already be set when y fails.
            Subtitulo.LOGGER.warn("No se pudo leer la posicion guardada del subtitulo", e);
            x = null;
            y = null;
        }
    }

    static boolean personalizada() {
        return x != null && y != null;
    }

    static int centroX(int anchoPantalla) {
        // Example: x = 0.25 in an 800 px window gives a center at 200.
        return personalizada() ? (int) Math.round(x * anchoPantalla) : anchoPantalla / 2;
    }

    /** Donde cae el borde inferior (lo demas crece hacia arriba). */
    static int borde(int altoPantalla) {
        // Default example: a 480 px tall window puts the bottom edge at 426.
        return personalizada() ? (int) Math.round(y * altoPantalla) : altoPantalla - BORDE_DEFECTO;
    }

    static void fijar(double nx, double ny) {
        x = limitar(nx);
        y = limitar(ny);
        guardar();
    }

    static void restablecer() {
        x = null;
        y = null;
        guardar();
    }

    private static double limitar(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static Path archivo() {
        return FabricLoader.getInstance().getConfigDir().resolve("subtitulo.json");
    }

    private static void guardar() {
        Path ruta = archivo();
        try {
            // Without a custom position the file is deleted, so the next cargar falls back to the
            // default.
            if (!personalizada()) {
                Files.deleteIfExists(ruta);
                return;
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("x", x);
            obj.addProperty("y", y);
            Files.createDirectories(ruta.getParent());
            Files.writeString(ruta, GSON.toJson(obj), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Write errors are only logged, and the in-memory position stays as set.
            Subtitulo.LOGGER.error("No se pudo guardar la posicion del subtitulo", e);
        }
    }
}
