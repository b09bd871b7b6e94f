package com.prirevan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5348;

/**
 * Como se pinta un subtitulo: un cuadro semitransparente con el nombre y el texto, cada uno en
 * su color, centrados alrededor de una posicion dada.
 */
final class DibujoSubs {
    /** Donde cae el cuadro y sus lineas ya partidas a ancho. {@code prefijo} dice cuantas letras
     *  al inicio son del nombre, para pintarlas en su color. */
    record Caja(int izquierda, int arriba, int derecha, int abajo, List<String> lineas, int prefijo) {}

    private DibujoSubs() {}

    /** Mide el cuadro sin pintar (null si no hay lineas): sirve para el fondo y para detectar el
     *  clic dentro del subtitulo en el modo de reposicionar. */
    static Caja medir(class_310 client, String nombre, String texto,
            int anchoPantalla, int centroX, int borde) {
        String nombreTxt = nombre == null ? "" : nombre + ": ";
        List<String> lineas = new ArrayList<>();
        // Wrap width is at most 320 px and leaves 20 px free on each side of the screen.
        int margen = Math.min(anchoPantalla - 40, 320);
        for (class_5348 linea : client.field_1772.method_27527().method_27495(
                class_2561.method_43470(nombreTxt + texto), margen, class_2583.field_24360)) {
            lineas.add(linea.getString());
        }
        if (lineas.isEmpty()) return null;
        int ancho = 0;
        for (String linea : lineas) ancho = Math.max(ancho, client.field_1772.method_1727(linea));
        // Each line takes 10 px, plus 2 px padding top and bottom and 4 px on each side. Two lines
        // 100 px wide give a 108x24 box.
        int alto = lineas.size() * 10 + 4;
        int cajaAncho = ancho + 8;
        // Keeps the box inside the screen horizontally. If it is wider than the screen, the left
        // edge is 0 because max is applied last.
        int izquierda = Math.max(0, Math.min(centroX - cajaAncho / 2, anchoPantalla - cajaAncho));
        return new Caja(izquierda, borde - alto, izquierda + cajaAncho, borde,
                lineas, nombreTxt.length());
    }

    /** Pinta cuadro + nombre + texto, con nombre y texto en blanco. */
    static int dibujar(class_332 context, class_310 client,
            String nombre, String texto, int letrasMostradas, float opacidad,
            int centroX, int borde) {
        return dibujar(context, client, nombre, texto, letrasMostradas, opacidad, 0xFFFFFF, 0xFFFFFF, centroX, borde);
    }

    /** Pinta cuadro + nombre + texto. Con {@code letrasMostradas} negativo se muestra todo el
     *  texto; si no, solo esa cantidad de letras tras el nombre. Devuelve el borde para el
     *  siguiente cuadro, encima de este. */
    static int dibujar(class_332 context, class_310 client,
            String nombre, String texto, int letrasMostradas, float opacidad, int colorNombre, int colorTexto,
            int centroX, int borde) {
        // Opacity is clamped to 0..1. At alpha 3 or less nothing is drawn and the border comes
        // back unchanged.
        int canal = (int) (255 * Math.max(0, Math.min(1, opacidad)));
        if (canal <= 3) return borde;
        Caja caja = medir(client, nombre, texto, context.method_51421(), centroX, borde);
        if (caja == null) return borde;
        // Fondo negro a media opacidad
        context.method_25294(caja.izquierda(), caja.arriba(), caja.derecha(), caja.abajo(), (canal / 2) << 24);
        int argbNombre = (canal << 24) | (colorNombre & 0xFFFFFF);   // el color del nombre
        int argbTexto = (canal << 24) | (colorTexto & 0xFFFFFF);     // el color del texto
        int anchoInterior = caja.derecha() - caja.izquierda() - 8;
        int y = caja.arriba() + 3;
        // Counts characters including the name prefix, so letrasMostradas covers only text
        // letters. With 3 and "Ana: ", 8 characters show.
        int restante = letrasMostradas < 0 ? Integer.MAX_VALUE : caja.prefijo() + letrasMostradas;
        int indice = 0;
        for (String linea : caja.lineas()) {
            int tope = Math.max(0, Math.min(restante, linea.length()));
            // indice is how many characters earlier lines consumed. fin is how many characters of
            // this line still belong to the name.
            int fin = Math.max(0, Math.min(caja.prefijo() - indice, linea.length()));
            int finNombre = Math.min(fin, tope);
            // Each line is centered by its full width, not the revealed part. This keeps letters
            // from shifting as they appear.
            int x = caja.izquierda() + 4 + (anchoInterior - client.field_1772.method_1727(linea)) / 2;
            if (finNombre > 0) {       // la parte del nombre con su color
                String trozo = linea.substring(0, finNombre);
                context.method_51433(client.field_1772, trozo, x, y, argbNombre, false);
                x += client.field_1772.method_1727(trozo);
            }
            if (tope > finNombre) {    // y el texto con el suyo
                context.method_51433(client.field_1772, linea.substring(finNombre, tope), x, y, argbTexto, false);
            }
            restante -= linea.length();
            indice += linea.length();
            y += 10;
        }
        // Leaves a 2 px gap before the next box stacks above.
        return caja.arriba() - 2; // justo encima del cuadro
    }
}
