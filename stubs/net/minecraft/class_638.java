// Stand-in for Minecraft's ClientWorld (intermediary name class_638): present while joined.
package net.minecraft;

public class class_638 {}
