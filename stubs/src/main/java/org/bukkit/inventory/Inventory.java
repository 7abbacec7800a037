// Stand-in for the Bukkit server API (not served by any registry): the slots of a chest or of a player.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory
{
	private final ItemStack[] items;
	private final InventoryType type;

	public Inventory(int size, InventoryType type)
	{
		items = new ItemStack[size];
		this.type = type;
	}

	public int getSize()
	{
		return items.length;
	}

	//null where the slot is empty.
	public synchronized ItemStack getItem(int slot)
	{
		return items[slot];
	}

	public synchronized void setItem(int slot, ItemStack item)
	{
		items[slot] = item;
	}

	public synchronized void clear()
	{
		Arrays.fill(items, null);
	}

	public InventoryType getType()
	{
		return type;
	}
}
