/*
 * Copies a list of item stacks into an array of the same size and order.
 */
package com.TelroVel.util.ecp;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class util {

	public static ItemStack[] itemListToArray(List<ItemStack> items) {
		return items.toArray(new ItemStack[items.size()]);
	}
}
