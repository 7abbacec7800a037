// Stand-in for the Bukkit server API (not served by any registry): one block of a world, a numeric type id and a data byte.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Block
{
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private volatile int typeId;
	private volatile byte data;
	//What a chest holds and what a sign says, kept while the block stays a chest or a sign.
	private Inventory inventory;
	private String[] lines;

	public Block(World world, int x, int y, int z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	//The Material of the type id, or null for an id that the stand-in does not name.
	public Material getType()
	{
		for(Material material : Material.values())
		{
			if(material.getId() == typeId)
			{
				return material;
			}
		}
		return null;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public byte getData()
	{
		return data;
	}

	public synchronized boolean setTypeId(int id)
	{
		if(id != typeId)
		{
			inventory = null;
			lines = null;
		}
		typeId = id;
		data = 0;
		return true;
	}

	public void setData(byte value)
	{
		data = value;
	}

	public Location getLocation()
	{
		return new Location(world, x, y, z);
	}

	public synchronized BlockState getState()
	{
		if(typeId == Material.CHEST.getId())
		{
			if(inventory == null)
			{
				inventory = new Inventory(27, InventoryType.CHEST);
			}
			return new Chest(inventory);
		}
		if(typeId == Material.WALL_SIGN.getId())
		{
			if(lines == null)
			{
				lines = new String[] {"", "", "", ""};
			}
			return new Sign(lines);
		}
		return new BlockState()
		{
		};
	}
}
