/*
 * Lets the player place the subtitle by dragging a sample box or by moving it with the arrow keys.
 * The working position lives in fx and fy as fractions of the window, and centroX and borde turn
 * it into pixels every frame. A left click inside the box measured by DibujoSubs.medir starts a
 * drag and records the offset to the anchor. Dragging moves the anchor and snaps it to the
 * horizontal center, and releasing the button ends the drag. Edits reach ConfigSubs only when the
 * screen closes, except the reset button, which clears the saved position immediately.
 */
package com.prirevan;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Pantalla para mover donde va el subtitulo. Muestra un subtitulo de ejemplo que se puede
 * arrastrar con el mouse o mover con las flechas (shift para saltos de 5 px).
 *
 * <p>La posicion se guarda en fracciones de la ventana (0..1) al salir de la pantalla.
 */
final class PantallaPosicion extends class_437 {
    /**
     * The same sample name and text go to both dibujar and medir, so the hit box matches what is
     * drawn.
     */
    private static final String NOMBRE_EJEMPLO = "Narrador";
    private static final String TEXTO_EJEMPLO = "Ejemplo de subtitulo";
    /** A menos de tantos px del centro de la ventana el subtitulo se planta justo ahi. */
    private static final int IMAN = 4;

    /** Centro horizontal y borde inferior del cuadro, en fracciones de la ventana. */
    private double fx;
    /**
     * Example: fy = 0.9 in a 480 px tall window puts the bottom edge at 432.
     */
    private double fy;
    private boolean arrastrando;
    /**
     * Set by any drag or arrow move. It decides whether closing saves and whether method_25426
     * reloads from config.
     */
    private boolean modificado;
    /** Desfase entre el punto de anclaje del cuadro y el mouse: el subtitulo no salta al cogerlo. */
    private int desfaseX;
    private int desfaseY;

    PantallaPosicion() {
        super(class_2561.method_43471("subtitle.posicion.titulo"));
    }

    @Override
    protected void method_25426() {
        // When this runs again with edits pending, fx and fy are kept instead of being overwritten
        // by the saved values.
        if (!modificado) cargarDesdeConfig(); // sin cambios pendientes, parte de lo guardado
        // Two 100 px buttons at y = 8, one on each side of the window center with a 10 px gap.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("subtitle.posicion.restablecer"),
                boton -> restablecer()).method_46434(this.field_22789 / 2 - 105, 8, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("subtitle.posicion.listo"),
                boton -> this.method_25419()).method_46434(this.field_22789 / 2 + 5, 8, 100, 20).method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Saving only after a change keeps the default position from being turned into a fixed
        // fraction just by opening and closing the screen.
        if (modificado) {
            ConfigSubs.fijar(fx, fy);
            modificado = false;
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        int centro = this.field_22789 / 2;

        // Linea guia punteada por el centro; en verde cuando el subtitulo esta centrado
        int colorGuia = centroX() == centro ? 0xFF55FF55 : 0x66FFFFFF;
        // Dashes 3 px long, repeated every 6 px down the whole height.
        for (int y = 0; y < this.field_22790; y += 6) {
            context.method_25294(centro, y, centro + 1, y + 3, colorGuia);
        }
        context.method_27534(this.field_22793,
                class_2561.method_43471("subtitle.posicion.instruccion_arrastrar"), centro, 38, 0xFFFFFF);
        context.method_27534(this.field_22793,
                class_2561.method_43471("subtitle.posicion.instruccion_teclas"), centro, 50, 0xAAAAAA);

        // Ejemplo completo, como se vera en el juego
        DibujoSubs.dibujar(context, this.field_22787, NOMBRE_EJEMPLO, TEXTO_EJEMPLO,
                -1, 1.0f, centroX(), borde());
        // Measured again to draw the outline and to test whether the mouse is hovering over the
        // box.
        DibujoSubs.Caja caja = DibujoSubs.medir(this.field_22787, NOMBRE_EJEMPLO, TEXTO_EJEMPLO,
                this.field_22789, centroX(), borde());
        if (caja != null) {
            boolean resaltado = arrastrando || dentro(caja, mouseX, mouseY);
            contorno(context, caja, resaltado ? 0xFF55FF55 : 0xFFFFFFFF);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // --- interaccion -----------------------------------------------------------------------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The parent handler sees the press first, and if it consumes it, no drag starts.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button == 0) {
            DibujoSubs.Caja caja = DibujoSubs.medir(this.field_22787, NOMBRE_EJEMPLO, TEXTO_EJEMPLO,
                    this.field_22789, centroX(), borde());
            if (caja != null && dentro(caja, mouseX, mouseY)) {
                arrastrando = true;
                // Example: with the center at 200, a click at x = 230 gives an offset of 30, so
                // dragging to 250 puts the center at 220.
                desfaseX = (int) mouseX - centroX();
                desfaseY = (int) mouseY - borde();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button,
            double deltaX, double deltaY) {
        if (arrastrando && button == 0) {
            int nuevoX = (int) mouseX - desfaseX;
            // Example: in an 800 px window, a drag to x = 403 is within IMAN of 400 and snaps to
            // 400.
            if (Math.abs(nuevoX - this.field_22789 / 2) <= IMAN) nuevoX = this.field_22789 / 2;
            fijarPixeles(nuevoX, (int) mouseY - desfaseY);
            modificado = true;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any left-button release ends the drag, even outside the box.
        if (button == 0) arrastrando = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Holding shift moves 5 px per press instead of 1.
        int paso = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? 5 : 1;
        int dx = 0;
        int dy = 0;
        if (keyCode == GLFW.GLFW_KEY_LEFT) dx = -paso;
        else if (keyCode == GLFW.GLFW_KEY_RIGHT) dx = paso;
        else if (keyCode == GLFW.GLFW_KEY_UP) dy = -paso;
        else if (keyCode == GLFW.GLFW_KEY_DOWN) dy = paso;
        // Keys other than the arrows go to the parent handler unchanged.
        if (dx == 0 && dy == 0) return super.method_25404(keyCode, scanCode, modifiers);
        fijarPixeles(centroX() + dx, borde() + dy);
        modificado = true;
        return true;
    }

    // --- geometria -------------------------------------------------------------------------

    private void cargarDesdeConfig() {
        // Turns the configured pixels back into fractions for this window. With the default
        // position in a 480 px tall window, fy becomes 426 / 480.
        fx = (double) ConfigSubs.centroX(this.field_22789) / this.field_22789;
        fy = (double) ConfigSubs.borde(this.field_22790) / this.field_22790;
    }

    private void restablecer() {
        // The saved file is cleared at once, and any unsaved edits are dropped.
        ConfigSubs.restablecer();
        modificado = false;
        cargarDesdeConfig();
    }

    private int centroX() {
        return (int) Math.round(fx * this.field_22789);
    }

    private int borde() {
        return (int) Math.round(fy * this.field_22790);
    }

    private void fijarPixeles(int px, int py) {
        px = Math.max(0, Math.min(this.field_22789, px));
        // The bottom edge stays between 26 px from the top and the window height, and the center
        // stays between 0 and the width.
        py = Math.max(26, Math.min(this.field_22790, py));
        fx = (double) px / this.field_22789;
        fy = (double) py / this.field_22790;
    }

    /** Si el punto cae dentro del cuadro, bordes incluidos. */
    private static boolean dentro(DibujoSubs.Caja caja, double mouseX, double mouseY) {
        // Both edges count as inside, so a click on the outline's inner edge still grabs the box.
        return mouseX >= caja.izquierda() && mouseX <= caja.derecha()
                && mouseY >= caja.arriba() && mouseY <= caja.abajo();
    }

    private static void contorno(class_332 context, DibujoSubs.Caja caja, int color) {
        // The outline is drawn 1 px outside the box. The top and bottom strips also cover the
        // corners, so the side strips span only the box's height.
        context.method_25294(caja.izquierda() - 1, caja.arriba() - 1, caja.derecha() + 1, caja.arriba(), color);
        context.method_25294(caja.izquierda() - 1, caja.abajo(), caja.derecha() + 1, caja.abajo() + 1, color);
        context.method_25294(caja.izquierda() - 1, caja.arriba(), caja.izquierda(), caja.abajo(), color);
        context.method_25294(caja.derecha(), caja.arriba(), caja.derecha() + 1, caja.abajo(), color);
    }
}
