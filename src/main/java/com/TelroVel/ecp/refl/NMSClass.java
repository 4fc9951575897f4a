/*
 * Builds fully qualified class names under net.minecraft.server, joined like the CraftBukkit names
 * but with no sub-package, so WORLD gives "net.minecraft.server.%v%.World". toString returns the
 * unreplaced form, and the StormReflect methods that call verifyName fill its %v% with the running
 * server's version.
 */
package com.TelroVel.ecp.refl;

public enum NMSClass {
	WORLD("World", ""),
	BLOCK("Block", ""),
	ENTITY("Entity", ""),
	ENTITY_TYPES("EntityTypes", ""),
	ENTITY_INSENTIENT("EntityInsentient", ""),
	ENTITY_PLAYER("EntityPlayer", ""),
	PACKET_SPAWNLIVINGENTITY("PacketPlayOutSpawnEntityLiving", ""),
	PACKET_OUT_CLOSEWINDOW("PacketPlayOutCloseWindow", "");
	
	private final String _name;
	private final String _extra;

	private NMSClass(String name, String extra) {
		_name = name;
		_extra = extra;
	}

	public String getClassName() { return _name; }

	public String getFullName() { return startClass() + "." + _extra + getClassName(); }

	public String getFullName(String version) { return startClass().replace("%v%", version) + "." + _extra + getClassName(); }

	private String startClass() { return "net.minecraft.server.%v%"; }

	@Override
	public String toString() {
		return getFullName();
	}
}
