// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers, one a channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEPTORES = new HashMap<>();
	private static final class_634 CONEXION = new class_634();

	private ClientPlayNetworking() {}

	public static boolean registerGlobalReceiver(class_2960 canal, PlayChannelHandler receptor) {
		return RECEPTORES.putIfAbsent(canal, receptor) == null;
	}

	/** A packet that arrived from the server; one on a channel with no receiver is dropped. */
	public static void recibir(class_2960 canal, class_2540 buf) {
		PlayChannelHandler receptor = RECEPTORES.get(canal);
		if (receptor != null) receptor.receive(class_310.method_1551(), CONEXION, buf, new PacketSender() {});
	}

	public static void vaciar() {
		RECEPTORES.clear();
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
	}
}
