/*
 * Loads, saves and unloads named chest inventories held as keys of vars.activeInventories, each
 * backed by a YAML file in vars.dataFoler named after the lowercased owner. A loaded inventory is
 * found by the first space-separated word of its title, matched ignoring case, so titles of a
 * single word are never found. loadToMemory reads the file's Inventory section (slots keyed "0",
 * "1", …) into a new inventory sized by config and permissions. saveInventory writes the contents
 * back, and unLoadFromMemory saves, closes viewers with a close-window packet sent through
 * reflection and drops the map entry. shutdownProc runs that unload for every loaded inventory.
 */
package com.TelroVel.util.ecp;

import com.TelroVel.ecp.main;
import com.TelroVel.ecp.refl.CBClass;
import com.TelroVel.ecp.refl.NMSClass;
import com.TelroVel.ecp.vars;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class chestUtil {
	
	/**
	 * Returns the first loaded inventory whose title's first word equals the name ignoring case,
	 * or null; a title "Steve Chest" matches "steve".
	 */
	public static Inventory getInventoryObject(String inventoryName){
		if(vars.activeInventories != null && !vars.activeInventories.isEmpty()){
			for(Inventory iv : vars.activeInventories.keySet()){
				String[] args = iv.getTitle().toLowerCase().split(" ");
				if(args.length < 2) continue;
				if(args[0].equalsIgnoreCase(inventoryName)){
					return iv;
				}
			}
		}
		return null;
	}
	
	public static boolean memoryContainInventory(String inventoryName){
		if(vars.activeInventories != null && !vars.activeInventories.isEmpty()){
			for(Inventory iv : vars.activeInventories.keySet()){
				String[] args = iv.getTitle().toLowerCase().split(" ");
				if(args.length < 2) continue;
				if(args[0].equalsIgnoreCase(inventoryName)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns false when the name is already loaded, when the file can't be read or created, or
	 * when no slots were read.
	 */
	public static boolean loadToMemory(String inventoryName){
		if(memoryContainInventory(inventoryName)) return false;
		File file = new File(vars.dataFoler, inventoryName.toLowerCase() + ".yml");
		FileConfiguration data = getFC(file, inventoryName);
		if(data == null) return false;
		List<ItemStack> invContent = getItemsFromInventory(data);
		if(invContent == null) return false;
		// vars.chestSize counts rows, so slots are rows*9. For an online player, each held
		// EnderChestPlus.<key> permission sets the rows from vars.slotPerms, so when several are
		// held the last one met in key-set order wins; perms worth 3 and 6 rows give 27 or 54
		// slots depending on that order.
		int chestSize = vars.chestSize*9;
		if(Bukkit.getPlayerExact(inventoryName) != null){
			Player player = Bukkit.getPlayerExact(inventoryName);
			for(String perm : vars.slotPerms.keySet()){
				if(player.hasPermission("EnderChestPlus." + perm)){
					if(vars.slotPerms.get(perm)*9 != chestSize){
						chestSize = vars.slotPerms.get(perm)*9;
					}
				}
			}
		}
		if(Bukkit.getOfflinePlayer(inventoryName) != null){
			inventoryName = Bukkit.getOfflinePlayer(inventoryName).getName();
		}
		// The title is the owner name plus vars.chestTitleExs, cut to at most 32 characters, and
		// the size is never below 9 slots; later lookups depend on the title's first word still
		// equalling the name.
		Inventory tempInv = Bukkit.createInventory(null, Math.max(9, chestSize), (inventoryName + vars.chestTitleExs).substring(0, Math.min((inventoryName + vars.chestTitleExs).length(), 32)));
		if(tempInv == null) return false;
		// Every possible slot was read, so empty slots past this chest's size are not the file's own
		while(invContent.size() > chestSize && invContent.get(invContent.size() - 1) == null) invContent.remove(invContent.size() - 1);
		// Example: a file read as 54 slots whose last item is in slot 30 trims to 31 entries,
		// which is more than a 27-slot chest holds, so it goes to the compacting branch.
		if(invContent.size() != chestSize){
			if (invContent.size() < chestSize) {
				for (int c = 0; c < chestSize; c++) {
					if (c > invContent.size()) {
						invContent.add(null);
					}
				}
			} else if (invContent.size() > chestSize) {
				// drop empty slots, then cut off whatever still doesn't fit
				List<ItemStack> compactList = new ArrayList<ItemStack>();
				// Empty and air (type id 0) slots are dropped, so items move forward to fill the
				// gaps; items past chestSize are lost.
				for(ItemStack add : invContent) if(add != null && add.getTypeId() != 0) compactList.add(add);
				for (int c = compactList.size(); c > chestSize; c--) {
					compactList.remove(c - 1);
				}
				invContent.clear();
				invContent = compactList;
			}
		}
		tempInv.setContents(util.itemListToArray(invContent));
		// No code here reads the map value; only the keys are used for lookup and unloading.
		vars.activeInventories.put(tempInv, new ArrayList<>());
		if(!vars.activeInventories.containsKey(tempInv)) return false;
		return true;
	}

	/**
	 * Reads chestSize*9 slot keys from the Inventory section. A missing key or the string "null"
	 * gives a null slot. Otherwise every nested key of the slot's section, found by getKeys(true),
	 * goes into the map passed to ItemStack.deserialize. Returns null only when no slots are read,
	 * that is, when the largest row count is zero or less.
	 */
	public static List<ItemStack> getItemsFromInventory(FileConfiguration data){
		List<ItemStack> ret = new ArrayList<ItemStack>();
		ConfigurationSection inven = data.getConfigurationSection("Inventory");
		int chestSize = vars.chestSize;
		// Use the largest chest size so every possible slot is read
		for(int size : vars.slotPerms.values()) if(size > chestSize) chestSize = size;
		for(int i = 0; i < chestSize*9; i++){
			if(inven.getString(i+"") != null && !inven.getString(i+"").equalsIgnoreCase("null")){
				ConfigurationSection item = inven.getConfigurationSection(i+"");
				Map<String, Object> itemS = new HashMap<String, Object>();
				for(String s : item.getKeys(true)){
					itemS.put(s, item.get(s));
				}
				ret.add(ItemStack.deserialize(itemS));
			}else{
				ret.add(null);
			}
		}
		return ((ret.isEmpty())?null:ret);
	}
	
	public static boolean unLoadFromMemory(String inventoryName){
		return unLoadFromMemory(inventoryName, false);
	}
	
	/**
	 * Saving comes first. With bypass false, a failed save returns false and keeps the inventory
	 * in memory, and so does a name that is not loaded. With bypass true, a name that is not
	 * loaded returns true. Returning right after the removal stops the loop from stepping on the
	 * key set it just changed.
	 */
	public static boolean unLoadFromMemory(String inventoryName, boolean bypass){
		if(saveInventory(inventoryName) || bypass){
			if(memoryContainInventory(inventoryName)){
				for(Inventory iv : vars.activeInventories.keySet()){
					String[] args = iv.getTitle().toLowerCase().split(" ");
					if(args.length < 2 || !args[0].toLowerCase().equalsIgnoreCase(inventoryName)) continue;
					for(HumanEntity p : iv.getViewers()) sendCloseWin((Player)p);
					vars.activeInventories.remove(iv);
					return true;
				}
			}else{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Loads the file, first creating it with an empty layout if missing; returns null only when
	 * creation fails.
	 */
	public static FileConfiguration getFC(File file, String invOwner){
		if(file.exists()){
			return YamlConfiguration.loadConfiguration(file);
		}else if(createFileConfiguration(file, invOwner)){
			return YamlConfiguration.loadConfiguration(file);
		}
		return null;
	}
	
	/**
	 * A new file gets the lowercased owner and vars.chestSize*9 slots set to the string "null",
	 * which getItemsFromInventory reads as empty. An existing file is left as is and counts as
	 * success.
	 */
	public static boolean createFileConfiguration(File file, String invOwner){
		if(!file.exists()){
			try {
				file.createNewFile();
				FileConfiguration t = YamlConfiguration.loadConfiguration(file);
				t.set("InventoryOwner", invOwner.toLowerCase());
				FileConfiguration fc = new YamlConfiguration();
				for(int i = 0; i < vars.chestSize*9; i++){
					fc.set(i+"", "null");
				}
				t.set("Inventory", fc);
				t.save(file);
				return true;
			} catch (Exception es) {
				return false;
			}
		}else{
			return true;
		}
	}
	
	public static boolean playerHasFileConfig(String playerName) {
		File file = new File(vars.dataFoler, playerName.toLowerCase() + ".yml");
		if(file.exists()) return true;
		return false;
	}
	
	/**
	 * Writes each slot of the loaded inventory as i.<attribute> from ItemStack.serialize, or
	 * "null" for an empty slot, replacing the whole Inventory section while other keys such as
	 * InventoryOwner stay. Only as many slots as the inventory has are written, so a later read of
	 * a larger size finds the rest missing and treats them as empty.
	 */
	public static boolean saveInventory(String inventoryID){
		if(!memoryContainInventory(inventoryID))return false;
		Inventory tempInv = null;
		for(Inventory iv : vars.activeInventories.keySet()){
			String[] args = iv.getTitle().toLowerCase().split(" ");
			if(args.length < 2 || !args[0].equalsIgnoreCase(inventoryID)) continue;
			tempInv = iv;
			break;
		}
		if(tempInv == null)return false;
		File file = new File(vars.dataFoler, inventoryID.toLowerCase() + ".yml");
		if(file.exists()){
			try {
				createFileConfiguration(file, inventoryID);
				FileConfiguration data = YamlConfiguration.loadConfiguration(file);
				FileConfiguration inven = new YamlConfiguration();
				ItemStack[] items = tempInv.getContents();
				for(int i = 0; i < items.length; i++){
					if(items[i] != null){
						Map<String, Object> itemS = items[i].serialize();
						for(String atr : itemS.keySet()){
							inven.set(i + "." + atr, itemS.get(atr));
						}
					}else{
						inven.set(i+"", "null");
					}
				}
				data.set("Inventory", inven);
				data.save(file);
				return true;
			} catch (Exception es) {
				return false;
			}
		}else{
			try {
				createFileConfiguration(file, inventoryID);
				FileConfiguration data = YamlConfiguration.loadConfiguration(file);
				FileConfiguration inven = new YamlConfiguration();
				ItemStack[] items = tempInv.getContents();
				for(int i = 0; i < items.length; i++){
					if(items[i] != null){
						Map<String, Object> itemS = items[i].serialize();
						for(String atr : itemS.keySet()){
							inven.set(i + "." + atr, itemS.get(atr));
						}
					}else{
						inven.set(i+"", "null");
					}
				}
				data.set("Inventory", inven);
				data.save(file);
				return true;
			} catch (Exception es) {
				return false;
			}
		}
	}
	
	public static void shutdownProc(){
		boolean try1 = false;
		if(vars.activeInventories != null && !vars.activeInventories.isEmpty()){
			try {
				// unLoadFromMemory removes entries while this loop walks the key set, which can
				// raise ConcurrentModificationException. The catch then starts a fresh call, with
				// its own flag, over whatever is left.
				for(Inventory iv : vars.activeInventories.keySet()){
					String[] args = iv.getTitle().toLowerCase().split(" ");
					if(args.length < 2) continue;
					unLoadFromMemory(args[0]);
				}
				vars.activeInventories.clear();
			}catch(ConcurrentModificationException es){
				if(!try1){
					shutdownProc();
					try1 = true;
				}else{
					es.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gets the player's server-side handle through CraftPlayer.getHandle, reads its
	 * playerConnection field, builds a close-window packet with the first public constructor that
	 * accepts no arguments, and sends it through sendPacket.
	 */
	public static void sendCloseWin(Player p) {
		Object handle = main.getStormReflection().invokeObject(p, main.getStormReflection().getClass(CBClass.CRAFT_PLAYER.getFullName()), "getHandle");
		Object playerCon = main.getStormReflection().getField(handle, main.getStormReflection().getClass(NMSClass.ENTITY_PLAYER.getFullName()), "playerConnection");
		Object pack = main.getStormReflection().getInstance(NMSClass.PACKET_OUT_CLOSEWINDOW.getFullName());
		main.getStormReflection().invokeObject(playerCon, playerCon.getClass(), "sendPacket", pack);
	}
}
