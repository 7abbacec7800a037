// Stand-in for a Minecraft server running the Bukkit API (no registry serves one): it loads the plug-in jars in plugins/,
// ticks 20 times a second, and takes typed lines by which one player acts, see README.md. The package names the
// server version the plug-in reads from it.
package org.bukkit.standin.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server
{
	private static final String HELP = "Lines: /COMMAND ARGS (the player types it) | COMMAND ARGS (the console types it) | perm [-]NODE"
			+ " | tp WORLD X Y Z YAW | setblock X Y Z ID[:DATA] | sign X Y Z LINE1|LINE2|LINE3|LINE4 | chest X Y Z ID[:DATA] AMOUNT"
			+ " | click X Y Z | invclick X Y Z [shift] | blocks X1 Y1 Z1 X2 Y2 Z2 | wait TICKS | stop";

	private final Map<String, World> worlds = new HashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, JavaPlugin> commandOwners = new HashMap<String, JavaPlugin>();
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private final CommandSender console = new CommandSender()
	{
		@Override
		public void sendMessage(String message)
		{
			System.out.println("[console] " + message);
		}
	};
	private final Player player;
	private final Inventory playerInventory = new Inventory(36, InventoryType.PLAYER);
	private volatile boolean running = true;
	private long resumeTick;

	public StandinServer()
	{
		worlds.put("world", new World("world"));
		worlds.put("world_the_end", new World("world_the_end"));
		player = new Player("Alex", new Location(getWorld("world"), 0, 64, 0));
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception
	{
		final StandinServer server = new StandinServer();
		Thread reader = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for(String line = in.readLine(); line != null; line = in.readLine())
					{
						server.type(line);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace(System.out);
				}
				server.type("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		server.run();
	}

	@Override
	public World getWorld(String name)
	{
		return worlds.get(name);
	}

	@Override
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	//A typed line, handled on the main thread between two ticks.
	public void type(String line)
	{
		lines.add(line);
	}

	//Loads and enables the plug-ins, then ticks and handles the typed lines until "stop".
	public void run() throws Exception
	{
		loadPlugins();
		while(running)
		{
			long next = System.currentTimeMillis() + 50;
			String line;
			while(running && scheduler.getCurrentTick() >= resumeTick && (line = lines.poll()) != null)
			{
				try
				{
					handle(line.trim());
				}
				catch(RuntimeException e)
				{
					System.out.println("Cannot do '" + line + "': " + e);
				}
			}
			if(running)
			{
				scheduler.tick();
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			}
		}
		// Plug-ins are disabled in the order they were loaded, whereas a Bukkit server disables
		// them in reverse order.
		for(JavaPlugin plugin : plugins)
		{
			plugin.onDisable();
		}
		scheduler.shutdown();
	}

	//Each jar's plugin.yml names its main class, its name (the data folder plugins/NAME) and its commands.
	private void loadPlugins() throws Exception
	{
		File[] jars = new File("plugins").listFiles();
		for(File jar : jars == null ? new File[0] : jars)
		{
			if(!jar.getName().endsWith(".jar"))
			{
				continue;
			}
			Map<String, Object> description;
			// A jar without a readable plugin.yml or main class throws here and stops the whole
			// start, whereas a Bukkit server logs that jar and goes on loading the others.
			try (JarFile file = new JarFile(jar))
			{
				description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
			}
			ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, new File("plugins", String.valueOf(description.get("name"))));
			@SuppressWarnings("unchecked")
			Map<String, Map<String, Object>> named = (Map<String, Map<String, Object>>) description.get("commands");
			if(named != null)
			{
				for(Map.Entry<String, Map<String, Object>> e : named.entrySet())
				{
					Object usage = e.getValue() == null ? null : e.getValue().get("usage");
					// Only the usage key of each command is read; its aliases and permission keys
					// are ignored, so aliases are not recognised and no permission check is made
					// before onCommand, unlike a Bukkit server.
					commands.put(e.getKey().toLowerCase(), new Command(e.getKey(), usage == null ? "" : String.valueOf(usage)));
					commandOwners.put(e.getKey().toLowerCase(), plugin);
				}
			}
			plugins.add(plugin);
			System.out.println("[server] Loading " + description.get("name") + " " + description.get("version"));
		}
		// Plug-ins are enabled in whatever order listFiles gave the jars, with depend, softdepend
		// and loadbefore ignored, whereas a Bukkit server orders loading by them.
		for(JavaPlugin plugin : plugins)
		{
			plugin.onEnable();
		}
	}

	private void handle(String line)
	{
		String[] a = line.split(" ");
		if(line.startsWith("/") && commands.containsKey(a[0].substring(1).toLowerCase()))
		{
			dispatch(player, a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
		}
		else if(commands.containsKey(a[0].toLowerCase()))
		{
			dispatch(console, a[0], Arrays.copyOfRange(a, 1, a.length));
		}
		else if(a[0].equals("perm") && a.length == 2)
		{
			boolean take = a[1].startsWith("-");
			player.setPermission(take ? a[1].substring(1) : a[1], !take);
		}
		else if(a[0].equals("tp") && a.length == 6)
		{
			player.teleport(new Location(getWorld(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Float.parseFloat(a[5])));
		}
		else if(a[0].equals("setblock") && a.length == 5)
		{
			String[] id = a[4].split(":");
			Block block = blockAt(a);
			block.setTypeId(Integer.parseInt(id[0]));
			block.setData(id.length > 1 ? Byte.parseByte(id[1]) : 0);
		}
		else if(a[0].equals("sign") && a.length >= 4)
		{
			String[] parts = line.split(" ", 5);
			String[] text = parts.length == 5 ? parts[4].split("\\|", -1) : new String[0];
			Sign sign = (Sign) blockAt(a).getState();
			for(int i = 0; i < 4; i++)
			{
				sign.setLine(i, i < text.length ? text[i] : "");
			}
		}
		else if(a[0].equals("chest") && a.length == 6)
		{
			String[] id = a[4].split(":");
			Inventory inventory = ((Chest) blockAt(a).getState()).getBlockInventory();
			int slot = 0;
			while(inventory.getItem(slot) != null)
			{
				slot++;
			}
			inventory.setItem(slot, new ItemStack(Integer.parseInt(id[0]), Integer.parseInt(a[5]), id.length > 1 ? Byte.parseByte(id[1]) : 0));
		}
		else if(a[0].equals("click") && a.length == 4)
		{
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(a)));
		}
		else if(a[0].equals("invclick") && (a.length == 4 || a.length == 5 && a[4].equals("shift")))
		{
			Inventory chest = open(blockAt(a));
			boolean shift = a.length == 5;
			InventoryClickEvent click = new InventoryClickEvent(shift ? playerInventory : chest, chest, player, shift);
			pluginManager.callEvent(click);
			System.out.println("[server] " + (shift ? "shift-click in the player's inventory with chest " : "click in chest ") + a[1] + " " + a[2] + " " + a[3]
					+ (click.isCancelled() ? " cancelled" : " not cancelled"));
		}
		else if(a[0].equals("blocks") && a.length == 7)
		{
			printBlocks(a);
		}
		else if(a[0].equals("wait") && a.length == 2)
		{
			resumeTick = scheduler.getCurrentTick() + Long.parseLong(a[1]);
		}
		else if(a[0].equals("stop"))
		{
			running = false;
		}
		else
		{
			System.out.println(HELP);
		}
	}

	//As a server does: the owning plug-in's onCommand, and the command's usage where that answers false.
	private void dispatch(CommandSender sender, String label, String[] args)
	{
		Command command = commands.get(label.toLowerCase());
		if(!commandOwners.get(label.toLowerCase()).onCommand(sender, command, label, args) && command.getUsage().length() > 0)
		{
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
	}

	private Block blockAt(String[] a)
	{
		return player.getLocation().getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
	}

	//What the player sees on opening the chest: with a chest beside it, both as one double chest, the one at the lower x or z
	//on the left.
	private Inventory open(Block block)
	{
		Location at = block.getLocation();
		Inventory inventory = ((Chest) block.getState()).getBlockInventory();
		int[][] sides = {{-1, 0}, {0, -1}, {1, 0}, {0, 1}};
		for(int[] side : sides)
		{
			Block next = at.getWorld().getBlockAt(at.getBlockX() + side[0], at.getBlockY(), at.getBlockZ() + side[1]);
			if(next.getType() == Material.CHEST)
			{
				Inventory other = ((Chest) next.getState()).getBlockInventory();
				return side[0] + side[1] < 0 ? new DoubleChestInventory(other, inventory) : new DoubleChestInventory(inventory, other);
			}
		}
		return inventory;
	}

	private void printBlocks(String[] a)
	{
		int[] c = new int[6];
		for(int i = 0; i < 6; i++)
		{
			c[i] = Integer.parseInt(a[i + 1]);
		}
		World world = player.getLocation().getWorld();
		int count = 0;
		for(int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
		{
			for(int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
			{
				for(int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++)
				{
					Block block = world.getBlockAt(x, y, z);
					if(block.getTypeId() != 0)
					{
						System.out.println(x + " " + y + " " + z + " " + block.getTypeId() + ":" + block.getData());
						count++;
					}
				}
			}
		}
		System.out.println("[server] " + count + " blocks that are not air");
	}
}
