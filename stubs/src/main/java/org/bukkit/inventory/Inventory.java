// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;

/**
 * In Bukkit this is an interface; here it is a plain class.
 */
public class Inventory {

	private final ItemStack[] items;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() { return title; }

	public List<HumanEntity> getViewers() { return viewers; }

	public ItemStack[] getContents() { return items.clone(); }

	/** Slots past the end of the given array are emptied; a longer array than the inventory is refused. */
	public void setContents(ItemStack[] contents) {
		if(contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
		for(int i = 0; i < items.length; i++) items[i] = (i < contents.length)?contents[i]:null;
	}
}
