// Stand-in for the Bukkit server API (not served by any registry): two chests side by side, seen as one of 54 slots.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class DoubleChestInventory extends Inventory
{
	private final Inventory left;
	private final Inventory right;

	public DoubleChestInventory(Inventory left, Inventory right)
	{
		super(0, InventoryType.CHEST);
		this.left = left;
		this.right = right;
	}

	public Inventory getLeftSide()
	{
		return left;
	}

	@Override
	public int getSize()
	{
		return left.getSize() + right.getSize();
	}

	@Override
	public ItemStack getItem(int slot)
	{
		return slot < left.getSize() ? left.getItem(slot) : right.getItem(slot - left.getSize());
	}

	@Override
	public void setItem(int slot, ItemStack item)
	{
		if(slot < left.getSize())
		{
			left.setItem(slot, item);
		}
		else
		{
			right.setItem(slot - left.getSize(), item);
		}
	}

	@Override
	public void clear()
	{
		left.clear();
		right.clear();
	}
}
