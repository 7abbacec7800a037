// Stand-in for the Bukkit server API (not served by any registry): the running server.
package org.bukkit;

public final class Bukkit
{
	private static volatile Server server;

	public static Server getServer()
	{
		return server;
	}

	//Each stand-in server sets itself when it is made, so that one JVM can start several in turn.
	public static void setServer(Server running)
	{
		server = running;
	}
}
