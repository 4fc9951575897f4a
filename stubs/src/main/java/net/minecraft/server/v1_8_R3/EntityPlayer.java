// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {

	public PlayerConnection playerConnection = new PlayerConnection();
}
