// Stand-in for Minecraft's PacketByteBuf (intermediary name class_2540): real bytes in a Netty
// ByteBuf. A string travels as a VarInt byte length, then its UTF-8 bytes.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
	private final ByteBuf bytes;

	public class_2540(ByteBuf bytes) {
		this.bytes = bytes;
	}

	public ByteBuf bytes() {
		return bytes;
	}

	public class_2540 writeByte(int valor) {
		bytes.writeByte(valor);
		return this;
	}

	public byte readByte() {
		return bytes.readByte();
	}

	public class_2540 writeDouble(double valor) {
		bytes.writeDouble(valor);
		return this;
	}

	public double readDouble() {
		return bytes.readDouble();
	}

	/** writeVarInt: 7 bits a byte, the high bit set while more follow. */
	public class_2540 method_10804(int valor) {
		while ((valor & ~0x7F) != 0) {
			bytes.writeByte((valor & 0x7F) | 0x80);
			valor >>>= 7;
		}
		bytes.writeByte(valor);
		return this;
	}

	/** readVarInt. */
	public int method_10816() {
		int valor = 0;
		for (int i = 0; i < 5; i++) {
			byte b = bytes.readByte();
			valor |= (b & 0x7F) << (7 * i);
			if ((b & 0x80) == 0) return valor;
		}
		throw new IllegalStateException("VarInt too big");
	}

	/** writeString. */
	public class_2540 method_10814(String texto) {
		byte[] utf8 = texto.getBytes(StandardCharsets.UTF_8);
		method_10804(utf8.length);
		bytes.writeBytes(utf8);
		return this;
	}

	/** readString() with the default limit of 32767 characters. */
	public String method_19772() {
		return method_10800(32767);
	}

	/** readString(max): fails on a string longer than max characters. */
	public String method_10800(int maximo) {
		int largo = method_10816();
		if (largo < 0 || largo > maximo * 4) {
			throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + largo + " > " + maximo * 4 + ")");
		}
		byte[] utf8 = new byte[largo];
		bytes.readBytes(utf8);
		String texto = new String(utf8, StandardCharsets.UTF_8);
		if (texto.length() > maximo) {
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + texto.length() + " > " + maximo + ")");
		}
		return texto;
	}
}
