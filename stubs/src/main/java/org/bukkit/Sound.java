// Stand-in for the Bukkit server API (not served by any registry): the sounds the plug-in plays.
package org.bukkit;

public enum Sound
{
	BLOCK_PISTON_CONTRACT
}
