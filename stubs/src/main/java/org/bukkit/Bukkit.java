// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

	private static CraftServer server;

	/**
	 * Here each call replaces the server, whereas Bukkit's setServer throws once a server is set.
	 */
	public static void setServer(CraftServer server) { Bukkit.server = server; }

	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
}
