package me.peldeza.pixelartcreator;

import static me.peldeza.pixelartcreator.ServerRun.FINISH;
import static me.peldeza.pixelartcreator.ServerRun.NO_UNDO;
import static me.peldeza.pixelartcreator.ServerRun.block;
import static me.peldeza.pixelartcreator.ServerRun.picture;
import static me.peldeza.pixelartcreator.ServerRun.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommandIT
{
	/**
	 * ARGB colours for the served pictures, also used by ButtonIT and EnableIT; the blocks they
	 * should build are listed in createBuildsTheBestMatchingBlocks.
	 */
	static final int RED = 0xFF872A26;
	static final int BLUE = 0xFF252F7F;
	static final int GOLD = 0xFFCECA4A;
	static final int BEDROCK_GREY = 0xFF494949;
	static final String NOT_ALLOWED = "You are not allowed to use this command!?";

	private ServerRun run;

	@Before
	public void start() throws Exception
	{
		run = new ServerRun(true);
	}

	@After
	public void stop() throws Exception
	{
		run.stop();
	}

	@Test
	public void overviewShowsWhatThePermissionAllows() throws Exception
	{
		run.type("/pixelart");
		run.until(NOT_ALLOWED);
		run.type("perm createpixelartplayer", "/pixelart");
		// With only the player permission, the overview, which ends at its (survival) line, does
		// not list create.
		assertFalse(run.until("(survival)").contains("/pixelart create"));
		run.type("perm createpixelartadmin", "/pixelart");
		String admin = run.until("(survival)");
		assertTrue(admin, admin.contains(" /pixelart create <Link>\u00a77 | \u00a7fcreates a pixelart based on Picture-Link/URL (creative)"));
		assertTrue(admin, admin.contains(" /pixelart undo\u00a77 | \u00a7fdeletes the last command-created pixelart"));
		// Typed without the slash, the command is answered with the usage line marked [console].
		run.type("pixelart");
		run.until("[console] /pixelart [create <Link> | undo | help]");
	}

	@Test
	public void helpDescribesTheButtonSetup() throws Exception
	{
		run.type("/pixelart help");
		run.until(NOT_ALLOWED);
		run.type("perm createpixelartplayer", "/pixelart help");
		String help = run.until("2.) \u00a7bhttp://pixelart.example/images/news-pics/905_1461919339.png");
		assertTrue(help, help.contains("INFO: \u00a7fPlayers with specific rights can create pixelarts"));
		assertTrue(help, help.contains("1.) \u00a7bhttp://pixelart.example/images/news-pics/905_1461919331.png"));
	}

	@Test
	public void unknownSubcommandIsRefused() throws Exception
	{
		// Both an unknown subcommand and create with two arguments are refused; until searches
		// only past the text it last found, so waiting twice needs two messages.
		run.type("perm createpixelartadmin", "/pixelart remove", "/pixelart create a b");
		run.until("This command or sub-command does not exist!?");
		run.until("This command or sub-command does not exist!?");
	}

	//Der Spieler schaut nach Westen (yaw 90): Spalte i steht bei z = -i, Zeile j bei y = 64 + Höhe - j.
	@Test
	public void createBuildsTheBestMatchingBlocks() throws Exception
	{
		// Pixels fill row by row: row 0 red, blue, gold; row 1 bedrock grey, red, blue; row 2
		// gold, red and 0, which builds air (0:0).
		String link = serve("create.png", picture(3, 3, RED, BLUE, GOLD, BEDROCK_GREY, RED, BLUE, GOLD, RED, 0));
		run.type("perm createpixelartadmin", "tp world 0 64 0 90", "/pixelart create");
		run.until("You need to provide a Link/URL");
		run.type("/pixelart create " + link);
		run.until(FINISH);
		//Grundgestein (7) ist in UnallowedBlocks, das nächstbeste ist Turquoise Hardened Clay.
		String[][] ids = {{"35:14", "35:11", "41:0"}, {"159:9", "35:14", "35:11"}, {"41:0", "35:14", "0:0"}};
		for(int j = 0; j < 3; j++)
		{
			for(int i = 0; i < 3; i++)
			{
				assertEquals("pixel " + i + "," + j, ids[j][i], block("world", 0, 67 - j, -i));
			}
		}
		assertTrue(ServerRun.read("PixelartLog.txt").contains("Alex created a pixelart of " + link + " at Location 0 64 0 (world) by command"));
		// The build also stores one PNG in the data folder under the player's name.
		assertEquals(1, ServerRun.DATA.list((dir, name) -> name.startsWith("Alex-") && name.endsWith(".png")).length);
	}

	@Test
	public void undoRemovesExactlyTheBuiltBlocks() throws Exception
	{
		String link = serve("undo.png", picture(3, 3, RED));
		run.type("perm createpixelartadmin", "tp world 0 64 0 90", "/pixelart undo");
		run.until(NO_UNDO);
		//8 Blöcke neben der Baufläche: hält den Bau nicht auf und bleibt beim Rückgängigmachen stehen.
		run.type("setblock -8 66 8 1", "/pixelart create " + link);
		assertFalse(run.until(FINISH).contains("blocking the building area"));
		// Row 2 (y 65), column 2 (z -2) is red, so the build is in place before the undo.
		assertEquals("35:14", block("world", 0, 65, -2));
		run.type("/pixelart undo");
		run.until("Undo progress finished!");
		for(int i = 0; i < 9; i++)
		{
			// All nine places, y 65 to 67 and z 0 to -2, are air again, while the stone beside the
			// area stays.
			assertEquals("0:0", block("world", 0, 65 + i / 3, -(i % 3)));
		}
		assertEquals("1:0", block("world", -8, 66, 8));
		assertTrue(ServerRun.read("PixelartLog.txt").contains("Alex has un-done the last created pixelart by command."));
		run.type("/pixelart undo");
		// A second undo finds nothing, so only the last build is remembered and undoing it clears
		// it.
		run.until(NO_UNDO);
	}

	//Für jede Blickrichtung: ein Block in der zweiten Spalte der Baufläche hält den Bau auf, nichts wird gebaut.
	@Test
	public void blockInTheBuildAreaStopsTheBuild() throws Exception
	{
		String link = serve("room.png", picture(3, 3, RED));
		// Each row: yaw, then x and z of the build's second column at y 66; e.g. yaw 180 puts it
		// at 1 66 0, so the columns run along +x.
		int[][] yawColumn = {{90, 0, -1}, {180, 1, 0}, {-90, 0, 1}, {0, -1, 0}};
		run.type("perm createpixelartadmin");
		for(int[] d : yawColumn)
		{
			run.type("tp world 0 64 0 " + d[0], "setblock " + d[1] + " 66 " + d[2] + " 1", "/pixelart create " + link);
			run.until("Blocks that are not AIR are blocking the building area!? (X: " + d[1] + " Y: 66 Z: " + d[2] + ")");
			run.type("setblock " + d[1] + " 66 " + d[2] + " 0", "/pixelart undo");
			run.until(NO_UNDO);
			// The first column's bottom place stays air, so the refused build placed nothing.
			assertEquals("0:0", block("world", 0, 65, 0));
		}
	}

	//Jede Ablehnung des Links lässt das Plugin frei: das folgende undo antwortet nicht mit DelayMes.
	@Test
	public void badLinksAreRefused() throws Exception
	{
		// Link text and the answer it gets: 'abc.png' is too short to be fetched, the .gif fails
		// on its ending, missing.png is never stored so the HTTP server gives 404, and the 2 x 2
		// and 201 x 3 pictures fall under and over the size limits.
		String[][] linkAndAnswer = {
				{"abc.png", "It needs to be at least 12 characters long!"},
				{serve("picture.gif", null), "Picture-Links need to end with .png, .bmp or .jpg"},
				{serve("missing.png", null), "No picture was found under that Link/URL"},
				{serve("small.png", picture(2, 2, RED)), "Min allowed size is 3 x 3 pixel."},
				{serve("big.png", picture(201, 3, RED)), "Max allowed size is 200 x 200 pixel."}};
		run.type("perm createpixelartadmin");
		for(String[] check : linkAndAnswer)
		{
			run.type("/pixelart create " + check[0]);
			run.until(check[1]);
			run.type("/pixelart undo");
			run.until(NO_UNDO);
		}
	}
}
