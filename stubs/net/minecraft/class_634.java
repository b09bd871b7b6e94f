// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary name class_634): the type of the
// handler arguments.
package net.minecraft;

public class class_634 {}
