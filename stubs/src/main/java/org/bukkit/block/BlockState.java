// Stand-in for the Bukkit server API (not served by any registry): what Block.getState() gives.
package org.bukkit.block;

public interface BlockState
{
}
