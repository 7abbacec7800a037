/*
 * The constructor can empty the plug-in's data folder, copies the jar named by the plugin.jar
 * system property, sends System.out into a buffer and runs the server on its own thread until the
 * enable line shows. Tests then feed lines with type and wait on the buffer with until, which
 * keeps its read position in mark. The static helpers read the world of whichever server last set
 * itself in Bukkit, and serve keeps one HTTP server for the whole JVM.
 */
package me.peldeza.pixelartcreator;

import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.standin.v1_12_R1.StandinServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

//Startet den Stand-in-Server im Arbeitsverzeichnis mit dem gebauten Plugin-Jar in plugins/, tippt Zeilen und liest was er ausgibt.
class ServerRun
{
	static final File DATA = new File("plugins/pixelartcreator");
	static final String FINISH = "Pixelart creation finished!";
	static final String NO_UNDO = "No pixelart to undo was found in the memory!?";
	/**
	 * Keyed by request path with its leading slash; being static, a picture stays served across
	 * runs, which EnableIT uses by passing a null image.
	 */
	private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer http;

	private final StandinServer server = new StandinServer();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Thread thread;
	/**
	 * Index in the decoded output up to which until has consumed; each call searches only after
	 * it.
	 */
	private int mark;

	ServerRun(boolean fresh) throws Exception
	{
		if(fresh)
		{
			File[] files = DATA.listFiles();
			for(File file : files == null ? new File[0] : files)
			{
				file.delete();
			}
		}
		new File("plugins").mkdirs();
		Files.copy(Paths.get(System.getProperty("plugin.jar")), Paths.get("plugins/pixelartcreator.jar"), StandardCopyOption.REPLACE_EXISTING);
		// Each run replaces System.out, so later output reaches only the newest run's buffer;
		// stack traces go to System.err, which until never sees.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					server.run();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		thread.start();
		until("== Plugin PixelartCreator enabled! ==");
	}

	void type(String... lines)
	{
		for(String line : lines)
		{
			server.type(line);
		}
	}

	//Wartet bis der Server text ausgibt, und gibt alles seit dem letzten Warten zurück.
	String until(String text) throws InterruptedException
	{
		// Polls every 20 ms for up to 30 seconds; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while(true)
		{
			String all = new String(out.toByteArray(), StandardCharsets.UTF_8);
			int at = all.indexOf(text, mark);
			if(at >= 0)
			{
				// E.g. mark 0, output "abcXYZd" and text "XYZ": returns "abcXYZ" and moves mark to
				// 6.
				String seen = all.substring(mark, at + text.length());
				mark = at + text.length();
				return seen;
			}
			if(System.currentTimeMillis() > end)
			{
				fail("No '" + text + "' in:\n" + all.substring(mark));
			}
			Thread.sleep(20);
		}
	}

	void stop() throws InterruptedException
	{
		server.type("stop");
		// Waits at most 10 seconds and returns whether or not the server thread has ended.
		thread.join(10000);
	}

	static String block(String world, int x, int y, int z)
	{
		Block block = Bukkit.getServer().getWorld(world).getBlockAt(x, y, z);
		return block.getTypeId() + ":" + block.getData();
	}

	static boolean isEmpty(int[] chest)
	{
		// The place must hold a chest, since its state is cast to Chest; the result is true when
		// every slot is null.
		Inventory inventory = ((Chest) Bukkit.getServer().getWorld("world").getBlockAt(chest[0], chest[1], chest[2]).getState()).getBlockInventory();
		for(int i = 0; i < inventory.getSize(); i++)
		{
			if(inventory.getItem(i) != null)
			{
				return false;
			}
		}
		return true;
	}

	static String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	/*
	 * Knopf-Aufbau am Knopf x y z, wie im Westen (Gold bei x-1, Kisten entlang -z) und turns mal um 90 Grad gedreht.
	 * Gibt die vier Kisten zurück.
	 */
	int[][] setup(int x, int y, int z, int turns, String sign)
	{
		// Rows of dx, dz and block id for the west layout: two gold blocks (41), the sign (68),
		// the button (77), then four chests (54), which come back in this order.
		int[][] west = {{-1, 0, 41}, {-1, -3, 41}, {0, -3, 68}, {0, 0, 77}, {-1, -1, 54}, {-1, -2, 54}, {-1, -4, 54}, {-1, -5, 54}};
		int[][] chests = new int[4][];
		for(int k = 0; k < west.length; k++)
		{
			int dx = west[k][0];
			int dz = west[k][1];
			for(int t = 0; t < turns; t++)
			{
				int old = dx;
				// Each turn maps (dx, dz) to (-dz, dx); e.g. the gold block at (-1, 0) sits at (0,
				// -1) after one turn.
				dx = -dz;
				dz = old;
			}
			type("setblock " + (x + dx) + " " + y + " " + (z + dz) + " " + west[k][2]);
			if(k == 2)
			{
				// The sign text is typed only after its block is set, because giving the block a
				// new type id clears the sign's lines.
				type("sign " + (x + dx) + " " + y + " " + (z + dz) + " " + sign);
			}
			if(k >= 4)
			{
				chests[k - 4] = new int[] {x + dx, y, z + dz};
			}
		}
		return chests;
	}

	static String at(int[] place)
	{
		return place[0] + " " + place[1] + " " + place[2];
	}

	//Ein Bild, w breit und h hoch, reihenweise mit den ARGB-Farben gefüllt (die letzte wiederholt).
	static BufferedImage picture(int w, int h, int... argb)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for(int j = 0; j < h; j++)
		{
			for(int i = 0; i < w; i++)
			{
				// Pixel (i, j) takes colour index j*w+i, capped at the last given colour; an empty
				// argb gives index -1 and throws.
				image.setRGB(i, j, argb[Math.min(j * w + i, argb.length - 1)]);
			}
		}
		return image;
	}

	//Stellt das Bild über HTTP auf 127.0.0.1 bereit und gibt den Link zurück.
	static synchronized String serve(String name, BufferedImage image) throws IOException
	{
		if(http == null)
		{
			// Port 0 takes any free port; the link below reports the one that was given.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", new HttpHandler()
			{
				@Override
				public void handle(HttpExchange exchange) throws IOException
				{
					byte[] body = PICTURES.get(exchange.getRequestURI().getPath());
					exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
					if(body != null)
					{
						exchange.getResponseBody().write(body);
					}
					exchange.close();
				}
			});
			http.start();
		}
		// A null image stores nothing and only returns the link, which leads to a picture stored
		// earlier under that name, or else to a 404.
		if(image != null)
		{
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			PICTURES.put("/" + name, png.toByteArray());
		}
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
	}
}
