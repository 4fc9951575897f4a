// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import net.minecraft.server.v1_8_R3.EntityPlayer;

public class CraftPlayer implements Player {

	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final EntityPlayer handle = new EntityPlayer();

	/** Permissions are compared ignoring case. */
	public CraftPlayer(String name, String... permissions) {
		this.name = name;
		for(String perm : permissions) this.permissions.add(perm.toLowerCase());
	}

	public EntityPlayer getHandle() { return handle; }

	public String getName() { return name; }

	public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase()); }

	/**
	 * Here the player only joins the viewers, while CraftBukkit also opens the window on the
	 * client and returns its view.
	 */
	public void openInventory(Inventory inventory) { inventory.getViewers().add(this); }
}
