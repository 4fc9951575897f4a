/*
 * Enables the plug-in: it creates the StormReflect helper, writes the default config.yml if there
 * is none, and copies the chest size, title suffix and slot permissions from it into vars;
 * disabling calls chestUtil.shutdownProc.
 */
package com.TelroVel.ecp;

import com.TelroVel.ecp.refl.StormReflect;
import com.TelroVel.util.ecp.chestUtil;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

	private static StormReflect stormReflection;

	public static StormReflect getStormReflection() { return stormReflection; }

	@Override
	public void onEnable() {
		stormReflection = new StormReflect(this);
		saveDefaultConfig();
		vars.chestSize = getConfig().getInt("ChestSize");
		vars.chestTitleExs = getConfig().getString("ChestTitleSuffix");
		ConfigurationSection perms = getConfig().getConfigurationSection("SlotPermissions");
		// Entries are only added or overwritten here and slotPerms is never cleared, so keys from
		// an earlier enable remain.
		for(String perm : perms.getKeys(false)) vars.slotPerms.put(perm, perms.getInt(perm));
		// a folder of their own, so that no player's file can be config.yml
		vars.dataFoler = new File(getDataFolder(), "chests");
		vars.dataFoler.mkdirs();
	}

	@Override
	public void onDisable() {
		chestUtil.shutdownProc();
	}
}
