// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getTypeId() { return type.getId(); }

	/** "type" holds the material's name, "amount" is left out when it is 1. */
	public Map<String, Object> serialize() {
		// Damage and meta are dropped here, while Bukkit also writes a nonzero damage and any
		// meta.
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ret.put("type", type.name());
		if(amount != 1) ret.put("amount", amount);
		return ret;
	}

	public static ItemStack deserialize(Map<String, Object> args) {
		Object amount = args.get("amount");
		return new ItemStack(Material.valueOf((String) args.get("type")), (amount == null)?1:((Number) amount).intValue());
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + "}";
	}
}
