// Stand-in for Minecraft's TextHandler (intermediary name class_5225): word wrap at a width.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5225 {
	private final class_327 fuente;

	class_5225(class_327 fuente) {
		this.fuente = fuente;
	}

	/**
	 * wrapLines: each line is broken after its last space that fits, and keeps that space, so the
	 * lines put together give the text back. A word wider than the line is cut.
	 */
	public List<class_5348> method_27495(class_5348 texto, int anchoMaximo, class_2583 estilo) {
		String s = texto.getString();
		List<class_5348> lineas = new ArrayList<>();
		int inicio = 0;
		while (inicio < s.length()) {
			int fin = inicio;
			int corte = -1;
			while (fin < s.length() && fuente.method_1727(s.substring(inicio, fin + 1).stripTrailing()) <= anchoMaximo) {
				if (s.charAt(fin++) == ' ') corte = fin;
			}
			if (fin < s.length() && corte > 0) fin = corte;
			if (fin == inicio) fin++;
			String linea = s.substring(inicio, fin);
			lineas.add(() -> linea);
			inicio = fin;
		}
		return lineas;
	}
}
