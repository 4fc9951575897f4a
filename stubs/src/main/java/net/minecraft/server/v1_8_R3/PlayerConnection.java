// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** Nothing goes over a network: each packet sent is kept, in order, where it can be seen. */
public class PlayerConnection {

	/**
	 * The server's own connection class has no such list.
	 */
	public final List<Packet> sent = new ArrayList<Packet>();

	public void sendPacket(Packet packet) { sent.add(packet); }
}
