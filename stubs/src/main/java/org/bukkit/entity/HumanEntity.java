// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.entity;

public interface HumanEntity {
}
