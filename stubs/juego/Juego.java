// The start: a short launcher that does the host's part, what Minecraft with Fabric does to load
// and drive the mod, and no more. It is part of the stand-ins, not of the mod.
package juego;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public final class Juego {
	private static final Map<String, Integer> TECLAS = Map.of("K", GLFW.GLFW_KEY_K, "ESC", GLFW.GLFW_KEY_ESCAPE,
		"IZQUIERDA", GLFW.GLFW_KEY_LEFT, "DERECHA", GLFW.GLFW_KEY_RIGHT, "ARRIBA", GLFW.GLFW_KEY_UP,
		"ABAJO", GLFW.GLFW_KEY_DOWN);

	public final class_310 cliente = new class_310();
	public final MinecraftServer servidor = new MinecraftServer();
	public final CommandDispatcher<class_2168> comandos = new CommandDispatcher<>();
	public class_3222 jugador;
	private final class_437 menuPausa = new class_437(class_2561.method_43470("Juego en pausa")) {};
	private long dispositivo;
	private long contexto;
	private int ticks;
	private int mouseX;
	private int mouseY;
	private List<class_332.Texto> cuadro = List.of();
	private List<class_332.Texto> impreso = List.of();

	/** Loads the mod from the game folder, opens the sound and joins one player with level 4. */
	public Juego(Path carpeta) {
		FabricLoader.getInstance().fijarCarpeta(carpeta);
		// A new start of the game: nothing is registered yet.
		Event.vaciarTodos();
		ClientPlayNetworking.vaciar();
		KeyBindingHelper.vaciar();
		abrirSonido();
		for (Object punto : entrypoints("main")) ((ModInitializer) punto).onInitialize();
		for (Object punto : entrypoints("client")) ((ClientModInitializer) punto).onInitializeClient();
		// Fabric passes a registry access and a registration environment to these listeners. Here
		// both are null, so a listener that used them would fail.
		CommandRegistrationCallback.EVENT.oyentes().forEach(o -> o.register(comandos, null, null));
		cliente.field_1687 = new class_638();
		cliente.field_1724 = new class_746();
		jugador = new class_3222("Jugador", cliente.field_1724);
		servidor.method_3760().method_14571().add(jugador);
	}

	public static void main(String[] args) throws IOException {
		List<String> argumentos = new ArrayList<>(Arrays.asList(args));
		boolean datagen = argumentos.remove("datagen");
		Path carpeta = Path.of(argumentos.isEmpty() ? "run" : argumentos.get(0));
		if (datagen) {
			FabricLoader.getInstance().fijarCarpeta(carpeta);
			for (Object punto : entrypoints("fabric-datagen")) {
				((DataGeneratorEntrypoint) punto).onInitializeDataGenerator(new FabricDataGenerator());
				System.out.println("[datagen] " + punto.getClass().getName() + ": hecho");
			}
			return;
		}
		BlockingQueue<String> entrada = new LinkedBlockingQueue<>();
		Thread lector = new Thread(() -> {
			try (BufferedReader lineas = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String linea; (linea = lineas.readLine()) != null; ) entrada.add(linea);
			} catch (IOException e) {
				System.out.println("[juego] no se pudo leer la entrada: " + e.getMessage());
			}
			entrada.add("salir");
		});
		lector.setDaemon(true);
		lector.start();
		Juego juego = new Juego(carpeta);
		// The game runs between lines too: one tick while none is waiting.
		for (boolean sigue = true; sigue; ) {
			String linea = entrada.poll();
			if (linea == null) juego.paso();
			else sigue = juego.accion(linea);
		}
	}

	/** One input line, then one tick; false once the game has ended. */
	public boolean accion(String linea) {
		String[] partes = linea.trim().split("\\s+");
		try {
			switch (partes[0]) {
				case "esperar" -> {
					for (long i = Math.round(Double.parseDouble(partes[1]) * 20); i > 1; i--) paso();
				}
				case "tecla" -> tecla(partes[1], partes.length > 2 && partes[2].equalsIgnoreCase("shift"));
				case "clic", "arrastrar", "soltar" -> raton(partes[0], Integer.parseInt(partes[1]), Integer.parseInt(partes[2]));
				case "pausa" -> cliente.method_1507(cliente.field_1755 == menuPausa ? null : menuPausa);
				case "sugerir" -> sugerir(linea.substring(linea.indexOf("sugerir") + 7).replaceFirst("^ /?", ""));
				case "desconectar" -> desconectar();
				case "salir" -> {
					cerrar();
					return false;
				}
				case "" -> { }
				default -> {
					if (partes[0].startsWith("/")) comando(linea.trim().substring(1));
					else System.out.println("[juego] accion desconocida: " + linea);
				}
			}
		} catch (RuntimeException e) {
			System.out.println("[juego] no se entiende \"" + linea + "\": " + e);
		}
		paso();
		return true;
	}

	/** The texts that the last frame drew. */
	public List<class_332.Texto> cuadro() {
		return cuadro;
	}

	/** One tick of the client: the queued work, END_CLIENT_TICK, then one frame. */
	public void tick() {
		cliente.ejecutarTareas();
		ClientTickEvents.END_CLIENT_TICK.oyentes().forEach(o -> o.onEndTick(cliente));
		// One frame is drawn per tick, always at the fixed class_310.ANCHO by ALTO size. The game
		// itself draws frames apart from its ticks, often several per tick, at the window's size.
		class_332 contexto = new class_332(class_310.ANCHO, class_310.ALTO);
		if (cliente.field_1687 != null) HudRenderCallback.EVENT.oyentes().forEach(o -> o.onHudRender(contexto, 0));
		if (cliente.field_1755 != null) cliente.field_1755.method_25394(contexto, mouseX, mouseY, 0);
		cuadro = contexto.textos;
		ticks++;
		if (!cuadro.equals(impreso)) {
			impreso = cuadro;
			System.out.printf("[cuadro %.2f s]%s%n", ticks / 20.0, cuadro.isEmpty() ? " nada" : "");
			cuadro.forEach(texto -> System.out.println("  " + texto));
		}
	}

	/** Ends the game: CLIENT_STOPPING, then the sound device is closed. */
	public void cerrar() {
		ClientLifecycleEvents.CLIENT_STOPPING.oyentes().forEach(o -> o.onClientStopping(cliente));
		if (contexto != 0) {
			ALC10.alcMakeContextCurrent(0);
			ALC10.alcDestroyContext(contexto);
			ALC10.alcCloseDevice(dispositivo);
			contexto = 0;
		}
	}

	/** One tick at 20 a second. */
	private void paso() {
		long inicio = System.nanoTime();
		tick();
		long resto = TimeUnit.MILLISECONDS.toNanos(50) - (System.nanoTime() - inicio);
		if (resto > 0) {
			try {
				TimeUnit.NANOSECONDS.sleep(resto);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void comando(String texto) {
		if (jugador == null) {
			System.out.println("[juego] no hay mundo: el comando no se envia");
			return;
		}
		try {
			// Every command runs with permission level 4 whatever the player. In the game a
			// player's level comes from operator status.
			comandos.execute(texto, new class_2168(servidor, jugador, 4));
		} catch (CommandSyntaxException e) {
			jugador.cliente.method_7353(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061), false);
		}
	}

	private void sugerir(String texto) {
		if (jugador == null) return;
		List<String> lista = comandos.getCompletionSuggestions(texto, new class_2168(servidor, jugador, 4)).join().getList();
		System.out.println("[sugerencias] " + (lista.isEmpty() ? "ninguna" : String.join(", ", lista)));
	}

	private void tecla(String nombre, boolean shift) {
		Integer codigo = TECLAS.get(nombre.toUpperCase());
		if (codigo == null) throw new IllegalArgumentException("tecla desconocida: " + nombre);
		if (cliente.field_1755 != null) cliente.field_1755.method_25404(codigo, 0, shift ? GLFW.GLFW_MOD_SHIFT : 0);
		else KeyBindingHelper.pulsar(codigo);
	}

	private void raton(String accion, int x, int y) {
		class_437 pantalla = cliente.field_1755;
		int dx = x - mouseX;
		int dy = y - mouseY;
		mouseX = x;
		mouseY = y;
		if (pantalla == null) return;
		switch (accion) {
			case "clic" -> pantalla.method_25402(x, y, 0);
			case "arrastrar" -> pantalla.method_25403(x, y, 0, dx, dy);
			default -> pantalla.method_25406(x, y, 0);
		}
	}

	private void desconectar() {
		if (jugador == null) return;
		// The listeners get a fresh class_634, not the handler of the connection that is closing
		// as in Fabric.
		ClientPlayConnectionEvents.DISCONNECT.oyentes().forEach(o -> o.onPlayDisconnect(new class_634(), cliente));
		servidor.method_3760().method_14571().remove(jugador);
		jugador = null;
		cliente.field_1687 = null;
		cliente.field_1724 = null;
		cliente.field_1755 = null;
		System.out.println("[juego] desconectado");
	}

	/** Opens the default OpenAL device, as the game's sound system does. */
	private void abrirSonido() {
		try {
			dispositivo = ALC10.alcOpenDevice((ByteBuffer) null);
			if (dispositivo == 0) throw new IllegalStateException("no hay dispositivo");
			contexto = ALC10.alcCreateContext(dispositivo, (IntBuffer) null);
			ALC10.alcMakeContextCurrent(contexto);
			AL.createCapabilities(ALC.createCapabilities(dispositivo));
		} catch (RuntimeException | LinkageError e) {
			System.out.println("[sonido] no se pudo abrir OpenAL (" + e.getMessage() + "): sigue sin sonido");
		}
	}

	/** Creates the entrypoints of that kind that fabric.mod.json names, by class name. */
	private static List<Object> entrypoints(String tipo) {
		List<Object> puntos = new ArrayList<>();
		try (InputStreamReader lector = new InputStreamReader(
				Juego.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			JsonObject mod = JsonParser.parseReader(lector).getAsJsonObject();
			JsonElement lista = mod.getAsJsonObject("entrypoints").get(tipo);
			if (lista != null) {
				for (JsonElement clase : lista.getAsJsonArray()) {
					// Only plain class names are handled. Fabric also accepts Class::member
					// references and language adapters.
					puntos.add(Class.forName(clase.getAsString()).getDeclaredConstructor().newInstance());
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("no se pudo cargar el mod", e);
		}
		return puntos;
	}
}
