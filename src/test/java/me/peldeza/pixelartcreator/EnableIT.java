/*
 * Checks that enabling the plug-in writes config.yml and messages.yml with their defaults, and
 * that a restart that keeps the files uses the edited values.
 */
package me.peldeza.pixelartcreator;

import static me.peldeza.pixelartcreator.CommandIT.RED;
import static me.peldeza.pixelartcreator.ServerRun.picture;
import static me.peldeza.pixelartcreator.ServerRun.read;
import static me.peldeza.pixelartcreator.ServerRun.serve;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class EnableIT
{
	@Test
	public void enablingWritesTheDefaultsAndReadsThemBack() throws Exception
	{
		// A fresh run that only starts and stops, to leave the default files in the data folder.
		new ServerRun(true).stop();
		String config = read("config.yml");
		assertTrue(config, config.contains("AllowedWorlds: world,world_nether\nUnallowedBlocks: '7'\nMaxPlayerBuildWitdh: 80\n"));
		assertTrue(config, config.contains("MaxAdminBuildWitdh: 200\nMaxAdminBuildHeight: 200\n"));
		String messages = read("messages.yml");
		assertTrue(messages, messages.contains("HelpDeleteMes: deletes the last command-created pixelart\n"));
		// Only world_the_end stays allowed, the player width becomes 500 and the admin width 10;
		// 'MaxAdminBuildWitdh: 200' does not contain 'BuildWitdh: 80', so only the player width
		// takes 500.
		config = config.replace("world,world_nether", "world_the_end").replace("BuildWitdh: 80", "BuildWitdh: 500").replace("AdminBuildWitdh: 200", "AdminBuildWitdh: 10");
		Files.write(new File(ServerRun.DATA, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		messages = messages.replace("This command or sub-command does not exist!?", "Unknown here");
		Files.write(new File(ServerRun.DATA, "messages.yml").toPath(), messages.getBytes(StandardCharsets.UTF_8));

		ServerRun run = new ServerRun(false);
		// The 11-pixel-wide picture is one over the admin width of 10.
		run.type("perm createpixelartadmin", "/pixelart remove", "tp world 0 64 0 90", "/pixelart create " + serve("wide.png", picture(11, 3, RED)));
		run.until("Unknown here");
		run.until("Max allowed size as Admin is: 10 x 200 pixel.");
		// A null picture only gives the link to the wide.png stored above; the button is refused
		// first because world is no longer an allowed world.
		run.setup(10, 64, 20, 0, serve("wide.png", null));
		run.type("click 10 64 20");
		run.until("Its not allowed to build a pixelart in this world! (World: world)");
		//500 ist über der Grenze für Spieler und wird auf 80 gesetzt.
		run.type("tp world_the_end 0 64 0 90");
		run.setup(10, 64, 20, 0, serve("wider.png", picture(81, 3, RED)));
		run.type("click 10 64 20");
		run.until("Max allowed size as Player is: 80 x 80 pixel.");
		run.stop();
	}
}
