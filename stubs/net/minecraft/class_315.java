// Stand-in for Minecraft's GameOptions (intermediary name class_315): the volume of each sound
// category, 1.0 unless set.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_315 {
	public final Map<class_3419, Float> volumenes = new EnumMap<>(class_3419.class);

	/** getSoundVolume. */
	public float method_1630(class_3419 categoria) {
		return volumenes.getOrDefault(categoria, 1.0f);
	}
}
