// Stand-in for the Bukkit server API (not served by any registry): the priority the plug-in's handlers name.
package org.bukkit.event;

public enum EventPriority
{
	NORMAL
}
