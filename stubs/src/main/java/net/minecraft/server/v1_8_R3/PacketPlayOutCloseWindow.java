// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package net.minecraft.server.v1_8_R3;

/** Tells the player's client to close the window that it shows. */
public class PacketPlayOutCloseWindow implements Packet {
}
