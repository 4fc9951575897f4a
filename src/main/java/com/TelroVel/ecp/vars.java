/*
 * Static state shared by the plug-in: main sets the settings and data folder from config.yml on
 * each enable, and being static they keep their values after a disable until the next enable sets
 * them again.
 */
package com.TelroVel.ecp;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.Inventory;

public class vars {

	/** The chests in memory. */
	public static Map<Inventory, List<Object>> activeInventories = new HashMap<Inventory, List<Object>>();

	/** Holds one file a chest, named after its owner in lower case. */
	public static File dataFoler;

	/** Rows of a chest. */
	public static int chestSize;

	/** Permission key to rows, in config order. */
	public static Map<String, Integer> slotPerms = new LinkedHashMap<String, Integer>();

	/** Put after the owner's name in a chest's title. */
	public static String chestTitleExs;
}
