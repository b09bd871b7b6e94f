// Stand-in for Minecraft's MutableText (intermediary name class_5250): a text with its formatting.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
	/** The en_us lang files of every mod on the classpath, found through their fabric.mod.json. */
	static final Map<String, String> IDIOMA = new HashMap<>();

	static {
		ClassLoader cargador = class_5250.class.getClassLoader();
		try {
			for (Enumeration<URL> mods = cargador.getResources("fabric.mod.json"); mods.hasMoreElements(); ) {
				String id = leer(mods.nextElement()).get("id").getAsString();
				URL idioma = cargador.getResource("assets/" + id + "/lang/en_us.json");
				if (idioma != null) leer(idioma).entrySet().forEach(e -> IDIOMA.put(e.getKey(), e.getValue().getAsString()));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static com.google.gson.JsonObject leer(URL url) throws IOException {
		try (InputStreamReader lector = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(lector).getAsJsonObject();
		}
	}

	private final String texto;
	private class_124 formato;

	class_5250(String texto) {
		this.texto = texto;
	}

	/** formatted. */
	public class_5250 method_27692(class_124 formato) {
		// In this stub each call replaces the single stored formatting, unlike Minecraft, where
		// formatted adds to the text's style, so red then bold keeps both.
		this.formato = formato;
		return this;
	}

	public class_124 formato() {
		return formato;
	}

	@Override
	public String getString() {
		return texto;
	}
}
