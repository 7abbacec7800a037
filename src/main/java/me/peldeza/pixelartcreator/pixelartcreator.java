/*
 * Builds a picture, downloaded from an http or https link, as an upright wall of colored blocks in
 * a Bukkit world. The command builds it for free, while mode 0 builds only after the exact
 * material cost is found in four chests. onEnable reads the server version, config.yml and
 * messages.yml, and fills a color table kept in parallel arrays, where a row index ties a block id
 * and data value to an RGB color. ImageReader checks and decodes the image off the main thread;
 * mode 0 then passes through StartCostManager and ReadChestManager, while mode 1 goes straight to
 * CheckforRoom, and once the area is all air, CreatePixelart has PixelArtMaker place one block per
 * opaque pixel through CoordChanger, which records each spot for undo. All state is static and
 * shared by every job: the inprogress flag allows one create or undo at a time, and each new job
 * overwrites the cost, chest and redo arrays, with scheduler delays chaining the steps.
 */
package me.peldeza.pixelartcreator;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.stream.ImageInputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class pixelartcreator extends JavaPlugin {

	
	//VARIABLEN
	
	
	static String version = "";
	/**
	 * Plugin instance that owns every scheduled task; it is assigned first in onEnable so the
	 * static helpers can schedule.
	 */
	public static pixelartcreator main = null;
	
	static String dctext = "This plugin was created by  Example Author (www.pixelart.example) - 2016 - All rights reserved";
	
	/**
	 * 1 while a create or undo job is running, 0 otherwise; onCommand refuses new create and undo
	 * requests while it is 1, and each end or failure path of a job sets it back to 0.
	 */
	static int inprogress = 0;
	
	/**
	 * Text log in the data folder, created near the end of onEnable; it gets one line per finished
	 * creation and per undo, with the player name.
	 */
	static LogFile PixelartLog;
	
	
	
	
	/**
	 * Raw comma-separated AllowedWorlds value; ConfigGetter turns it into WorldList.
	 */
	static String worldlist;
	/**
	 * Raw comma-separated UnallowedBlocks value; ConfigGetter adds its integer parts to BlockList.
	 */
	static String blocklist;
	
	
	/**
	 * Picture size limits in pixels, clamped by onEnable to 3..80 for players and 3..200 for
	 * admins; ImageReader checks the decoded width and height against the pair for the job's mode.
	 */
	static int MaxPlayerBuildWitdh;
	static int MaxPlayerBuildHeight;
	static int MaxAdminBuildWitdh;
	static int MaxAdminBuildHeight;
	
	
	/**
	 * Inventories whose contents are the materials paid for a mode 0 build; CheckforRoom empties
	 * all four once the area is free, and each end or failure path resets them to null.
	 */
	static Inventory tempinv1;
	static Inventory tempinv2;
	static Inventory tempinv3;
	static Inventory tempinv4;
	
	
	/**
	 * Allowed world names; ArrayList.contains compares them exactly, so case and spelling must
	 * match the world's name.
	 */
	static ArrayList<String> WorldList = new ArrayList<String>();
	
	/**
	 * Block ids that FindBestBlockByColor must skip; onEnable adds the version-specific ids first,
	 * then ConfigGetter adds the configured ones without duplicates.
	 */
	static ArrayList<Integer> BlockList = new ArrayList<Integer>();
	
	
	/**
	 * Number of rows in the color table, and also the capacity of the cost and chest tally arrays.
	 */
	static int banzahl = 118;
	
	//Farbarrays, unten in onEnable gefüllt.
	static String[] matname = new String[banzahl];
	/**
	 * Parallel to matname: row i holds the red, green and blue parts, opacity, block id and data
	 * value of one material.
	 */
	static int[] matred = new int[banzahl];
	static int[] matgreen = new int[banzahl];
	static int[] matblue = new int[banzahl];
	static int[] mattrans = new int[banzahl];
	static int[] matid = new int[banzahl];
	static int[] matbyte = new int[banzahl];
	
	//Array um die Materialkosten herauszufinden.
	static int costmatid[] = new int[banzahl];
	/**
	 * Tally of the blocks the picture needs: slot i counts costmatamount[i] blocks of id
	 * costmatid[i] with data costmatbyte[i]. A -1 in the arrays marks a free slot, and slots fill
	 * from 0 upward with no gaps.
	 */
	static int costmatbyte[] = new int[banzahl];
	static int costmatamount[] = new int[banzahl];
	
	//Array in welchem die Kisteninhalte gespeichert werden.
	static int chestmatid[] = new int[banzahl];
	/**
	 * Same layout for the items found in the four chests; ReadChestManager later subtracts the two
	 * tallies from each other in place.
	 */
	static int chestmatbyte[] = new int[banzahl];
	static int chestmatamount[] = new int[banzahl];
	
	
	
	//Hier wird gespeichert wo was gesetzt wurde um es rückgängig zu machen.
	static int[] redox = new int[40000];
	/**
	 * Undo memory: slot i holds the world name and the x, y, z of one placed block, and "leer" in
	 * redow marks a free slot. The 40000 slots cover a 200 x 200 picture, the largest ImageReader
	 * accepts.
	 */
	static int[] redoy = new int[40000];
	static int[] redoz = new int[40000];
	static String[] redow = new String[40000];
	
	/**
	 * Player-facing texts, replaced in onEnable by the values from messages.yml.
	 */
	static String UndoMes = "";
	static String NoSpaceMes = "";
	static String StartedMes = "";
	static String FinishMes = "";
	static String ErrorOcMes = "";
	static String NotEnoughMatMes = "";
	static String MissingMes = "";
	static String ToMuchMes = "";
	static String MatChestMissMes = "";
	static String HelpCreateMes = "";
	static String HelpDeleteMes = "";
	static String HelpSurvivalMes = "";
	static String NotAllowedMes = "";
	static String LinkMissMes = "";
	static String DelayMes = "";
	static String NoUndoMemoryMes = "";
	static String UndoStartedMes = "";
	static String DescriptionMes = "";
	static String LinkOneMes = "";
	static String LinkTwoMes = "";
	static String CMDnotExistMes = "";
	static String ErrorIDKMes = "";
	static String InvInUseMes = "";
	static String NoNameSignMes = "";
	static String IllegalCharMes = "";
	static String MatCostCalcMes = "";
	static String WrongWorldMes = "";
	static String ToBigMes = "";
	static String ToBigAdminMes = "";
	static String ToBigPlayerMes = "";
	static String ToSmallMes = "";
	static String ToShortLinkMes = "";
	static String ToHighMes = "";
	static String WrongFormatMes = "";
	
	
	/**
	 * Runs setup only when the version prefix is one of four known values; otherwise it only
	 * prints a warning. Order matters: BlockList gets the version ids before ConfigGetter appends
	 * the configured ones, and the limits and messages are read before any job can use them.
	 */
	@Override
	public void onEnable() 
	{
		main = this;
		
		
		VersionManager();
		
		// Because VersionManager keeps only four characters, "v1_1" matches any v1_1x package such
		// as v1_10_R1, while v1_7, v1_8 and v1_9 match by their own prefix.
		if(version.equalsIgnoreCase("v1_7") || version.equalsIgnoreCase("v1_8") || version.equalsIgnoreCase("v1_9") || version.equalsIgnoreCase("v1_1"))
		{


			// Block ids excluded on this version. Each also appears as a matid in the table below
			// (for example 213 to 216 are Magma Block, Netherwart Block, Red Nether Brick and Bone
			// Block), so FindBestBlockByColor never picks those rows here.
			if(version.equalsIgnoreCase("v1_7"))
			{
				BlockList.add(1);

				BlockList.add(165);
				BlockList.add(168);
				BlockList.add(169);
				BlockList.add(173);
				BlockList.add(174);
				BlockList.add(179);
				BlockList.add(201);
				BlockList.add(202);
				BlockList.add(206);
				BlockList.add(213);
				BlockList.add(214);
				BlockList.add(215);
				BlockList.add(216);
			}
			if(version.equalsIgnoreCase("v1_8"))
			{
				
				BlockList.add(201);
				BlockList.add(202);
				BlockList.add(206);
				BlockList.add(213);
				BlockList.add(214);
				BlockList.add(215);
				BlockList.add(216);
			}
			if(version.equalsIgnoreCase("v1_9"))
			{
				BlockList.add(213);
				BlockList.add(214);
				BlockList.add(215);
				BlockList.add(216);
			}
			// Nothing is excluded for the v1_1 prefix, so every table row is available unless the
			// config excludes it.
			if(version.equalsIgnoreCase("v1_1"))
			{
			}
			
		
			
			// Registers the event listener class on this plugin.
			getServer().getPluginManager().registerEvents(new pixelartlistener(), this);
	        
			//FileStuff
			if (!getDataFolder().exists()) 
			getDataFolder().mkdir();

			// YamlConfiguration.loadConfiguration gives an empty configuration when the file does
			// not exist, so the defaults below are written into it and saved.
			File config = new File(getDataFolder() + "/" + "config.yml");
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
			
			if (!config.exists()) 
			{
				// If creating or saving the file throws, onEnable returns here and leaves the
				// world list, block list, limits, messages, color table and log unfilled.
				try 
				{
					config.createNewFile();
					
					/* 
					 * Welten in denen Pixelarts gebaut werden dürfen.
					 * Welten müssen mit Komma , voneinander getrennt angegeben werden. 
					 */
					cfg.set("AllowedWorlds", "world,world_nether");
					
					
					/*
					 * Gibt an welche Block-IDs für die erzeugte Pixelartfläche nicht benutzt werden dürfen.
					 * IDs mit Komma getrennt. Die Bytes müssen nicht angegeben werden,
					 * es werden alle Varianten einer ID ausgeschlossen.
					 */
					cfg.set("UnallowedBlocks", "7");
					
					
					
					/*
					 * Maximale Breite des Bildes in Pixeln für Spieler.
					 */
					cfg.set("MaxPlayerBuildWitdh", 80);
					
					
					/*
					 * Maximale Höhe des Bildes in Pixeln für Spieler.
					 */
					cfg.set("MaxPlayerBuildHeight", 80);
					
					
					/*
					 * Maximale Breite für Spieler die die Perm "createpixelartadmin" besitzen.
					 */
					cfg.set("MaxAdminBuildWitdh", 200);
					
					
					/*
					 * Maximale Höhe für Spieler die die Perm "createpixelartadmin" besitzen.
					 */
					cfg.set("MaxAdminBuildHeight", 200);
					
					
					cfg.save(config);
				} 
				catch (Exception ex) 
				{ 
					return;
				}
			}
			else
			{
				cfg = YamlConfiguration.loadConfiguration(config);
			}
			
			
			
			// Same create-or-load pattern as config.yml, here for the player-facing texts.
			File messages = new File(getDataFolder() + "/" + "messages.yml");
			YamlConfiguration mes = YamlConfiguration.loadConfiguration(messages);
			
			if (!messages.exists()) 
			{
				try 
				{
					messages.createNewFile();
					
					mes.set("UndoMes", "Undo progress finished!");
					mes.set("NoSpaceMes", "Blocks that are not AIR are blocking the building area!?");
					mes.set("StartedMes", "Pixelart creation started...");
					mes.set("FinishMes", "Pixelart creation finished!");
					mes.set("ErrorOcMes", "An Error has occured, please try again later...");
					mes.set("NotEnoughMatMes", "The Material that is needed dosent match the Material that is provided:");
					mes.set("MissingMes", "(RED) = Missing");
					mes.set("ToMuchMes", "(GREEN) = To much or not needed");
					mes.set("MatChestMissMes", "Couldn\u00b4t find all material chests!?");
					mes.set("HelpCreateMes", "creates a pixelart based on Picture-Link/URL (creative)");
					mes.set("HelpDeleteMes", "deletes the last command-created pixelart");
					mes.set("HelpSurvivalMes", "information on how to build a pixelart (survival)");
					mes.set("NotAllowedMes", "You are not allowed to use this command!?");
					mes.set("LinkMissMes", "You need to provide a Link/URL to picture to build a pixelart from!? (/pixealrt create http://pixelart.example/images/news-pics/902_1461819369.png)");
					mes.set("DelayMes", "Please try again in 1 minute, there is another Pixelartcreation-Process running which need to be calculated and finished first.");
					mes.set("NoUndoMemoryMes", "No pixelart to undo was found in the memory!?");
					mes.set("UndoStartedMes", "Undo progress started...");
					mes.set("DescriptionMes", "Players with specific rights can create pixelarts of their liking, based on a picture provided by Link/URL. To create a pixelart you need to create a pixelart-setup with 2x Gold Blocks, 4x Chests, 1x Stone Button and 1x Sign. The blocks need to be placed in order like showed on the example picture No. 1). Write the Link/URL of the picture you like to build a pixelart from on the sign. After the setup is done, click on the stone button and the material costs will be calculated. The material costs need to be filled in the 2 Doublechests. Re-click the stone button as often as needed. If all material is provided the pixelart will be created on the gold block with the button, see example picture 2).");
					mes.set("LinkOneMes", "http://pixelart.example/images/news-pics/905_1461919331.png");
					mes.set("LinkTwoMes", "http://pixelart.example/images/news-pics/905_1461919339.png");
					mes.set("CMDnotExistMes", "This command or sub-command does not exist!?");
					mes.set("ErrorIDKMes", "No picture was found under that Link/URL or a processing error happend...");
					mes.set("InvInUseMes", "This inventory currently in use...");
					mes.set("NoNameSignMes", "No Link/URL was found on the sign!? It needs to start in firt row!");
					mes.set("IllegalCharMes", "The name on the sign contains unallowed characters!?");
					mes.set("MatCostCalcMes", "Material-Costs will be calculated...");
					mes.set("WrongWorldMes", "Its not allowed to build a pixelart in this world!");
					mes.set("ToBigMes", "Your picture is to big! Max allowed size is 200 x 200 pixel.");
					mes.set("ToBigAdminMes", "Your picture is to big! Max allowed size as Admin is:");
					mes.set("ToBigPlayerMes", "Your picture is to big! Max allowed size as Player is:");
					mes.set("ToSmallMes", "Your picture is to small! Min allowed size is 3 x 3 pixel.");
					mes.set("ToShortLinkMes", "Your provided Link/URL is to short! It needs to be at least 12 characters long!");
					mes.set("ToHighMes", "The pixelart you want to create would be to high! Its not allowed to build pixelarts that reach outside 255 in height on Y coordniate! (see F3)");
					mes.set("WrongFormatMes", "Picture-Links need to end with .png, .bmp or .jpg");
					
					mes.save(messages);
				} 
				catch (Exception ex) 
				{ 
					return;
				}
			}
			else
			{
				mes = YamlConfiguration.loadConfiguration(messages);
			}
			
			
			
			
			// Read from whichever values cfg now holds: the defaults just written or an existing
			// config.
			worldlist = cfg.getString("AllowedWorlds");
			blocklist = cfg.getString("UnallowedBlocks");
			
			
			//PixelMax XZ Size Check
			
			MaxPlayerBuildWitdh = cfg.getInt("MaxPlayerBuildWitdh"); 
			// cfg.getInt returns 0 for a missing or non-numeric key, which then fails the range
			// check. Any value outside 3..80 falls back to 80, so 120 becomes 80 and 2 also
			// becomes 80, not 3.
			if(!isInteger(MaxPlayerBuildWitdh + ""))
			{
				MaxPlayerBuildWitdh = 80;
			}
			else
			{
				if(MaxPlayerBuildWitdh < 3 || MaxPlayerBuildWitdh > 80)
				{
					MaxPlayerBuildWitdh = 80;	
				}
				
			}
			
			MaxPlayerBuildHeight = cfg.getInt("MaxPlayerBuildHeight"); 
			if(!isInteger(MaxPlayerBuildHeight + ""))
			{
				MaxPlayerBuildHeight = 80;
			}
			else
			{
				if(MaxPlayerBuildHeight < 3 || MaxPlayerBuildHeight > 80)
				{
					MaxPlayerBuildHeight = 80;
				}
			}
			
			// Admin limits follow the same rule, with 200 as both the upper bound and the
			// fallback.
			MaxAdminBuildWitdh = cfg.getInt("MaxAdminBuildWitdh"); 
			if(!isInteger(MaxPlayerBuildWitdh + ""))
			{
				MaxAdminBuildWitdh = 200;
			}
			else
			{
				if(MaxAdminBuildWitdh < 3 || MaxAdminBuildWitdh > 200)
				{
					MaxAdminBuildWitdh = 200;
				}
			}
					
			MaxAdminBuildHeight = cfg.getInt("MaxAdminBuildHeight"); 
			if(!isInteger(MaxAdminBuildHeight + ""))
			{
				MaxAdminBuildHeight = 200;
			}
			else
			{
				if(MaxAdminBuildHeight < 3 || MaxAdminBuildHeight > 200)
				{
					MaxAdminBuildHeight = 200;
				}
			}
			
			
			// A key missing from an existing messages.yml leaves the matching text null.
			UndoMes = mes.getString("UndoMes");
			NoSpaceMes = mes.getString("NoSpaceMes");
			StartedMes = mes.getString("StartedMes");
			FinishMes = mes.getString("FinishMes");
			ErrorOcMes = mes.getString("ErrorOcMes");
			NotEnoughMatMes = mes.getString("NotEnoughMatMes");
			MissingMes = mes.getString("MissingMes");
			ToMuchMes = mes.getString("ToMuchMes");
			MatChestMissMes = mes.getString("MatChestMissMes");
			HelpCreateMes = mes.getString("HelpCreateMes");
			HelpDeleteMes = mes.getString("HelpDeleteMes");
			HelpSurvivalMes = mes.getString("HelpSurvivalMes");
			NotAllowedMes = mes.getString("NotAllowedMes");
			LinkMissMes = mes.getString("LinkMissMes");
			DelayMes = mes.getString("DelayMes");
			NoUndoMemoryMes = mes.getString("NoUndoMemoryMes");
			UndoStartedMes = mes.getString("UndoStartedMes");
			DescriptionMes = mes.getString("DescriptionMes");
			LinkOneMes = mes.getString("LinkOneMes");
			LinkTwoMes = mes.getString("LinkTwoMes");
			CMDnotExistMes = mes.getString("CMDnotExistMes");
			ErrorIDKMes = mes.getString("ErrorIDKMes");
			InvInUseMes = mes.getString("InvInUseMes");
			NoNameSignMes = mes.getString("NoNameSignMes");
			IllegalCharMes = mes.getString("IllegalCharMes");
			MatCostCalcMes = mes.getString("MatCostCalcMes");
			WrongWorldMes = mes.getString("WrongWorldMes");
			ToBigMes = mes.getString("ToBigMes");
			ToBigAdminMes = mes.getString("ToBigAdminMes");
			ToBigPlayerMes = mes.getString("ToBigPlayerMes");
			ToSmallMes = mes.getString("ToSmallMes");
			ToShortLinkMes = mes.getString("ToShortLinkMes");
			ToHighMes = mes.getString("ToHighMes");
			WrongFormatMes = mes.getString("WrongFormatMes");
			
			// Must run after worldlist and blocklist are read above, since it parses them.
			ConfigGetter();
			
			//MaterialListe wird gefüllt 
			
			
			/*
			   * Vars
			   * matid = Material ID
			   * matbyte = Variation (0 benutzen wenn keine Variation)
			   * matname = Name des Blocks für Chatnachrichten 
			   * matred = Rot Anteil der Farbe
			   * matblue = Blau anteil der Farbe
			   * matgreen = Grüner Anteil der Farbe
			   * mattrans = Transparenz der Farbe
			   */
			
			matname[0] = "Bedrock";
			// Rows are searched in index order, and one block id can appear in several rows with
			// different data values: rows 4 and 5 are both id 3, with data 0 and 1. Cost counting
			// and the chest comparison use the id and data pair, while BlockList exclusion uses
			// the id alone and so drops every row with that id. Every row has opacity 255.
			mattrans[0] = 255;
			matred[0] = 73;
			matgreen[0] = 73;
			matblue[0] = 73;
			// Row 0 has id 7, the default UnallowedBlocks value, so with the default config this
			// row is never matched.
			matid[0] = 7;
			matbyte[0] = 0;
			
			matname[1] = "Clay Block";
			mattrans[1] = 255;
			matred[1] = 131;
			matgreen[1] = 136;
			matblue[1] = 146;
			matid[1] = 82;
			matbyte[1] = 0;
			
			matname[2] = "Cobblestone";
			mattrans[2] = 255;
			matred[2] = 104;
			matgreen[2] = 104;
			matblue[2] = 104;
			matid[2] = 4;
			matbyte[2] = 0;
			
			matname[3] = "Mossy Cobblestone";
			mattrans[3] = 255;
			matred[3] = 85;
			matgreen[3] = 100;
			matblue[3] = 85;
			matid[3] = 48;
			matbyte[3] = 0;
			
			matname[4] = "Dirt";
			mattrans[4] = 255;
			matred[4] = 111;
			matgreen[4] = 81;
			matblue[4] = 58;
			matid[4] = 3;
			matbyte[4] = 0;
			
			matname[5] = "Corase Dirt";
			mattrans[5] = 255;
			matred[5] = 101;
			matgreen[5] = 74;
			matblue[5] = 54;
			matid[5] = 3;
			matbyte[5] = 1;
			
			matname[6] = "Gravel";
			mattrans[6] = 255;
			matred[6] = 101;
			matgreen[6] = 105;
			matblue[6] = 104;
			matid[6] = 13;
			matbyte[6] = 0;
			
			matname[7] = "Packed Ice";
			mattrans[7] = 255;
			matred[7] = 133;
			matgreen[7] = 156;
			matblue[7] = 196;
			matid[7] = 174;
			matbyte[7] = 0;
			
			matname[8] = "Sand";
			mattrans[8] = 255;
			matred[8] = 179;
			matgreen[8] = 172;
			matblue[8] = 132;
			matid[8] = 12;
			matbyte[8] = 0;
			
			matname[9] = "Red Sand";
			mattrans[9] = 255;
			matred[9] = 140;
			matgreen[9] = 76;
			matblue[9] = 33;
			matid[9] = 12;
			matbyte[9] = 1;
			
			matname[10] = "Sandstone";
			mattrans[10] = 255;
			matred[10] = 177;
			matgreen[10] = 171;
			matblue[10] = 130;
			matid[10] = 24;
			matbyte[10] = 0;
			
			matname[11] = "Sandstone Face";
			mattrans[11] = 255;
			matred[11] = 176;
			matgreen[11] = 169;
			matblue[11] = 127;
			matid[11] = 24;
			matbyte[11] = 1;
			
			matname[12] = "Sandstone Plain";
			mattrans[12] = 255;
			matred[12] = 181;
			matgreen[12] = 174;
			matblue[12] = 136;
			matid[12] = 24;
			matbyte[12] = 2;
			
			matname[13] = "Red Sandstone";
			mattrans[13] = 255;
			matred[13] = 137;
			matgreen[13] = 73;
			matblue[13] = 30;
			matid[13] = 179;
			matbyte[13] = 0;
			
			matname[14] = "Red Sandstone Face";
			mattrans[14] = 255;
			matred[14] = 133;
			matgreen[14] = 71;
			matblue[14] = 28;
			matid[14] = 179;
			matbyte[14] = 1;
			
			matname[15] = "Red Sandstone Plain";
			mattrans[15] = 255;
			matred[15] = 141;
			matgreen[15] = 75;
			matblue[15] = 31;
			matid[15] = 179;
			matbyte[15] = 2;
			
			matname[16] = "Obsidian";
			mattrans[16] = 255;
			matred[16] = 23;
			matgreen[16] = 21;
			matblue[16] = 31;
			matid[16] = 49;
			matbyte[16] = 0;
			
			matname[17] = "Stone";
			mattrans[17] = 255;
			matred[17] = 106;
			matgreen[17] = 106;
			matblue[17] = 106;
			matid[17] = 1;
			matbyte[17] = 0;
			
			matname[18] = "Granite";
			mattrans[18] = 255;
			matred[18] = 125;
			matgreen[18] = 95;
			matblue[18] = 83;
			matid[18] = 1;
			matbyte[18] = 1;
			
			matname[19] = "Diorite";
			mattrans[19] = 255;
			matred[19] = 147;
			matgreen[19] = 147;
			matblue[19] = 149;
			matid[19] = 1;
			matbyte[19] = 3;

			matname[20] = "Andesite";
			mattrans[20] = 255;
			matred[20] = 110;
			matgreen[20] = 110;
			matblue[20] = 110;
			matid[20] = 1;
			matbyte[20] = 5;

			matname[21] = "Stone Brick";
			mattrans[21] = 255;
			matred[21] = 109;
			matgreen[21] = 109;
			matblue[21] = 109;
			matid[21] = 98;
			matbyte[21] = 0;

			matname[22] = "Mossy Stone Brick";
			mattrans[22] = 255;
			matred[22] = 96;
			matgreen[22] = 100;
			matblue[22] = 88;
			matid[22] = 98;
			matbyte[22] = 1;

			matname[23] = "Chipped Stone Brick";
			mattrans[23] = 255;
			matred[23] = 100;
			matgreen[23] = 100;
			matblue[23] = 100;
			matid[23] = 98;
			matbyte[23] = 2;

			matname[24] = "Circle Stone Brick";
			mattrans[24] = 255;
			matred[24] = 94;
			matgreen[24] = 94;
			matblue[24] = 94;
			matid[24] = 98;
			matbyte[24] = 3;

			matname[25] = "Polished Granite";
			mattrans[25] = 255;
			matred[25] = 133;
			matgreen[25] = 96;
			matblue[25] = 83;
			matid[25] = 1;
			matbyte[25] = 2;

			matname[26] = "Polished Diorite";
			mattrans[26] = 255;
			matred[26] = 154;
			matgreen[26] = 154;
			matblue[26] = 156;
			matid[26] = 1;
			matbyte[26] = 4;

			matname[27] = "Polished Andesite";
			mattrans[27] = 255;
			matred[27] = 111;
			matgreen[27] = 111;
			matblue[27] = 113;
			matid[27] = 1;
			matbyte[27] = 6;

			matname[28] = "Prismarine";
			mattrans[28] = 255;
			matred[28] = 83;
			matgreen[28] = 122;
			matblue[28] = 106;
			matid[28] = 168;
			matbyte[28] = 0;

			matname[29] = "Prismarine Brick";
			mattrans[29] = 255;
			matred[29] = 85;
			matgreen[29] = 134;
			matblue[29] = 119;
			matid[29] = 168;
			matbyte[29] = 1;

			matname[30] = "Dark Prismarine";
			mattrans[30] = 255;
			matred[30] = 54;
			matgreen[30] = 75;
			matblue[30] = 65;
			matid[30] = 168;
			matbyte[30] = 2;

			matname[31] = "Endstone";
			mattrans[31] = 255;
			matred[31] = 180;
			matgreen[31] = 182;
			matblue[31] = 136;
			matid[31] = 121;
			matbyte[31] = 0;

			matname[32] = "Brick";
			mattrans[32] = 255;
			matred[32] = 121;
			matgreen[32] = 85;
			matblue[32] = 74;
			matid[32] = 45;
			matbyte[32] = 0;

			matname[33] = "Hardened Clay";
			mattrans[33] = 255;
			matred[33] = 124;
			matgreen[33] = 79;
			matblue[33] = 59;
			matid[33] = 172;
			matbyte[33] = 0;

			matname[34] = "Hay Block";
			mattrans[34] = 255;
			matred[34] = 132;
			matgreen[34] = 97;
			matblue[34] = 20;
			matid[34] = 170;
			matbyte[34] = 0;

			matname[35] = "Snow Block";
			mattrans[35] = 255;
			matred[35] = 194;
			matgreen[35] = 204;
			matblue[35] = 204;
			matid[35] = 80;
			matbyte[35] = 0;

			matname[36] = "Oak Plank";
			mattrans[36] = 255;
			matred[36] = 131;
			matgreen[36] = 108;
			matblue[36] = 69;
			matid[36] = 5;
			matbyte[36] = 0;

			matname[37] = "Spruce Plank";
			mattrans[37] = 255;
			matred[37] = 88;
			matgreen[37] = 68;
			matblue[37] = 43;
			matid[37] = 5;
			matbyte[37] = 1;

			matname[38] = "Birch Plank";
			mattrans[38] = 255;
			matred[38] = 161;
			matgreen[38] = 147;
			matblue[38] = 104;
			matid[38] = 5;
			matbyte[38] = 2;

			matname[39] = "Jungle Plank";
			mattrans[39] = 255;
			matred[39] = 129;
			matgreen[39] = 94;
			matblue[39] = 68;
			matid[39] = 5;
			matbyte[39] = 3;

			matname[40] = "Acacia Plank";
			mattrans[40] = 255;
			matred[40] = 141;
			matgreen[40] = 79;
			matblue[40] = 47;
			matid[40] = 5;
			matbyte[40] = 4;

			matname[41] = "Dark Oak Plank";
			mattrans[41] = 255;
			matred[41] = 55;
			matgreen[41] = 38;
			matblue[41] = 21;
			matid[41] = 5;
			matbyte[41] = 5;

			matname[42] = "Sponge Dry";
			mattrans[42] = 255;
			matred[42] = 159;
			matgreen[42] = 160;
			matblue[42] = 73;
			matid[42] = 19;
			matbyte[42] = 0;
			
			matname[43] = "Sponge Wet";
			mattrans[43] = 255;
			matred[43] = 125;
			matgreen[43] = 124;
			matblue[43] = 51;
			matid[43] = 19;
			matbyte[43] = 1;
			
			matname[44] = "Melon";
			mattrans[44] = 255;
			matred[44] = 110;
			matgreen[44] = 115;
			matblue[44] = 34;
			matid[44] = 103;
			matbyte[44] = 0;

			matname[45] = "Oak Log";
			mattrans[45] = 255;
			matred[45] = 87;
			matgreen[45] = 70;
			matblue[45] = 46;
			matid[45] = 17;
			matbyte[45] = 0;
			
			matname[46] = "Spruce Log";
			mattrans[46] = 255;
			matred[46] = 43;
			matgreen[46] = 29;
			matblue[46] = 17;
			matid[46] = 17;
			matbyte[46] = 1;
			
			matname[47] = "Birch Log";
			mattrans[47] = 255;
			matred[47] = 175;
			matgreen[47] = 175;
			matblue[47] = 171;
			matid[47] = 17;
			matbyte[47] = 2;
			
			matname[48] = "Jungle log";
			mattrans[48] = 255;
			matred[48] = 75;
			matgreen[48] = 60;
			matblue[48] = 28;
			matid[48] = 17;
			matbyte[48] = 3;
			
			matname[49] = "Arcania Log";
			mattrans[49] = 255;
			matred[49] = 89;
			matgreen[49] = 84;
			matblue[49] = 76;
			matid[49] = 162;
			matbyte[49] = 0;
			
			matname[50] = "Dark Oak Wood";
			mattrans[50] = 255;
			matred[50] = 47;
			matgreen[50] = 38;
			matblue[50] = 25;
			matid[50] = 162;
			matbyte[50] = 1;
			
			matname[51] = "Redstone Lamp";
			mattrans[51] = 255;
			matred[51] = 84;
			matgreen[51] = 62;
			matblue[51] = 39;
			matid[51] = 123;
			matbyte[51] = 0;
			
			matname[52] = "Redstone Block";
			mattrans[52] = 255;
			matred[52] = 122;
			matgreen[52] = 24;
			matblue[52] = 13;
			matid[52] = 152;
			matbyte[52] = 0;
			
			matname[53] = "Quartz Pillar";
			mattrans[53] = 255;
			matred[53] = 187;
			matgreen[53] = 184;
			matblue[53] = 177;
			matid[53] = 155;
			matbyte[53] = 2;
			
			matname[54] = "Quartz Pattern";
			mattrans[54] = 255;
			matred[54] = 188;
			matgreen[54] = 185;
			matblue[54] = 179;
			matid[54] = 155;
			matbyte[54] = 1;
			
			matname[55] = "Quartz Block";
			mattrans[55] = 255;
			matred[55] = 192;
			matgreen[55] = 190;
			matblue[55] = 185;
			matid[55] = 155;
			matbyte[55] = 0;
			
			matname[56] = "Lapis Block";
			mattrans[56] = 255;
			matred[56] = 28;
			matgreen[56] = 60;
			matblue[56] = 138;
			matid[56] = 22;
			matbyte[56] = 0;
			
			matname[57] = "Iron Block";
			mattrans[57] = 255;
			matred[57] = 186;
			matgreen[57] = 186;
			matblue[57] = 186;
			matid[57] = 42;
			matbyte[57] = 0;
			
			matname[58] = "Gold Block";
			mattrans[58] = 255;
			matred[58] = 206;
			matgreen[58] = 202;
			matblue[58] = 74;
			matid[58] = 41;
			matbyte[58] = 0;
			
			matname[59] = "Emerald Block";
			mattrans[59] = 255;
			matred[59] = 68;
			matgreen[59] = 179;
			matblue[59] = 98;
			matid[59] = 133;
			matbyte[59] = 0;
			
			matname[60] = "Diamond Block";
			mattrans[60] = 255;
			matred[60] = 113;
			matgreen[60] = 187;
			matblue[60] = 184;
			matid[60] = 57;
			matbyte[60] = 0;
			
			matname[61] = "Coal Block";
			mattrans[61] = 255;
			matred[61] = 22;
			matgreen[61] = 22;
			matblue[61] = 22;
			matid[61] = 173;
			matbyte[61] = 0;
			
			matname[62] = "Soul Sand";
			mattrans[62] = 255;
			matred[62] = 72;
			matgreen[62] = 56;
			matblue[62] = 46;
			matid[62] = 88;
			matbyte[62] = 0;
			
			matname[63] = "Nether Brick";
			mattrans[63] = 255;
			matred[63] = 42;
			matgreen[63] = 88;
			matblue[63] = 28;
			matid[63] = 112;
			matbyte[63] = 0;
			
			matname[64] = "Nether Rack";
			mattrans[64] = 255;
			matred[64] = 92;
			matgreen[64] = 49;
			matblue[64] = 47;
			matid[64] = 87;
			matbyte[64] = 0;
			
			matname[65] = "Note Block";
			mattrans[65] = 255;
			matred[65] = 88;
			matgreen[65] = 60;
			matblue[65] = 45;
			matid[65] = 25;
			matbyte[65] = 0;
			
			matname[66] = "Workbench";
			mattrans[66] = 255;
			matred[66] = 109;
			matgreen[66] = 91;
			matblue[66] = 60;
			matid[66] = 58;
			matbyte[66] = 0;
			
			matname[67] = "Glowstone";
			mattrans[67] = 255;
			matred[67] = 123;
			matgreen[67] = 103;
			matblue[67] = 65;
			matid[67] = 89;
			matbyte[67] = 0;
			
			matname[68] = "Quartz Ore";
			mattrans[68] = 255;
			matred[68] = 107;
			matgreen[68] = 79;
			matblue[68] = 75;
			matid[68] = 153;
			matbyte[68] = 0;
			
			matname[69] = "Black Hardened Clay";
			mattrans[69] = 255;
			matred[69] = 36;
			matgreen[69] = 25;
			matblue[69] = 19;
			matid[69] = 159;
			matbyte[69] = 15;
			
			matname[70] = "Blue Hardened Clay";
			mattrans[70] = 255;
			matred[70] = 65;
			matgreen[70] = 53;
			matblue[70] = 78;
			matid[70] = 159;
			matbyte[70] = 11;
			
			matname[71] = "Brown Hardened Clay";
			mattrans[71] = 255;
			matred[71] = 67;
			matgreen[71] = 47;
			matblue[71] = 35;
			matid[71] = 159;
			matbyte[71] = 12;
			
			matname[72] = "Turquoise Hardened Clay";
			mattrans[72] = 255;
			matred[72] = 74;
			matgreen[72] = 78;
			matblue[72] = 78;
			matid[72] = 159;
			matbyte[72] = 9;
			
			matname[73] = "Grey Hardened Clay";
			mattrans[73] = 255;
			matred[73] = 52;
			matgreen[73] = 40;
			matblue[73] = 35;
			matid[73] = 159;
			matbyte[73] = 7;
			
			matname[74] = "Green Hardened Clay";
			mattrans[74] = 255;
			matred[74] = 66;
			matgreen[74] = 72;
			matblue[74] = 40;
			matid[74] = 159;
			matbyte[74] = 13;
			
			matname[75] = "Light Blue Hardened Clay";
			mattrans[75] = 255;
			matred[75] = 95;
			matgreen[75] = 91;
			matblue[75] = 115;
			matid[75] = 159;
			matbyte[75] = 3;
			
			matname[76] = "Light Grey Hardened Clay";
			mattrans[76] = 255;
			matred[76] = 119;
			matgreen[76] = 90;
			matblue[76] = 83;
			matid[76] = 159;
			matbyte[76] = 8;
			
			matname[77] = "Light Green Hardened Clay";
			mattrans[77] = 255;
			matred[77] = 87;
			matgreen[77] = 98;
			matblue[77] = 48;
			matid[77] = 159;
			matbyte[77] = 5;
			
			matname[78] = "Magenta Hardened Clay";
			mattrans[78] = 255;
			matred[78] = 124;
			matgreen[78] = 75;
			matblue[78] = 92;
			matid[78] = 159;
			matbyte[78] = 2;
			
			matname[79] = "Orange Hardened Clay";
			mattrans[79] = 255;
			matred[79] = 133;
			matgreen[79] = 72;
			matblue[79] = 36;
			matid[79] = 159;
			matbyte[79] = 1;

			matname[80] = "Pink Hardened Clay";
			mattrans[80] = 255;
			matred[80] = 133;
			matgreen[80] = 68;
			matblue[80] = 68;
			matid[80] = 159;
			matbyte[80] = 6;

			matname[81] = "Purple Hardened Clay";
			mattrans[81] = 255;
			matred[81] = 99;
			matgreen[81] = 61;
			matblue[81] = 74;
			matid[81] = 159;
			matbyte[81] = 10;

			matname[82] = "Red Hardened Clay";
			mattrans[82] = 255;
			matred[82] = 119;
			matgreen[82] = 54;
			matblue[82] = 43;
			matid[82] = 159;
			matbyte[82] = 14;

			matname[83] = "White Hardened Clay";
			mattrans[83] = 255;
			matred[83] = 170;
			matgreen[83] = 146;
			matblue[83] = 133;
			matid[83] = 159;
			matbyte[83] = 0;

			matname[84] = "Yellow Hardened Clay";
			mattrans[84] = 255;
			matred[84] = 153;
			matgreen[84] = 111;
			matblue[84] = 34;
			matid[84] = 159;
			matbyte[84] = 4;
			
			matname[85] = "Black Wool";
			mattrans[85] = 255;
			matred[85] = 27;
			matgreen[85] = 25;
			matblue[85] = 25;
			matid[85] = 35;
			matbyte[85] = 15;
			
			matname[86] = "Blue Wool";
			mattrans[86] = 255;
			matred[86] = 37;
			matgreen[86] = 47;
			matblue[86] = 127;
			matid[86] = 35;
			matbyte[86] = 11;
			
			matname[87] = "Brown Wool";
			mattrans[87] = 255;
			matred[87] = 74;
			matgreen[87] = 47;
			matblue[87] = 28;
			matid[87] = 35;
			matbyte[87] = 12;
			
			matname[88] = "Turquoise Wool";
			mattrans[88] = 255;
			matred[88] = 37;
			matgreen[88] = 98;
			matblue[88] = 124;
			matid[88] = 35;
			matbyte[88] = 9;
			
			matname[89] = "Grey Wool";
			mattrans[89] = 255;
			matred[89] = 59;
			matgreen[89] = 59;
			matblue[89] = 59;
			matid[89] = 35;
			matbyte[89] = 7;
			
			matname[90] = "Green Wool";
			mattrans[90] = 255;
			matred[90] = 50;
			matgreen[90] = 67;
			matblue[90] = 26;
			matid[90] = 35;
			matbyte[90] = 13;
			
			matname[91] = "Light Blue Wool";
			mattrans[91] = 255;
			matred[91] = 88;
			matgreen[91] = 115;
			matblue[91] = 173;
			matid[91] = 35;
			matbyte[91] = 3;
			
			matname[92] = "Light Grey Wool";
			mattrans[92] = 255;
			matred[92] = 131;
			matgreen[92] = 137;
			matblue[92] = 137;
			matid[92] = 35;
			matbyte[92] = 8;
			
			matname[93] = "Light Green Wool";
			mattrans[93] = 255;
			matred[93] = 53;
			matgreen[93] = 154;
			matblue[93] = 44;
			matid[93] = 35;
			matbyte[93] = 5;
			
			matname[94] = "Magenta Wool";
			mattrans[94] = 255;
			matred[94] = 156;
			matgreen[94] = 66;
			matblue[94] = 164;
			matid[94] = 35;
			matbyte[94] = 2;
			
			matname[95] = "Orange Wool";
			mattrans[95] = 255;
			matred[95] = 190;
			matgreen[95] = 106;
			matblue[95] = 49;
			matid[95] = 35;
			matbyte[95] = 1;
			
			matname[96] = "Pink Wool";
			mattrans[96] = 255;
			matred[96] = 177;
			matgreen[96] = 109;
			matblue[96] = 128;
			matid[96] = 35;
			matbyte[96] = 6;
			
			matname[97] = "Purple Wool";
			mattrans[97] = 255;
			matred[97] = 108;
			matgreen[97] = 49;
			matblue[97] = 160;
			matid[97] = 35;
			matbyte[97] = 10;
			
			matname[98] = "Red Wool";
			mattrans[98] = 255;
			matred[98] = 135;
			matgreen[98] = 42;
			matblue[98] = 38;
			matid[98] = 35;
			matbyte[98] = 14;
			
			matname[99] = "White Wool";
			mattrans[99] = 255;
			matred[99] = 180;
			matgreen[99] = 180;
			matblue[99] = 180;
			matid[99] = 35;
			matbyte[99] = 0;
			
			matname[100] = "Yellow Wool";
			mattrans[100] = 255;
			matred[100] = 158;
			matgreen[100] = 148;
			matblue[100] = 29;
			matid[100] = 35;
			matbyte[100] = 4;
			
			matname[101] = "Bookshelf";
			mattrans[101] = 255;
			matred[101] = 89;
			matgreen[101] = 72;
			matblue[101] = 47;
			matid[101] = 47;
			matbyte[101] = 0;
			
			matname[102] = "Sea Latern";
			mattrans[102] = 255;
			matred[102] = 158;
			matgreen[102] = 174;
			matblue[102] = 166;
			matid[102] = 169;
			matbyte[102] = 0;
			
			matname[103] = "Redstone Ore";
			mattrans[103] = 255;
			matred[103] = 114;
			matgreen[103] = 87;
			matblue[103] = 87;
			matid[103] = 73;
			matbyte[103] = 0;
			
			matname[104] = "Lapis Lazuli Ore";
			mattrans[104] = 255;
			matred[104] = 83;
			matgreen[104] = 92;
			matblue[104] = 114;
			matid[104] = 21;
			matbyte[104] = 0;
			
			matname[105] = "Iron Ore";
			mattrans[105] = 255;
			matred[105] = 118;
			matgreen[105] = 112;
			matblue[105] = 107;
			matid[105] = 15;
			matbyte[105] = 0;
			
			matname[106] = "Gold Ore";
			mattrans[106] = 255;
			matred[106] = 123;
			matgreen[106] = 120;
			matblue[106] = 107;
			matid[106] = 14;
			matbyte[106] = 0;
			
			matname[107] = "Emerald Ore";
			mattrans[107] = 255;
			matred[107] = 91;
			matgreen[107] = 112;
			matblue[107] = 98;
			matid[107] = 129;
			matbyte[107] = 0;
			
			matname[108] = "Diamond Ore";
			mattrans[108] = 255;
			matred[108] = 112;
			matgreen[108] = 122;
			matblue[108] = 125;
			matid[108] = 56;
			matbyte[108] = 0;
			
			matname[109] = "Coal Ore";
			mattrans[109] = 255;
			matred[109] = 95;
			matgreen[109] = 95;
			matblue[109] = 95;
			matid[109] = 16;
			matbyte[109] = 0;
			
			matname[110] = "Slime Block";
			mattrans[110] = 255;
			matred[110] = 95;
			matgreen[110] = 124;
			matblue[110] = 86;
			matid[110] = 165;
			matbyte[110] = 0;
			
			matname[111] = "Purpur Block";
			mattrans[111] = 255;
			matred[111] = 106;
			matgreen[111] = 78;
			matblue[111] = 106;
			matid[111] = 201;
			matbyte[111] = 0;
			
			matname[112] = "Purpur Pillar";
			mattrans[112] = 255;
			matred[112] = 108;
			matgreen[112] = 79;
			matblue[112] = 108;
			matid[112] = 202;
			matbyte[112] = 0;
			
			matname[113] = "End Brick";
			mattrans[113] = 255;
			matred[113] = 143;
			matgreen[113] = 146;
			matblue[113] = 108;
			matid[113] = 206;
			matbyte[113] = 0;
			
			matname[114] = "Magma Block";
			mattrans[114] = 255;
			matred[114] = 126;
			matgreen[114] = 61;
			matblue[114] = 23;
			matid[114] = 213;
			matbyte[114] = 0;
			
			matname[115] = "Netherwart Block";
			mattrans[115] = 255;
			matred[115] = 109;
			matgreen[115] = 4;
			matblue[115] = 5;
			matid[115] = 214;
			matbyte[115] = 0;
			
			matname[116] = "Red Nether Brick";
			mattrans[116] = 255;
			matred[116] = 63;
			matgreen[116] = 4;
			matblue[116] = 6;
			matid[116] = 215;
			matbyte[116] = 0;
			
			matname[117] = "Bone Block";
			mattrans[117] = 255;
			matred[117] = 140;
			matgreen[117] = 138;
			matblue[117] = 126;
			matid[117] = 216;
			matbyte[117] = 0;
			
			
			// Created last, so an early return above leaves PixelartLog null.
			PixelartLog = new LogFile(getDataFolder() + "/" + "PixelartLog.txt");
			
			System.out.println("== Plugin PixelartCreator enabled! ==");
		}
		else
		{
			// Reached when the prefix is none of the four above, including when version is empty.
			System.out.println("== Plugin PixelartCreator is not compatible with the found Bukkit/Spigot Version " + version + ", there is no gurantee that it will work without any problems ==");
		}
		
	}
	
	
	 
	@Override
	public void onDisable() 
	{            
		System.out.println("== Plugin PixelartCreator disabled! ==");
		
	}
	/**
	 * Reports whether s parses as a base-10 int; ConfigGetter uses it to drop non-numeric block
	 * list entries.
	 */
	private static boolean isInteger(String s) 
	{
	  try 
	  { 
	    Integer.parseInt(s); 
	  } 
	  catch(NumberFormatException e) 
	  { 
	    return false; 
	  } 
	  // only got here if we didn't return false
	  return true;
	}
	/**
	 * Decides whether PixelArtMaker plays the piston sound: true only for the v1_9 and v1_1
	 * prefixes, false for v1_7, v1_8 and anything else.
	 */
	@SuppressWarnings(value={"deprecation"})
	private static boolean playSound() 
	{
		if (version.equalsIgnoreCase("v1_9"))
		{
			return true;
		}
		if (version.equalsIgnoreCase("v1_1"))
		{
			return true;
		}
		
		
		return false;
	}
	
	
	/**
	 * Removes the recorded blocks in batches of 100 slots, one batch every 2 ticks, by
	 * rescheduling itself with the next start index. It stops when a batch finds fewer than 100
	 * used slots or reaches slot 40000. With 250 recorded blocks, the batches at 0 and 100 clear
	 * 100 each and the batch at 200 clears 50, which ends the undo. This relies on
	 * UndoManagerStorage keeping used slots packed from 0.
	 */
	private static void UnDoManager(final int nextwert, final Player p)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable()
		{
			@Override
			public void run()
			{
				int counter = 0;
				for(int i = 0; i < 100; i++)
				{
					// Slots are compared with "leer" ignoring case; each used slot's block is set
					// to id 0, air, in its recorded world.
					if(!redow[nextwert + i].equalsIgnoreCase("leer"))
					{
						counter++;
						Bukkit.getServer().getWorld(redow[nextwert + i]).getBlockAt(redox[nextwert + i], redoy[nextwert + i], redoz[nextwert + i]).setTypeId(0);
					}
				}
				
				// Ending wipes the whole undo memory and frees the job lock, so a pixelart can be
				// undone only once.
				if(counter != 100 || (nextwert+100) == 40000)
				{
					String pn = p.getName();
					PixelartLog.println(pn + " has un-done the last created pixelart by command.");
					p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.GREEN + UndoMes);
					for(int i = 0; i < 40000; i++)
					{
						redow[i] = "leer";
						redox[i] = 0;
						redoy[i] = 0;
						redoz[i] = 0;
					}
					inprogress = 0;
				}
				else
				{
					// Continuing means counter was 100, so the next batch starts right after this
					// one.
					int neuewert = (nextwert+counter);
					UnDoManager(neuewert, p);
				}
			}
		}, 2);
	}
	
	/**
	 * One tick later, loads the chunks around loca. x1 and z1 each take the values coordinate-64
	 * and coordinate, so four chunks load; for x = 100 and z = 100 those are chunk coordinates
	 * (2,2), (2,6), (6,2) and (6,6) after the >> 4 shift.
	 */
	private static void ChunkLoader(final Location loca)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() 
		{	
	    	@Override
			public void run() 
	    	{
	    		int x = loca.getBlockX();
	    		int z = loca.getBlockZ();
	    		
	    		for(int x1 = x-64; x1 < x+16; x1 = x1 + 64)
	    		{
	    			for(int z1 = z-64; z1 < z+16; z1 = z1 + 64)
	    			{
	    				Chunk ch = loca.getWorld().getChunkAt(x1 >> 4, z1 >> 4);
	    				ch.load();
	    			}
	    		}
	    	}
		}, 1);
		
	}
	
	
	/**
	 * After timer ticks on the main thread, tells the player the build is done and releases the
	 * lock and the held inventories. CreatePixelart passes 20, so this runs after PixelArtMaker's
	 * 10-tick task.
	 */
	private static void PixelartEnd(int timer, final Player p)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() 
		{
			@Override
			public void run() 
			{
				p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.GREEN + FinishMes);
				inprogress = 0;
				tempinv1 = null;
				tempinv2 = null;
				tempinv3 = null;
				tempinv4 = null;
			}
		}, timer);
	}
	
	//Siehe Config-Erklärung
	private void ConfigGetter()
	{
		// Splits both raw lists on commas and removes every space, so " world_nether" and
		// "world_nether" are the same entry, and duplicates are skipped. Block entries that do not
		// parse as integers are ignored, so "7, abc, 7" adds just 7.
		String[] parts1 = worldlist.split(",");
		for(int i = 0; i < parts1.length; i++)
		{
			parts1[i] = parts1[i].replace(" ", "");
			
			if(!WorldList.contains(parts1[i]))
			{
				WorldList.add(parts1[i]);
			}
		}
		
		String[] parts2 = blocklist.split(",");
		
		for(int i = 0; i < parts2.length; i++)
		{
			parts2[i] = parts2[i].replace(" ", "");

			
			if(isInteger(parts2[i]))
			{
				int zw = Integer.parseInt(parts2[i]);
				
				if(!BlockList.contains(zw))
				{
					BlockList.add(zw);
				}
			}
		}
		
	}
	
	/**
	 * Takes the fourth dot-separated part of the server class's package name, such as v1_9_R1 in
	 * org.bukkit.craftbukkit.v1_9_R1, and keeps its first four characters, v1_9. A package with
	 * fewer than four parts throws ArrayIndexOutOfBoundsException, which is caught, so version
	 * stays empty.
	 */
	private void VersionManager()
	{
		//Version auslesen.
		try
		{
		// Dots are turned into commas before the split because split takes a regex, in which a
		// bare dot matches any character.
		version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		version = version.substring(0, 4);
		}
		catch (ArrayIndexOutOfBoundsException e) {}
	}
	
	/**
	 * True only when this exact name is in WorldList.
	 */
	public static boolean IsAllowedWorld(String world)
	{
		if(WorldList.contains(world))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//Wird zur speicherung zum rückgängig machen verwendet.
	private static void UndoManagerStorage(int x, int y, int z, String welt)
	{
		// Writes into the first slot that holds "leer", so entries stay packed from slot 0 in the
		// order blocks are placed. This needs every redow slot to be non-null, which
		// CreatePixelart sees to before building. When all 40000 slots are used, the position is
		// not recorded.
		for(int i = 0; i < 40000; i++)
		{
			if(redow[i].equalsIgnoreCase("leer"))
			{
				redow[i] = welt;
				redox[i] = x;
				redoy[i] = y;
				redoz[i] = z;
				break;
			}
		}
	}
	
	//coordinaten berechnung zum bauen.
	private static Location CoordChanger(int x, int y, int z, Location Ausgang, String Direction, int check)
	{

		// Turns a position laid out along the -z axis toward the build direction around Ausgang,
		// then takes 8 from x and adds 8 to z to undo the +8/-8 shift that CreatePixelart and
		// CheckforRoom apply. With Ausgang at (X+8, y, Z-8) and input (X+8, y, Z-8-i), pixel
		// column i lands at (X, Z-i) for West, (X+i, Z) for North, (X, Z+i) for East and (X-i, Z)
		// for South. Any other direction returns null.
		Location neueloca = null;
		int neux = 0;
		//Zwischen Savespeicherung da x und z verändert werden beim Coord setzen
		int neuz = 0;


		if (Direction.equalsIgnoreCase("West")) 
		{	
			World world = Ausgang.getWorld();
			// West uses the input as it is apart from the shift; Ausgang only supplies the world.
			x = x - 8;
			z = z + 8;

			neux = x;
			neuz = z;

			neueloca = new Location(world, neux, y, neuz);
		}
		else 
		{
			if (Direction.equalsIgnoreCase("North")) 
			{
				World world = Ausgang.getWorld();
				int ausx = Ausgang.getBlockX();
				int ausz = Ausgang.getBlockZ();
				int differenzx = ausx - x;
				int differenzz = ausz - z;
				neux = ausx + differenzz;
				neuz = ausz - differenzx;

				neux = neux -8;
				neuz = neuz +8;

				neueloca = new Location(world, neux, y, neuz);
			}
			else 
			{
				if (Direction.equalsIgnoreCase("East")) 
				{	
					World world = Ausgang.getWorld();
					int ausx = Ausgang.getBlockX();
					int ausz = Ausgang.getBlockZ();
					int differenzx = ausx - x;
					int differenzz = ausz - z;
					neux = ausx + differenzx;
					neuz = ausz + differenzz;

					neux = neux -8;
					neuz = neuz +8;

					neueloca = new Location(world, neux, y, neuz);
				}
				else 
				{
					if (Direction.equalsIgnoreCase("South")) 
					{	
						World world = Ausgang.getWorld();
						int ausx = Ausgang.getBlockX();
						int ausz = Ausgang.getBlockZ();
						int differenzx = x- ausx;
						int differenzz = z - ausz;

						neux = ausx + differenzz;
						neuz = ausz - differenzx;

						neux = neux -8;
						neuz = neuz +8;

						neueloca = new Location(world, neux, y, neuz);
					}
				}
			}
		}

		// check 0 comes from PixelArtMaker placing a block, so the final coordinates go into undo
		// memory; CheckforRoom passes 1 so its probing is not recorded.
		if(check == 0)
		{
			UndoManagerStorage(neux, y, neuz, Ausgang.getWorld().getName());
		}
		return neueloca;
	}
	
	/**
	 * Exclusion is by block id only, so listing an id drops every table row with that id, whatever
	 * its data value.
	 */
	public static boolean IsUnallowedBlock(int matid)
	{
		if(BlockList.contains(matid))
		{
			return true;
		}

		else
		{
			return false;
		}
	}
	
	//Zählt was an Material benötigt wird für das bild.
	private static void AddMaterialCost(int matid, int matbyte)
	{
		// Adds one block of the given id and data: the first slot that already holds the pair is
		// raised by one, otherwise the first free slot starts at 1. Since slots fill in order, a
		// matching slot always comes before the first free one. The pairs come from the 118-row
		// table, so there is always room; three red wool pixels leave one slot with 35/14 and
		// amount 3.
		for(int i = 0; i < banzahl; i++)
		{
			if(costmatid[i] == -1 && costmatbyte[i] == -1)
			{
				costmatid[i] = matid;
				costmatbyte[i] = matbyte;
				costmatamount[i] = 1;
				break;
			}
			else
			{
				if(costmatid[i] == matid && costmatbyte[i] == matbyte)
				{
					costmatamount[i] = costmatamount[i] + 1;
					break;
				}
			}
		}
	}
	
	//Zählt was für material bereitgestellt wird durch spieler.
	private static void AddMaterialChest(int matid, int matbyte, int amount)
	{
		// Same merge-or-append rule for chest stacks, adding the stack's amount. Stacks with the
		// same id and data across slots and chests sum into one slot, so 64 + 10 red wool gives
		// 74. If the chests hold more than banzahl distinct pairs, the extra pairs are not
		// counted.
		for(int i = 0; i < banzahl; i++)
		{
			if(chestmatid[i] == -1 && chestmatbyte[i] == -1 && chestmatamount[i] == -1)
			{
				chestmatid[i] = matid;
				chestmatbyte[i] = matbyte;
				chestmatamount[i] = amount;
				break;
			}
			else
			{
				if(chestmatid[i] == matid && chestmatbyte[i] == matbyte)
				{
					chestmatamount[i] = chestmatamount[i] + amount;
					break;
				}
			}
		}
	}
	
	//Erlaubt nur a-z, A-Z, 0-9 und _ / : - .
	public static boolean isValidChar (CharSequence seq) 
	{
	    // Returns false at the first character that is not an ASCII letter, a digit or one of _ /
	    // : - . so spaces and non-ASCII letters are rejected; an empty sequence returns true.
	    int len = seq.length ();

	    for (int i = 0; i < len; i++) 
	    {
	        char c = seq.charAt (i);

	        if ((('0' <= c) && (c <= '9')) 
	        ||  (('a' <= c) && (c <= 'z')) 
	        ||  (('A' <= c) && (c <= 'Z')) 
	        ||  ((c == '_') || (c == '/') || (c == ':')|| (c == '-')) || (c == '.')) 
	        {
	            
	        }
	        else
	        {
				return false;
			}
	    }
	    return true;
	}
	

	
	/**
	 * Off the main thread after 10 ticks, resets both tallies to -1 and counts one block per fully
	 * opaque pixel. It uses the same color choice PixelArtMaker will place, so the cost matches
	 * what gets built. It then hands over to ReadChestManager, which runs on the main thread.
	 */
	public static void StartCostManager(final Image imgi, final String Link, final Location pl, final Player p, final Location chest1, final Location chest2, final Location chest3, final Location chest4, final String dir)
	{
		
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() 
		{
			
			@Override
			public void run() 
			{
				// Resetting both tallies here throws away the counts from any earlier job.
				for(int i = 0; i < banzahl; i++)
				{
					costmatid[i] = -1;
					costmatbyte[i] = -1;
					costmatamount[i] = -1;
					chestmatid[i] = -1;
					chestmatbyte[i] = -1;
					chestmatamount[i] = -1;
				}
				int step = 0;
				
				if(step == 0)
				{
			        BufferedImage buffer = new BufferedImage(imgi.getWidth(null), imgi.getHeight(null),BufferedImage.TYPE_INT_ARGB);
			        Graphics2D g = buffer.createGraphics();
			        g.drawImage(imgi, null, null);
			        int height = imgi.getHeight(null);
			        int width = imgi.getWidth(null);
			        
			        for(int i = 0; i < width; i++) 
			        {
						for(int j = 0; j < height; j++) 
						{
							// The cast holds because readLimitedImage returns a BufferedImage.
							// getRGB gives packed ARGB, which the shifts below split, so
							// 0xFF872A26 gives alpha 255, red 135, green 42 and blue 38.
							int pixel = ((BufferedImage) imgi).getRGB(i,j);
							int alpha = (pixel>>24) & 0xff;
							int red   = (pixel>>16) & 0xff;
							int green = (pixel>>8)  & 0xff;
							int blue  = (pixel)     & 0xff;
							
							// Only alpha 255 counts; a pixel with alpha 254 is skipped just like a
							// fully transparent one, so it is neither charged nor built.
							if(alpha == 255)
							{
								int idblock = FindBestBlockByColor(red,green,blue);
								AddMaterialCost(matid[idblock], matbyte[idblock]);
							}
						}
					}
			        step = 1;
				}


				
				

				
				if(step == 1)
				{
					ReadChestManager(imgi, Link, p, pl, chest1, chest2, chest3, chest4, dir);
				}
				else
				{
					p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ErrorOcMes);
					inprogress = 0;
					tempinv1 = null;
					tempinv2 = null;
					tempinv3 = null;
					tempinv4 = null;
				}
			}
		}, 10);
		
	
	}
	/**
	 * Off the main thread after 10 ticks, checks the link and the picture, then starts the chosen
	 * path. Mode 0 goes to the cost check with the four chest locations, and mode 1 goes straight
	 * to CheckforRoom without using them. Each rejection messages the player and sets inprogress
	 * to 0.
	 */
	public static void ImageReader(final String Link, final Player p, final Location pl, final String Direction, final int Mode, 
			final Location chest1, final Location chest2, final Location chest3, final Location chest4)
	{
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() 
		{
			@Override
			public void run() 
			{
		
				// Links shorter than 12 characters are rejected before any parsing.
				if(Link.length() < 12)
				{
					p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToShortLinkMes);
					inprogress = 0;
				}
				else
				{
					inprogress = 1;

					//Endung holen
					String endung = Link.substring(Link.length() - 4);

					// The extension test looks at the last four characters, ignoring case, so a
					// link ending in .PNG passes, while one ending in .jpeg or with a query string
					// after the file name fails.
					if(!endung.equalsIgnoreCase(".png") && !endung.equalsIgnoreCase(".jpg") && !endung.equalsIgnoreCase(".bmp"))
					{
						p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + WrongFormatMes);
						inprogress = 0;
					}
					else
					{
						try 
						{
							// A malformed URL throws MalformedURLException, which is an
							// IOException, and lands in the catch below just like a failed
							// download.
							URL asset = new URL(Link);
							Image imgi = readLimitedImage(asset);
							if(imgi == null)
							{
								throw new IOException("No readable image");
							}
							int height = imgi.getHeight(null);
							int width = imgi.getWidth(null);
							// readLimitedImage crops to at most 201 pixels per side, so an
							// oversized image arrives 201 wide or high and fails this test; a 500
							// x 100 picture becomes 201 x 100 and gets ToBigMes.
							if(height <= 200 && width <= 200)
							{
								if(height >= 3 && width >= 3)
								{
									// Admin limits apply in mode 1 and player limits in mode 0;
									// with the default 80 x 80, a 100 x 50 picture in mode 0 is
									// refused.
									if((Mode == 1 && height > MaxAdminBuildHeight) || (Mode == 1 && width > MaxAdminBuildWitdh))
									{
										p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToBigAdminMes + " " + MaxAdminBuildWitdh + " x " + MaxAdminBuildHeight + " pixel.");
										inprogress = 0;
									}
									else
									{
										if((Mode == 0 && height > MaxPlayerBuildHeight) || (Mode == 0 && width > MaxPlayerBuildWitdh))
										{
											p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToBigPlayerMes + " " + MaxPlayerBuildWitdh + " x " + MaxPlayerBuildHeight + " pixel.");
											inprogress = 0;
										}
										else
										{
											int lheight = pl.getBlockY();
											
											// Only mode 0 checks height. The top row goes at the
											// player's block y plus the picture height, so y 200
											// with a 60-pixel picture gives 260 and is refused.
											if(Mode == 0 && (lheight+height) > 255)
											{
												p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToHighMes);
												inprogress = 0;
											}
											else
											{
												if(Mode == 0)
												{
													StartCostManager(imgi, Link, pl, p, chest1, chest2, chest3, chest4, Direction);
												}
												else
												{
													if(Mode == 1)
													{
														CheckforRoom(imgi, pl, 10, Direction, p, 1, Link, "");
													}
												}
											}
										}
									}
								}
								else
								{
									p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToSmallMes);
									inprogress = 0;
								}
							}
							else
							{
								p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ToBigMes);
								inprogress = 0;
							}
						} 
						catch (IOException e) 
						{
							// A failure to fetch or decode also drops the held inventories.
							p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + ErrorIDKMes);
							inprogress = 0;
							tempinv1 = null;
							tempinv2 = null;
							tempinv3 = null;
							tempinv4 = null;
						}
					}
				}
			}
	}, 10);
	}
	
	//Liest das Bild von http/https, dekodiert höchstens 201 x 201 Pixel.
	private static BufferedImage readLimitedImage(URL asset) throws IOException
	{
		// Only http and https are opened. The first ImageIO reader for the stream reads the size
		// from the header, then decodes only the region from (0,0) up to 201 x 201, so a large
		// picture is never decoded in full. It returns null when ImageIO cannot wrap the stream or
		// finds no reader, and ImageReader turns that into an error. The reader, the image stream
		// and the network stream are released in nested finally blocks, innermost first.
		String protocol = asset.getProtocol();
		if(!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
		{
			throw new IOException("Unsupported protocol: " + protocol);
		}
		InputStream in = asset.openStream();
		try
		{
			ImageInputStream iis = ImageIO.createImageInputStream(in);
			if(iis == null)
			{
				return null;
			}
			try
			{
				Iterator<javax.imageio.ImageReader> readers = ImageIO.getImageReaders(iis);
				if(!readers.hasNext())
				{
					return null;
				}
				javax.imageio.ImageReader reader = readers.next();
				try
				{
					// Seek-forward-only, with metadata ignored, since only image 0's size and
					// pixels are read.
					reader.setInput(iis, true, true);
					int w = reader.getWidth(0);
					int h = reader.getHeight(0);
					ImageReadParam param = reader.getDefaultReadParam();
					// Keeping 201 rather than 200 lets ImageReader see that a side was larger than
					// 200.
					param.setSourceRegion(new Rectangle(0, 0, Math.min(w, 201), Math.min(h, 201)));
					return reader.read(0, param);
				}
				finally
				{
					reader.dispose();
				}
			}
			finally
			{
				iis.close();
			}
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * On the main thread after 10 ticks, tallies the four chests in order and compares that tally
	 * with the picture's cost. It then either builds through CheckforRoom or lists what is missing
	 * and what is extra. The supply must match exactly: missing material and surplus material both
	 * fail.
	 */
	private static void ReadChestManager(final Image imgi, final String Link, final Player p, final Location statue, final Location chest1, final Location chest2, final Location chest3,  final Location chest4, final String dir)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() 
		{
			@Override
			public void run() 
			{
				
				// Counts how many chests have been read in order; a location that is not a chest
				// stops the chain, and fewer than four chests gives MatChestMissMes.
				int beidechests = 0;
				
				
				Inventory chest1inv = null;
				Inventory chest2inv = null;
				Inventory chest3inv = null;
				Inventory chest4inv = null;
				
				if(beidechests == 0)
				{
					Chunk c1 = chest1.getChunk();
					// The chunk is loaded first so the block type and inventory can be read.
					c1.load();
					int c1x = chest1.getBlockX();
					int c1y = chest1.getBlockY();
					int c1z = chest1.getBlockZ();
					String wn = chest1.getWorld().getName();
					
					Block chest1b = Bukkit.getServer().getWorld(wn).getBlockAt(c1x, c1y, c1z);
					if(chest1b.getType() == Material.CHEST)
					{
						// getBlockInventory reads only this chest block's own slots, so each of
						// the four locations counts separately even when two of them form a double
						// chest.
						chest1inv = ((Chest) chest1b.getState()).getBlockInventory();
						int grossei = chest1inv.getSize();
						for(int i = 0; i < grossei; i++)
						{
							if(chest1inv.getItem(i) != null)
							{
								int matid = chest1inv.getItem(i).getTypeId();
								// getData().getData() is the item's data value, which is matched
								// against matbyte.
								int matbyte = chest1inv.getItem(i).getData().getData();
								int amount = chest1inv.getItem(i).getAmount();
								AddMaterialChest(matid, matbyte, amount);
							}
						}
						beidechests = 1;
					}
				}
				
				if(beidechests == 1)
				{
					Chunk c2 = chest2.getChunk();
					c2.load();
					int c2x = chest2.getBlockX();
					int c2y = chest2.getBlockY();
					int c2z = chest2.getBlockZ();
					String wn = chest2.getWorld().getName();
					
					Block chest2b = Bukkit.getServer().getWorld(wn).getBlockAt(c2x, c2y, c2z);
					if(chest2b.getType() == Material.CHEST)
					{
						chest2inv = ((Chest) chest2b.getState()).getBlockInventory();
						int grossei = chest2inv.getSize();
						for(int i = 0; i < grossei; i++)
						{
							if(chest2inv.getItem(i) != null)
							{
								int matid = chest2inv.getItem(i).getTypeId();
								int matbyte = chest2inv.getItem(i).getData().getData();
								int amount = chest2inv.getItem(i).getAmount();
								AddMaterialChest(matid, matbyte, amount);
							}
						}
						beidechests = 2;
					}
				}
				
				if(beidechests == 2)
				{
					Chunk c3 = chest3.getChunk();
					c3.load();
					int c3x = chest3.getBlockX();
					int c3y = chest3.getBlockY();
					int c3z = chest3.getBlockZ();
					String wn = chest3.getWorld().getName();
					
					Block chest3b = Bukkit.getServer().getWorld(wn).getBlockAt(c3x, c3y, c3z);
					
					if(chest3b.getType() == Material.CHEST)
					{
						chest3inv = ((Chest) chest3b.getState()).getBlockInventory();
						int grossei = chest3inv.getSize();
						for(int i = 0; i < grossei; i++)
						{
							if(chest3inv.getItem(i) != null)
							{
								int matid = chest3inv.getItem(i).getTypeId();
								int matbyte = chest3inv.getItem(i).getData().getData();
								int amount = chest3inv.getItem(i).getAmount();
								AddMaterialChest(matid, matbyte, amount);
							}
						}
						beidechests = 3;
					}
				}
				
				if(beidechests == 3)
				{
					Chunk c4 = chest4.getChunk();
					c4.load();
					int c4x = chest4.getBlockX();
					int c4y = chest4.getBlockY();
					int c4z = chest4.getBlockZ();
					String wn = chest4.getWorld().getName();
					Block chest4b = Bukkit.getServer().getWorld(wn).getBlockAt(c4x, c4y, c4z);
					
					if(chest4b.getType() == Material.CHEST)
					{
						chest4inv = ((Chest) chest4b.getState()).getBlockInventory();
						int grossei = chest4inv.getSize();
						for(int i = 0; i < grossei; i++)
						{
							if(chest4inv.getItem(i) != null)
							{
								int matid = chest4inv.getItem(i).getTypeId();
								int matbyte = chest4inv.getItem(i).getData().getData();
								int amount = chest4inv.getItem(i).getAmount();
								AddMaterialChest(matid, matbyte, amount);
							}
						}
						beidechests = 4;
					}
				}
				
				
				
				if(beidechests == 4)
				{
					
					//Materialbenötigtstring
					String matstring = "";
					// Built before the subtraction below changes the tallies. It stops at the
					// first free slot, since used slots are packed from 0, and each entry reads
					// like " - 74x (35/14)".
					for(int z = 0; z < banzahl; z++)
					{
						if(costmatid[z] != -1)
						{
							matstring = matstring + " - " + costmatamount[z] + "x (" + costmatid[z] + "/" + costmatbyte[z] + ")";
						}
						else
						{
							break;
						}
					}
					
					
					
					//Logik zum löschen, so sind vergleichbar
					//All Inventories are now filled into costmat and chestmat Array
					for(int i = 0; i < banzahl; i++)
					{
						// Each cost slot is matched against the one chest slot with the same pair,
						// since the chest tally merges duplicates. Equal amounts clear both slots;
						// a smaller chest amount clears the chest slot and lowers the cost; a
						// larger one clears the cost and keeps the surplus. A cost of 50 red wool
						// against 64 in the chests leaves 14 in the chest tally.
						int serachmatid = costmatid[i];
						int serachmatbyte = costmatbyte[i];
						int serachmatamount = costmatamount[i];
						for(int j = 0; j < banzahl; j++)
						{
							if(chestmatid[j] == serachmatid && chestmatbyte[j] == serachmatbyte)
							{
								//Wenn genau gleich, löshen und break springen.
								if(chestmatamount[j] == serachmatamount)
								{
									chestmatid[j] = -1;
									chestmatbyte[j] = -1;
									chestmatamount[j] = -1;
									
									costmatid[i] = -1;
									costmatbyte[i] = -1;
									costmatamount[i] = -1;
									break;
								}
								else
								{
									if(chestmatamount[j] < serachmatamount)
									{
										costmatamount[i] = costmatamount[i] - chestmatamount[j];
										chestmatid[j] = -1;
										chestmatbyte[j] = -1;
										chestmatamount[j] = -1;
										break;
									}
									else
									{
										if(chestmatamount[j] > serachmatamount)
										{
											chestmatamount[j] = chestmatamount[j] - costmatamount[i];
											costmatid[i] = -1;
											costmatbyte[i] = -1;
											costmatamount[i] = -1;
											break;
										}
									}
								}
							}	
						}
					}
					
					//Now: Was is in costmatid or chestmatid no longer -1? 
					//Then material is missing or too much
					int perfekt = 0;
					// Any slot still set in either tally means a mismatch, surplus included.
					for(int z = 0; z < banzahl; z++)
					{
						if(chestmatid[z] != -1)
						{
							perfekt = 1;
							break;
						}
						else
						{
							if(costmatid[z] != -1)
							{
								perfekt = 1;
								break;
							}
						}
					}
					
					
					if(perfekt == 0)
					{
						// Exact match: go on to the room check in mode 0, passing the cost text
						// for the log line.
						CheckforRoom(imgi, statue, 10, dir, p, 0, Link, matstring);
					}
					else
					{
						if(perfekt == 1)
						{
							//Failed
							//costmatid = fehlt, chestmatid = mehr da.
							p.sendMessage(ChatColor.GOLD + "");
							p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotEnoughMatMes);
							p.sendMessage(ChatColor.GRAY + " Index: " + ChatColor.RED + MissingMes + " " + ChatColor.GREEN + ToMuchMes);
							// Missing amounts print in red and surplus in green, named from the
							// color table. A chest item whose pair has no table row prints
							// nothing, yet it still fails the check.
							for(int z = 0; z < banzahl; z++)
							{
								if(costmatid[z] != -1)
								{
									for(int k = 0; k < banzahl; k++)
									{
										if(matid[k] == costmatid[z] && matbyte[k] == costmatbyte[z])
										{
											p.sendMessage(ChatColor.GRAY + " - " + ChatColor.RED + costmatamount[z] + "x " + matname[k] + " (ID: " + matid[k] + "/" + matbyte[k] + ")");
											break;
										}
									}
								}
								if(chestmatid[z] != -1)
								{
									for(int k = 0; k < banzahl; k++)
									{
										if(matid[k] == chestmatid[z] && matbyte[k] == chestmatbyte[z])
										{
											p.sendMessage(ChatColor.GRAY + " - " + ChatColor.GREEN + chestmatamount[z] + "x " + matname[k] + " (ID: " + matid[k] + "/" + matbyte[k] + ")");
											break;
										}
									}
								}
							}
							p.sendMessage(ChatColor.GOLD + "");
							inprogress = 0;
							tempinv1 = null;
							tempinv2 = null;
							tempinv3 = null;
							tempinv4 = null;
						}
					}
				}
				else
				{
					p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + MatChestMissMes + " (/pixelart help)");
					inprogress = 0;
					tempinv1 = null;
					tempinv2 = null;
					tempinv3 = null;
					tempinv4 = null;
				}
			}
		}, 10);
	}
	
	/**
	 * Picks the allowed table row with the smallest sum of absolute red, green and blue
	 * differences. The start value 2000 is above the largest possible sum of 765, so the first
	 * allowed row is always taken, and <= lets a later row win a tie. Pure black (0,0,0) scores 66
	 * against Coal Block, 75 against Obsidian and 77 against Black Wool, so Coal Block wins unless
	 * its id is excluded. If every row is excluded, the result stays 0.
	 */
	private static int FindBestBlockByColor(int red, int green, int blue)
	{

		int id = 0;
		//Variablen "wir haben noch nichts" anfang
		int tempdiff = 0;
		int tempdiffalt = 2000;
		int tempreddiff = 0;
		int tempbluediff = 0;
		int tempgreendiff = 0;
		for(int i = 0; i < banzahl; i++)
		{
			if(!IsUnallowedBlock(matid[i]))
			{
				if (red < matred[i]) 
				{
					tempreddiff = matred[i] - red;
				}
				else 
				{
					if (red > matred[i]) 
					{
						tempreddiff = red - matred[i];
					}
					else 
					{
						if (red == matred[i]) 
						{
							tempreddiff = 0;
						}
					}
				}
				if (green < matgreen[i]) 
				{
					tempgreendiff = matgreen[i] - green;
				}
				else 
				{
					if (green > matgreen[i]) 
					{
						tempgreendiff = green - matgreen[i];
					}
					else 
					{
						if (green == matgreen[i]) 
						{
							tempgreendiff = 0;
						}
					}
				}
				
				if (blue < matblue[i]) 
				{
					tempbluediff = matblue[i] - blue;
				}
				else 
				{
					if (blue > matblue[i]) 
					{
						tempbluediff = blue - matblue[i];
					}
					else 
					{
						if (blue == matblue[i]) 
						{
							tempbluediff = 0;
						}
					}
				}
				tempdiff = tempreddiff + tempgreendiff + tempbluediff;
				
				if (tempdiff <= tempdiffalt) 
				{
					tempdiffalt = tempdiff;
					id = i;
				}
				
			}
			tempdiff = 0;
			tempreddiff = 0;
			tempgreendiff = 0;
			tempbluediff = 0;
			
		}
		return id;
	}
	
	/**
	 * Loads the chunks near the player's spot and wipes the undo memory so it holds only this
	 * build. It shifts the anchor to (x+8, y, z-8), which CoordChanger later undoes, then
	 * schedules placement after 10 ticks and the finish message after 20.
	 */
	private static void CreatePixelart(final Image imgi, final Location plz, final String dir, final Player p)
	{
		ChunkLoader(plz);
		int x = plz.getBlockX();
		int y = plz.getBlockY();
		int z = plz.getBlockZ();
		final World world = plz.getWorld();
		// Filling every slot with "leer" also gives UndoManagerStorage the non-null slots it
		// compares against.
		for(int i = 0; i < 40000; i++)
		{
			redow[i] = "leer";
			redox[i] = 0;
			redoy[i] = 0;
			redoz[i] = 0;
		}
		
		final Location pl = new Location(world, (x+8), y, (z-8));
		PixelArtMaker(imgi, pl, 10, dir);
		PixelartEnd(20, p);
	}
	
	/**
	 * Day, month, year, hour, minute and second joined by dashes, used in the saved picture's file
	 * name.
	 */
	private static String getTime() 
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * After speed ticks on the main thread, probes every pixel position of the picture,
	 * transparent ones included, at the same coordinates PixelArtMaker would use, and stops at the
	 * first block that is not air, telling the player where it is. When all are air it builds,
	 * writes the log line and saves the picture as a PNG named player-time under
	 * plugins/pixelartcreator. Mode 0 first empties the four held inventories so the supplied
	 * materials are used up.
	 */
	private static void CheckforRoom(final Image imgi, final Location pl, final int speed, final String dir, final Player p, final int mode, final String Link, final String matstring)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() 
		{
			@Override
			public void run() 
			{
		        BufferedImage buffer = new BufferedImage(imgi.getWidth(null), imgi.getHeight(null),BufferedImage.TYPE_INT_ARGB);
		        Graphics2D g = buffer.createGraphics();
		        g.drawImage(imgi, null, null);
		        int isok = 1;

		        int height = imgi.getHeight(null);
		        int width = imgi.getWidth(null);
		        String weltname = pl.getWorld().getName();
		        
		        String pn = p.getName();
		        
		        int x = pl.getBlockX();
		        int y = pl.getBlockY();
		        int z = pl.getBlockZ();
		        //Gleiche Verschiebung wie in CreatePixelart, damit genau die Baufläche geprüft wird.
		        final Location bl = new Location(pl.getWorld(), (x+8), y, (z-8));
		        //Prüfen ob die Baufläche nur aus AIR besteht
		        for(int i = 0; i < width; i++) 
		        {
					for(int j = 0; j < height; j++) 
					{
						// check 1 keeps this probe out of the undo memory.
						Location ac = CoordChanger(x+8, (y-j)+height, (z-8)-i, bl, dir, 1);
						int xx = ac.getBlockX();
						int yy = ac.getBlockY();
						int zz = ac.getBlockZ();
						
						Material type = Bukkit.getServer().getWorld(weltname).getBlockAt(xx, yy, zz).getType();
						
						if(type != Material.AIR)
						{
							isok = 0;
							p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NoSpaceMes + " (X: " + xx + " Y: " + yy + " Z: " + zz + ")");
							inprogress = 0;
							break;
						}

					}
					if(isok == 0)
					{
						break;
					}
				}
		        
		        if(isok == 1)
		        {
		        	if(mode == 0)
		        	{
		        		
		        		
		        		// Emptied before CreatePixelart so the paid materials are removed as the
		        		// build starts.
		        		tempinv1.clear();
		        		tempinv2.clear();
		        		tempinv3.clear();
		        		tempinv4.clear();
		        		
		        		CreatePixelart(imgi, pl, dir, p);
		        		PixelartLog.println(pn + " created a pixelart of " + Link + " at Location " + pl.getBlockX() + " " + pl.getBlockY() + " " + pl.getBlockZ() + " (" + pl.getWorld().getName() + ") with statue setup (Material Cost: " + matstring + ")");
		        		
		        		String time = getTime();
		        		String filename = pn + "-" + time;
		        		
		        		// A failed save only prints the stack trace; the build already scheduled
		        		// goes ahead.
		        		try 
		        		{
		        		    //Bild speichern
		        			ImageIO.write((RenderedImage) imgi, "png", new File("plugins/pixelartcreator/" + filename + ".png"));
		        		}
		        		catch(IOException e)
		        		{
		        			e.printStackTrace();
		        		}
		        		
		        		
		        	}
		        	else
		        	{
		        		if(mode == 1)
		        		{
		        			CreatePixelart(imgi, pl, dir, p);
		        			PixelartLog.println(pn + " created a pixelart of " + Link + " at Location " + pl.getBlockX() + " " + pl.getBlockY() + " " + pl.getBlockZ() + " (" + pl.getWorld().getName() + ") by command (No Material Cost)");
		        			String time = getTime();
			        		String filename = pn + "-" + time;
			        		
			        		try 
			        		{
			        		    //Bild speichern
			        			ImageIO.write((RenderedImage) imgi, "png", new File("plugins/pixelartcreator/" + filename + ".png"));
			        		}
			        		catch(IOException e)
			        		{
			        			e.printStackTrace();
			        		}
		        		}
		        	}

		        }
			}
		}, speed);	
		
	}
	
	/**
	 * After speed ticks on the main thread, places every fully opaque pixel in one run. Column i
	 * and row j go through CoordChanger with y set to (y-j)+height, so row 0 lands height blocks
	 * above the anchor and the bottom row one block above it, and each position is recorded for
	 * undo.
	 */
	private static void PixelArtMaker(final Image imgi, final Location pl, final int speed, final String dir)
	{
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() 
		{
			@Override
			public void run() 
			{
		        BufferedImage buffer = new BufferedImage(imgi.getWidth(null), imgi.getHeight(null),BufferedImage.TYPE_INT_ARGB);
		        Graphics2D g = buffer.createGraphics();
		        g.drawImage(imgi, null, null);
		        int height = imgi.getHeight(null);
		        int width = imgi.getWidth(null);
		        String weltname = pl.getWorld().getName();
		        if(playSound())
		        {
		        	// Played only where playSound allows it, at the anchor, with volume and pitch
		        	// both 10.
		        	Bukkit.getServer().getWorld(weltname).playSound(pl, Sound.BLOCK_PISTON_CONTRACT, 10, 10);
		        }
		        
		        int x = pl.getBlockX();
		        int y = pl.getBlockY();
		        int z = pl.getBlockZ();
		        for(int i = 0; i < width; i++) 
		        {
					for(int j = 0; j < height; j++) 
					{
						int pixel = ((BufferedImage) imgi).getRGB(i,j);
						int alpha = (pixel>>24) & 0xff;
						int red   = (pixel>>16) & 0xff;
						int green = (pixel>>8)  & 0xff;
						int blue  = (pixel)     & 0xff;
						//Wenn Transparenz = 255 ist, also nicht durchsichtig
						if(alpha == 255)
						{
							int idblock = FindBestBlockByColor(red,green,blue);
							Location ac = CoordChanger(x, (y-j)+height, z-i, pl, dir, 0);
							int xx = ac.getBlockX();
							int yy = ac.getBlockY();
							int zz = ac.getBlockZ();
							
							// The id is set before the data value, so the data applies to the new
							// block.
							Bukkit.getServer().getWorld(weltname).getBlockAt(xx, yy, zz).setTypeId(matid[idblock]);
							Bukkit.getServer().getWorld(weltname).getBlockAt(xx, yy, zz).setData((byte) matbyte[idblock]);
						}
						
					}
				}
			}
		}, speed);	
		
	}
	

	/**
	 * Handles /pixelart for players only. No arguments shows help by permission; one argument
	 * handles create (reporting the missing link), undo and help; two arguments start an admin
	 * create. It returns false for other senders and other commands, which lets Bukkit show the
	 * usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
	 if (cmd.getName().equalsIgnoreCase("pixelart")) 
	 {
		if (!(sender instanceof Player)) 
		{
			return false;
		}
		else 
		{
			final Player p = (Player) sender;
			
			if(args.length == 0)
			{
				if(p.hasPermission("createpixelartadmin"))
				{
					p.sendMessage(ChatColor.GRAY + "################## " + ChatColor.GOLD + "PIXELART - CREATOR" + ChatColor.GRAY + " ################");
					p.sendMessage(ChatColor.YELLOW + " /pixelart create <Link>" + ChatColor.GRAY + " | " + ChatColor.WHITE + HelpCreateMes);
					p.sendMessage(ChatColor.YELLOW + " /pixelart undo" + ChatColor.GRAY + " | " + ChatColor.WHITE + HelpDeleteMes);
					p.sendMessage(ChatColor.YELLOW + " /pixelart help" + ChatColor.GRAY + " | " + ChatColor.WHITE + HelpSurvivalMes);
					p.sendMessage(ChatColor.GRAY + "####################################################");
				}
				else
				{
					if(p.hasPermission("createpixelartplayer"))
					{
						p.sendMessage(ChatColor.GRAY + "################## " + ChatColor.GOLD + "PIXELART - CREATOR" + ChatColor.GRAY + " ################");
						p.sendMessage(ChatColor.YELLOW + " /pixelart help" + ChatColor.GRAY + " | " + ChatColor.WHITE + HelpSurvivalMes);
						p.sendMessage(ChatColor.GRAY + "####################################################");
					}
					else
					{
						p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
					}
				}
			}
			else
			{
				if(args.length == 1)
				{
					String argone = args[0];
					if(argone.equalsIgnoreCase("create"))
					{
						if(p.hasPermission("createpixelartadmin"))
						{
							p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + LinkMissMes);
						}
						else
						{
							p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
						}
					}
					else
					{
						if(argone.equalsIgnoreCase("undo"))
						{
							if(p.hasPermission("createpixelartadmin"))
							{
								if(inprogress == 1)
								{
									p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + DelayMes);
								}
								else
								{
									if(inprogress == 0)
									{
										// redow is null before any build since onEnable, and
										// "leer" after an undo, so both mean there is nothing to
										// undo.
										if(redow[0] == null || redow[0].equalsIgnoreCase("leer"))
										{
											p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NoUndoMemoryMes);
										}
										else
										{
											p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.WHITE + UndoStartedMes);
											// Undo starts from slot 0, the first block placed, and
											// its chunks are loaded before the first batch runs.
											Location loca = Bukkit.getServer().getWorld(redow[0]).getBlockAt(redox[0], redoy[0], redoz[0]).getLocation();
											ChunkLoader(loca);
											UnDoManager(0, p);
											// Held until UnDoManager's last batch resets it.
											inprogress = 1;
										}
									}
								}
							}
							else
							{
								p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
							}
						}
						else
						{
							if(argone.equalsIgnoreCase("help"))
							{
								if(p.hasPermission("createpixelartadmin") || p.hasPermission("createpixelartplayer"))
								{
									p.sendMessage(ChatColor.GRAY + "################## " + ChatColor.GOLD + "PIXELART - CREATOR" + ChatColor.GRAY + " ################");
									p.sendMessage(ChatColor.YELLOW + "INFO: " + ChatColor.WHITE + DescriptionMes);
									p.sendMessage(ChatColor.GOLD + "1.) " + ChatColor.AQUA + LinkOneMes);
									p.sendMessage(ChatColor.GOLD + "2.) " + ChatColor.AQUA + LinkTwoMes);
									p.sendMessage(ChatColor.GRAY + "####################################################");
								}
								else
								{
									p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
								}
							}
							else
							{
								p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + CMDnotExistMes);
							}
						}
					}
				}
				else
				{
					if(args.length == 2)
					{
						String argone = args[0];
						if(argone.equalsIgnoreCase("create"))
						{
							if(p.hasPermission("createpixelartadmin"))
							{
								final Location pl = p.getLocation();
								
								if(inprogress == 1)
								{
									p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + DelayMes);
								}
								else
								{
									if(inprogress == 0)
									{
										// Maps the player's yaw to the build direction, with yaw 0
										// facing south, 90 west, 180 north and -90 east. Yaw 100
										// gives West, and yaw 10 falls through to South. The
										// ranges cover both negative and positive yaw values.
										String dir = "North";
										double yaw = pl.getYaw();
										
										if(yaw > -315 && yaw <= -225)
										{
											//WEST
											dir = "West";
										}
										else
										{
											if(yaw > -225 && yaw <= -135)
											{
												//NORTH
												dir = "North";
											}
											else
											{
												if(yaw > -135 && yaw <= -45)
												{
													//EAST
													dir = "East";
												}
												else
												{
													if(yaw > 45 && yaw <= 135)
													{
														//WEST
														dir = "West";
													}
													else
													{
														if(yaw > 135 && yaw <= 225)
														{
															//NORTH
															dir = "North";
														}
														else
														{
															if(yaw > 225 && yaw <= 315)
															{
																//EAST
																dir = "East";
															}
															else
															{
																//SOUTH
																dir = "South";
															}
														}
													}
												}
											}
										}
										// Locks before the async task starts, so a second create
										// is refused at once; the chest locations are null because
										// mode 1 skips the cost check.
										inprogress = 1;
										ImageReader(args[1], p, pl, dir, 1, null, null, null, null);
									}
									else
									{
										p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
									}
								}
							}
							else
							{
								p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + NotAllowedMes);
							}
						}
					}
					else
					{
						p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED + CMDnotExistMes);
					}
				}
			}
			return true;
		}
  	}
    	return false;
	}
}
