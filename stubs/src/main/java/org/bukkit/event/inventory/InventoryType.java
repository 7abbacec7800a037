// Stand-in for the Bukkit server API (not served by any registry): the kind of an inventory.
package org.bukkit.event.inventory;

public enum InventoryType
{
	CHEST,
	PLAYER
}
