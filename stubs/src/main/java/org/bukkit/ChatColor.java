// Stand-in for the Bukkit server API (not served by any registry): chat colours, printed as the game's colour codes.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
