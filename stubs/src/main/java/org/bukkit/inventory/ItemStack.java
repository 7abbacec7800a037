// Stand-in for the Bukkit server API (not served by any registry): a stack of items of one type id and data byte.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class ItemStack
{
	private final int typeId;
	private final int amount;
	private final byte data;

	public ItemStack(int typeId, int amount, byte data)
	{
		this.typeId = typeId;
		this.amount = amount;
		this.data = data;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public int getAmount()
	{
		return amount;
	}

	public MaterialData getData()
	{
		return new MaterialData(data);
	}
}
