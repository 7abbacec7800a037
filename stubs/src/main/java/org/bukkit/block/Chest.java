// Stand-in for the Bukkit server API (not served by any registry): a chest block's state, its own 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest implements BlockState
{
	private final Inventory inventory;

	public Chest(Inventory inventory)
	{
		this.inventory = inventory;
	}

	public Inventory getBlockInventory()
	{
		return inventory;
	}
}
