// Stand-in for the Bukkit server API (not served by any registry): what the plug-in asks of its server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
