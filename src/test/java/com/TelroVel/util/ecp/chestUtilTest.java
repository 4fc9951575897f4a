/*
 * Tests chestUtil against a CraftServer in a fresh temporary folder. Alice joins without
 * permissions and Bob with EnderChestPlus.large before the plug-in is enabled, and stopping the
 * server afterwards runs the plug-in's shutdown. Results are checked in memory and in each
 * player's YAML file under vars.dataFoler, which each enable sets anew.
 */
package com.TelroVel.util.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.TelroVel.ecp.vars;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.server.v1_8_R3.PacketPlayOutCloseWindow;

/** The chest operations, through the plug-in enabled from its plugin.yml on the stand-in server. */
public class chestUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CraftServer server;
	private CraftPlayer bob;

	@Before
	public void enable() throws Exception {
		server = new CraftServer(folder.getRoot());
		server.addPlayer("Alice");
		bob = server.addPlayer("Bob", "EnderChestPlus.large");
		server.loadPlugin();
	}

	@After
	public void disable() {
		server.stop();
	}

	private static FileConfiguration file(String name) {
		// The file is read again on every call, so a check sees what the last save wrote.
		return YamlConfiguration.loadConfiguration(new File(vars.dataFoler, name + ".yml"));
	}

	private static String slots(String name, int count) {
		// Gives the first count slots of a loaded chest as text, such as [null, ItemStack{DIAMOND
		// x 5}, null].
		return Arrays.toString(Arrays.copyOf(chestUtil.getInventoryObject(name).getContents(), count));
	}

	@Test
	public void loadGivesANewFileAndAChestSizedByPermission() {
		assertFalse(chestUtil.playerHasFileConfig("alice"));
		// Loading a name that has no file writes a new file, so the next check passes even though
		// it spells the name Alice.
		assertTrue(chestUtil.loadToMemory("alice"));
		assertTrue(chestUtil.playerHasFileConfig("Alice"));
		assertEquals("alice", file("alice").getString("InventoryOwner"));
		// All 27 slots get a key, and an empty slot holds the text null.
		assertEquals(27, file("alice").getConfigurationSection("Inventory").getKeys(false).size());
		assertEquals("null", file("alice").getString("Inventory.26"));
		Inventory chest = chestUtil.getInventoryObject("ALICE");
		// The title uses the online player's own spelling, Alice, although the chest was loaded as
		// alice.
		assertEquals("Alice Ender Chest", chest.getTitle());
		assertEquals(27, chest.getContents().length);
		// A chest already in memory is not loaded a second time, whatever the case of the name.
		assertFalse(chestUtil.loadToMemory("Alice"));
		assertFalse(chestUtil.memoryContainInventory("bob"));
		assertTrue(chestUtil.loadToMemory("bob"));
		// Bob's EnderChestPlus.large permission gives him 54 slots, twice Alice's 27.
		assertEquals(54, chestUtil.getInventoryObject("bob").getContents().length);
		// an offline player whose name begins another's gets neither that player's size nor name
		assertTrue(chestUtil.loadToMemory("Bo"));
		assertEquals("Bo Ender Chest", chestUtil.getInventoryObject("bo").getTitle());
		assertEquals(27, chestUtil.getInventoryObject("bo").getContents().length);
	}

	@Test
	public void saveWritesEachSlotAndLoadGivesItemsBackInTheirSlots() {
		// Saving fails for a chest that is not loaded.
		assertFalse(chestUtil.saveInventory("alice"));
		chestUtil.loadToMemory("alice");
		chestUtil.getInventoryObject("alice").setContents(new ItemStack[]{null, new ItemStack(Material.DIAMOND, 5)});
		assertTrue(chestUtil.saveInventory("alice"));
		assertEquals("null", file("alice").getString("Inventory.0"));
		// A filled slot is written as the item's serialized map, so its material and amount sit
		// under Inventory.1.
		assertEquals("DIAMOND", file("alice").getString("Inventory.1.type"));
		assertEquals(5, file("alice").getInt("Inventory.1.amount"));
		assertTrue(chestUtil.unLoadFromMemory("alice"));
		assertTrue(chestUtil.loadToMemory("alice"));
		// After an unload and a fresh load, the diamonds are back in slot 1, between empty slots.
		assertEquals("[null, ItemStack{DIAMOND x 5}, null]", slots("alice", 3));
	}

	@Test
	public void unloadSendsEachViewerACloseWindowPacket() {
		chestUtil.loadToMemory("bob");
		bob.openInventory(chestUtil.getInventoryObject("bob"));
		assertTrue(chestUtil.unLoadFromMemory("BOB"));
		assertFalse(chestUtil.memoryContainInventory("bob"));
		// Unloading, even by the name BOB, sends that viewer exactly one packet, and that packet
		// closes the window.
		assertEquals(1, bob.getHandle().playerConnection.sent.size());
		assertTrue(bob.getHandle().playerConnection.sent.get(0) instanceof PacketPlayOutCloseWindow);
	}

	@Test
	public void unloadKeepsAChestThatCannotBeSavedUnlessBypassed() {
		chestUtil.loadToMemory("alice");
		File file = new File(vars.dataFoler, "alice.yml");
		// Replacing the file with a folder of the same name makes every later save of alice fail.
		assertTrue(file.delete() && file.mkdir());
		// Without the bypass, a chest that cannot be saved stays loaded; passing true drops it
		// anyway.
		assertFalse(chestUtil.unLoadFromMemory("alice"));
		assertTrue(chestUtil.memoryContainInventory("alice"));
		assertTrue(chestUtil.unLoadFromMemory("alice", true));
		assertFalse(chestUtil.memoryContainInventory("alice"));
	}

	@Test
	public void shutdownSavesAndUnloadsEveryChest() {
		String[] names = {"alice", "bob", "carol"};
		for(String name : names){
			chestUtil.loadToMemory(name);
			chestUtil.getInventoryObject(name).setContents(new ItemStack[]{new ItemStack(Material.STONE, 1)});
		}
		// Stopping the server must both save and unload each chest, including Carol's, whose
		// player never joined.
		server.stop();
		assertTrue(vars.activeInventories.isEmpty());
		for(String name : names) assertEquals("STONE", file(name).getString("Inventory.0.type"));
	}

	@Test
	public void fileWithItemsPastTheChestSizeIsPacked() throws Exception {
		YamlConfiguration data = new YamlConfiguration();
		data.set("InventoryOwner", "alice");
		// Items are written straight into slots 3 and 40, and slot 40 lies past the 27 slots of a
		// chest with no permission.
		data.set("Inventory.3", new ItemStack(Material.DIAMOND, 2).serialize());
		data.set("Inventory.40", new ItemStack(Material.STONE, 1).serialize());
		data.save(new File(vars.dataFoler, "alice.yml"));
		assertTrue(chestUtil.loadToMemory("alice"));
		assertEquals(27, chestUtil.getInventoryObject("alice").getContents().length);
		// On loading, the two items are packed into the first slots in file order, so slot 3 goes
		// to 0 and slot 40 to 1.
		assertEquals("[ItemStack{DIAMOND x 2}, ItemStack{STONE x 1}, null]", slots("alice", 3));
	}
}
