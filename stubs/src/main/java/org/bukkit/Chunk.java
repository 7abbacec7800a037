// Stand-in for the Bukkit server API (not served by any registry): a chunk of a world.
package org.bukkit;

public class Chunk
{
	//The stand-in world is held whole in memory, so every chunk is loaded already.
	public boolean load()
	{
		return true;
	}
}
