// Stand-in for Minecraft's SoundCategory (intermediary name class_3419): only what this mod calls.
package net.minecraft;

public enum class_3419 {
	/** MASTER. */
	field_15250,
	/** VOICE. */
	field_15246
}
