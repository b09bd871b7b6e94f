// Stand-in for Fabric API's ServerPlayNetworking: a packet's bytes reach the receiver that the
// player's client registered for the channel.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {}

	public static void send(class_3222 jugador, class_2960 canal, class_2540 buf) {
		// The client reads its own copy of the bytes, as if they had crossed the connection.
		ClientPlayNetworking.recibir(canal, new class_2540(Unpooled.copiedBuffer(buf.bytes())));
	}
}
