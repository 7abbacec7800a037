package me.peldeza.pixelartcreator;

import static me.peldeza.pixelartcreator.CommandIT.BLUE;
import static me.peldeza.pixelartcreator.CommandIT.RED;
import static me.peldeza.pixelartcreator.ServerRun.FINISH;
import static me.peldeza.pixelartcreator.ServerRun.at;
import static me.peldeza.pixelartcreator.ServerRun.block;
import static me.peldeza.pixelartcreator.ServerRun.picture;
import static me.peldeza.pixelartcreator.ServerRun.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ButtonIT
{
	static final String COSTS = "Material-Costs will be calculated...";

	private ServerRun run;

	@Before
	public void start() throws Exception
	{
		run = new ServerRun(true);
		run.type("perm createpixelartplayer");
	}

	@After
	public void stop() throws Exception
	{
		run.stop();
	}

	//3 x 3 Pixel, 5 rote und 4 blaue; die erste Spalte wird zuerst gezählt, also Rot vor Blau.
	private static String link(String name) throws IOException
	{
		return serve(name, picture(3, 3, RED, BLUE, RED, BLUE, RED, BLUE, RED, BLUE, RED));
	}

	@Test
	public void buttonBuildsWhenTheChestsHoldTheExactMaterial() throws Exception
	{
		String link = link("button.png");
		// The sign text gets a '|' after its first 14 characters, yet the log below holds the
		// whole link, so the plug-in has to join the sign's parts back together.
		int[][] chests = run.setup(10, 64, 20, 0, link.substring(0, 14) + "|" + link.substring(14));
		run.type("click 10 64 20");
		run.until(COSTS);
		run.until("\u00a7c5x Red Wool (ID: 35/14)");
		run.until("\u00a7c4x Blue Wool (ID: 35/11)");
		// Chests 0 and 3 now hold exactly 5 red and 4 blue, and chest 1 adds 2 more red, so the
		// next answer names the 2 red over what is needed.
		run.type("chest " + at(chests[0]) + " 35:14 5", "chest " + at(chests[3]) + " 35:11 4", "chest " + at(chests[1]) + " 35:14 2", "click 10 64 20");
		run.until("\u00a7a2x Red Wool (ID: 35/14)");
		run.type("setblock " + at(chests[1]) + " 0", "setblock " + at(chests[1]) + " 54", "click 10 64 20");
		run.until(FINISH);
		//Über dem Gold-Block beim Knopf (9 64 20), entlang der Kisten nach -z.
		for(int k = 0; k < 9; k++)
		{
			// k is the pixel index 3j+i: row j = k/3 stands at y 67-j and column i = k%3 at z
			// 20-i, and even indices are red in the picture; e.g. k=4 is red at 9 66 19.
			assertEquals(k % 2 == 0 ? "35:14" : "35:11", block("world", 9, 67 - k / 3, 20 - k % 3));
		}
		for(int[] chest : chests)
		{
			assertTrue(ServerRun.isEmpty(chest));
		}
		assertTrue(ServerRun.read("PixelartLog.txt").contains("Alex created a pixelart of " + link
				+ " at Location 9 64 20 (world) with statue setup (Material Cost:  - 5x (35/14) - 4x (35/11))"));
	}

	@Test
	public void chestsAreLockedWhileTheirBuildRuns() throws Exception
	{
		int[][] chests = run.setup(10, 64, 20, 0, link("lock.png"));
		run.type("setblock 0 64 0 54", "chest " + at(chests[2]) + " 35:14 5", "chest " + at(chests[2]) + " 35:11 4",
				"click 10 64 20", "invclick " + at(chests[3]), "invclick 0 64 0", "click 10 64 20");
		String running = run.until("[server] click in chest 0 64 0 not cancelled");
		// While the build runs, a click on chest 3 of the setup (9 64 15) is cancelled with the
		// in-use message, but the chest outside the setup stays usable.
		assertTrue(running, running.contains("\u00a7cThis inventory currently in use...") && running.contains("click in chest 9 64 15 cancelled"));
		run.until("Please try again in 1 minute");
		run.until(FINISH);
		run.type("invclick " + at(chests[3]));
		run.until("[server] click in chest 9 64 15 not cancelled");
	}

	//Jede Ablehnung lässt das Plugin frei: der letzte Druck berechnet wieder die Kosten.
	@Test
	public void signAndHeightAreChecked() throws Exception
	{
		run.setup(10, 64, 20, 0, "|" + link("sign.png"));
		run.type("click 10 64 20");
		run.until("No Link/URL was found on the sign!?");
		run.type("sign 10 64 17 http://a?b.png", "click 10 64 20");
		run.until("The name on the sign contains unallowed characters!?");
		run.type("sign 10 64 17 abc", "click 10 64 20");
		run.until("It needs to be at least 12 characters long!");
		run.setup(30, 250, 20, 0, serve("tall.png", picture(3, 6, RED)));
		run.type("click 30 250 20");
		run.until("would be to high!");
		run.type("sign 10 64 17 " + link("sign.png"), "click 10 64 20");
		run.until(COSTS);
		run.until("(RED) = Missing");
	}

	//Nord, Ost, Süd: die Spalten laufen vom Gold-Block beim Knopf entlang der Kisten.
	@Test
	public void eachLayoutBuildsAlongItsChests() throws Exception
	{
		String link = serve("layout.png", picture(3, 3, RED));
		// Per turn t: the gold block's offset from the button (dx, dz), then the step of one
		// column (dx, dz); e.g. t=2 with x=80 gives red at 81 66 0, 81 66 1 and 81 66 2, and air
		// at 81 66 3, so the 3-wide picture builds exactly 3 columns.
		int[][] goldAndColumn = {{0, -1, 1, 0}, {1, 0, 0, 1}, {0, 1, -1, 0}};
		for(int t = 1; t <= 3; t++)
		{
			int x = 40 * t;
			int[][] chests = run.setup(x, 64, 0, t, link);
			run.type("chest " + at(chests[0]) + " 35:14 9", "click " + x + " 64 0");
			run.until(FINISH);
			int[] d = goldAndColumn[t - 1];
			for(int i = 0; i < 4; i++)
			{
				assertEquals(i < 3 ? "35:14" : "0:0", block("world", x + d[0] + i * d[2], 66, d[1] + i * d[3]));
			}
		}
	}
}
