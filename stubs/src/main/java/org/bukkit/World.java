// Stand-in for the Bukkit server API (not served by any registry): a world of blocks, all air until one is set.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World
{
	private final String name;
	private final Map<String, Block> blocks = new ConcurrentHashMap<String, Block>();

	public World(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public Block getBlockAt(int x, int y, int z)
	{
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	//The chunk at chunk coordinates x and z, 16 blocks a side.
	public Chunk getChunkAt(int x, int z)
	{
		return new Chunk();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		System.out.println("[sound] " + sound + " at " + name + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
	}
}
