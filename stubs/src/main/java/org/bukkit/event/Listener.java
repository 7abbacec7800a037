// Stand-in for the Bukkit server API (not served by any registry): a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener
{
}
