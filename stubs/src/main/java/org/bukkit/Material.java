// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit;

/**
 * Bukkit has every material; only two exist here.
 */
public enum Material {
	STONE(1),
	DIAMOND(264);

	private final int id;

	private Material(int id) { this.id = id; }

	public int getId() { return id; }
}
