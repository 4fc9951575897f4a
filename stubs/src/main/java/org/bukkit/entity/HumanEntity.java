// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity {

	/** Adds this entity to the inventory's viewers. */
	void openInventory(Inventory inventory);
}
