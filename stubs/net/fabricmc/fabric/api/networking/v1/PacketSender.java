// Stand-in for Fabric API's PacketSender: the way back to the sender, unused by this mod.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
