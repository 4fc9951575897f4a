// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public abstract class JavaPlugin {

	private CraftServer server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server after it created the plug-in, before onEnable. */
	public final void init(CraftServer server, String name, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
		logger = Logger.getLogger(name);
	}

	public CraftServer getServer() { return server; }

	public Logger getLogger() { return logger; }

	public File getDataFolder() { return dataFolder; }

	/** Read from config.yml in the data folder when first asked for. */
	public FileConfiguration getConfig() {
		// Unlike Bukkit's getConfig, no defaults from the plug-in's own config.yml are attached
		// here, so keys absent from the file read as null or 0.
		if(config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	/** Copies the plug-in's own config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {}

	public void onDisable() {}
}
