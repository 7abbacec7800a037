// Stand-in for the Bukkit server API (not served by any registry): the block types the plug-in names, by numeric id.
package org.bukkit;

public enum Material
{
	AIR(0), GOLD_BLOCK(41), CHEST(54), WALL_SIGN(68), STONE_BUTTON(77);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
