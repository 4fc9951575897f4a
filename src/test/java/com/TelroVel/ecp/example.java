/*
 * Runs the plug-in on a test CraftServer and prints each step. Steve and Alex join and the plug-in
 * is enabled from plugin.yml, then both chests are loaded. Steve's chest is filled and saved, and
 * Alex's is unloaded while he views it. After the server stops, Steve's chest is loaded again and
 * its YAML file is shown.
 */
package com.TelroVel.ecp;

import com.TelroVel.util.ecp.chestUtil;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Does the server's part on the stand-in server and prints what the plug-in did. Run: mvn -q test-compile exec:java */
public class example {

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(Files.createTempDirectory("ecp-example").toFile());
		server.addPlayer("Steve");
		// Alex holds EnderChestPlus.large, which chestUtilTest shows gives a 54-slot chest; Steve
		// has no permission and gets 27.
		CraftPlayer alex = server.addPlayer("Alex", "EnderChestPlus.large");
		System.out.println("Enabled " + server.loadPlugin().getDataFolder() + ", StormReflect version " + main.getStormReflection().getVersion());

		for(String name : new String[]{"steve", "alex"}){
			System.out.println("loadToMemory(" + name + "): " + chestUtil.loadToMemory(name) + ", " + describe(chestUtil.getInventoryObject(name)));
		}

		Inventory steve = chestUtil.getInventoryObject("steve");
		// Five entries fill slots 0 to 4, and setContents empties the rest of the 27.
		steve.setContents(new ItemStack[]{null, null, new ItemStack(Material.DIAMOND, 5), null, new ItemStack(Material.STONE, 64)});
		System.out.println("saveInventory(steve) with a diamond stack in slot 2 and stone in slot 4: " + chestUtil.saveInventory("steve"));

		alex.openInventory(chestUtil.getInventoryObject("alex"));
		// Because Alex views the chest, unloading sends him one close-window packet, which the
		// next line counts and names.
		System.out.println("Alex views his chest; unLoadFromMemory(alex): " + chestUtil.unLoadFromMemory("alex") + ", still loaded: " + chestUtil.memoryContainInventory("alex"));
		System.out.println("Packets Alex received: " + alex.getHandle().playerConnection.sent.size() + ", " + alex.getHandle().playerConnection.sent.get(0).getClass().getSimpleName());

		server.stop();
		// Stopping disables the plug-in, whose shutdown saves and unloads every chest, so the
		// count is 0.
		System.out.println("Server stopped; chests in memory: " + vars.activeInventories.size());

		File file = new File(vars.dataFoler, "steve.yml");
		// Read back from steve.yml, the chest again has the diamonds in slot 2 and the stone in
		// slot 4.
		System.out.println("loadToMemory(steve) again: " + chestUtil.loadToMemory("steve") + ", " + describe(chestUtil.getInventoryObject("steve")));
		System.out.println(file + ":\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	/**
	 * Lists only the occupied slots, each with its index, or "none" when every slot is empty.
	 */
	private static String describe(Inventory inv) {
		StringBuilder items = new StringBuilder();
		ItemStack[] contents = inv.getContents();
		for(int i = 0; i < contents.length; i++) if(contents[i] != null) items.append(" [" + i + "] " + contents[i]);
		return "'" + inv.getTitle() + "', " + contents.length + " slots, items:" + (items.length() == 0?" none":items);
	}
}
