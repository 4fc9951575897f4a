// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The server, run from a folder of its own; the version is the last part of this package's name. */
public class CraftServer {

	private final File folder;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;

	public CraftServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	/** A player who is online from now on. */
	public CraftPlayer addPlayer(String name, String... permissions) {
		CraftPlayer player = new CraftPlayer(name, permissions);
		players.put(name.toLowerCase(), player);
		return player;
	}

	/** Found by name ignoring case, null when not online. */
	public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

	/** The online player, else a player whose name is spelt as given. */
	public OfflinePlayer getOfflinePlayer(final String name) {
		Player online = getPlayerExact(name);
		return (online != null)?online:() -> name;
	}

	/**
	 * Here the owner is ignored and any size is accepted, while CraftBukkit refuses a size that is
	 * not a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }

	/**
	 * Loads the plug-in as a server does: plugin.yml on the class path names it and its main
	 * class, which is created, given the data folder plugins/<name> and enabled.
	 */
	public JavaPlugin loadPlugin() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		plugin.onEnable();
		return plugin;
	}

	/** Disables the plug-in. */
	public void stop() { plugin.onDisable(); }
}
