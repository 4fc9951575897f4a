/*
 * Builds fully qualified CraftBukkit entity class names for reflection, e.g. CRAFT_PLAYER gives
 * "org.bukkit.craftbukkit.%v%.entity.CraftPlayer"; the %v% stays unless getFullName(version)
 * replaces it with that version.
 */
package com.TelroVel.ecp.refl;

public enum CBClass {
	CRAFT_PLAYER("CraftPlayer", "entity."),
	CRAF_ENTITY("CraftEntity", "entity."),
	CRAFT_VILLAGER("CraftVillager", "entity.");

	private final String _name;
	private final String _extra;

	private CBClass(String name, String extra) {
		_name = name;
		_extra = extra;
	}

	public String getClassName() { return _name; }

	public String getFullName() { return startClass() + "." + _extra + getClassName(); }

	public String getFullName(String version) { return startClass().replace("%v%", version) + "." + _extra + getClassName(); }

	private String startClass() { return "org.bukkit.craftbukkit.%v%"; }

	@Override
	public String toString() {
		return getFullName();
	}
}
