// Stand-in for the Bukkit server API (not served by any registry): a sign block's state, its four lines.
package org.bukkit.block;

public class Sign implements BlockState
{
	private final String[] lines;

	public Sign(String[] lines)
	{
		this.lines = lines;
	}

	public String getLine(int index)
	{
		return lines[index];
	}

	//Written through to the block at once.
	public void setLine(int index, String line)
	{
		lines[index] = line;
	}
}
