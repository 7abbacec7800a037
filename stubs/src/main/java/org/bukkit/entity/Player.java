// Stand-in for the Bukkit server API (not served by any registry): a player, whose messages print on standard output.
package org.bukkit.entity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private volatile Location location;
	private final Set<String> permissions = ConcurrentHashMap.newKeySet();

	public Player(String name, Location location)
	{
		this.name = name;
		this.location = location;
	}

	public String getName()
	{
		return name;
	}

	public Location getLocation()
	{
		return location;
	}

	/**
	 * Always succeeds here, while Bukkit's teleport can return false when the teleport fails or is
	 * cancelled.
	 */
	public boolean teleport(Location to)
	{
		location = to;
		return true;
	}

	public boolean hasPermission(String node)
	{
		return permissions.contains(node);
	}

	public void setPermission(String node, boolean granted)
	{
		if(granted)
		{
			permissions.add(node);
		}
		else
		{
			permissions.remove(node);
		}
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
}
