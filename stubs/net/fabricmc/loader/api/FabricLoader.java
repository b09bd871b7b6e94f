// Stand-in for Fabric Loader's FabricLoader: the game folder that the launcher was given.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCIA = new FabricLoader();
	private Path juego = Path.of("run");

	private FabricLoader() {}

	public static FabricLoader getInstance() {
		return INSTANCIA;
	}

	/** Set by the launcher before any entrypoint runs. */
	public void fijarCarpeta(Path carpeta) {
		juego = carpeta.toAbsolutePath();
	}

	public Path getGameDir() {
		return juego;
	}

	public Path getConfigDir() {
		return juego.resolve("config");
	}
}
