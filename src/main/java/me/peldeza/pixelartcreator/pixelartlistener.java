/*
 * Guards a pixel-art build station made of a stone button, two gold blocks, four chests and a wall
 * sign, and starts a build from it. A right-click on the button finds the station around it and
 * reads the sign. It then reserves the four chest inventories in static fields of pixelartcreator,
 * sets its inprogress flag to 1 and hands the sign text, start block, direction and chest
 * locations to pixelartcreator.ImageReader. While that flag is 1, clicks into any reserved chest
 * are cancelled, and further button presses only get a wait message.
 */
package me.peldeza.pixelartcreator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;

/**
 * Both handlers read and write only static state of pixelartcreator, so a single inprogress flag
 * and a single set of reserved inventories are shared by every station.
 */
public class pixelartlistener  implements Listener{
	
	/**
	 * Cancels a click and tells the player when it lands in one of the four reserved chest
	 * inventories while a build is running; every other click passes untouched.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
    public void onInventoryClick(InventoryClickEvent e) {
	//Inventar Listener!
	 Inventory ev = e.getClickedInventory();
	 // A shift-click in the player's own inventory moves the item into the open chest, so it counts as a click there.
	 if (ev != null && ev.getType()==InventoryType.PLAYER && e.isShiftClick()) ev = e.getInventory();
	 // The reserved chests stand side by side in pairs, each pair one double chest, so its left half is one of them.
	 if (ev instanceof DoubleChestInventory) ev = ((DoubleChestInventory) ev).getLeftSide();
	 Player p = (Player) e.getWhoClicked();
	 // With inprogress at 0 no click is checked, even if the tempinv fields still hold inventories
	 // from an earlier build.
	 if (pixelartcreator.inprogress==1) {
	 // A click outside the window gives a null clicked inventory and skips the check.
	 if (ev != null && ev.getType()==InventoryType.CHEST) {
	// Each match takes the same step, a message and a cancel; equals compares with the
	// single-chest inventories stored when the build was started.
	if (ev.equals(pixelartcreator.tempinv1)) {
		//True - wenn gleich und Cancel
		p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.InvInUseMes);
		e.setCancelled(true);
		}
	else if (ev.equals(pixelartcreator.tempinv2)) {
		//True - wenn gleich und Cancel
		p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.InvInUseMes);
		e.setCancelled(true);
		}
	else if (ev.equals(pixelartcreator.tempinv3)) {
		//True - wenn gleich und Cancel
		p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.InvInUseMes);
		e.setCancelled(true);
		}
	else if (ev.equals(pixelartcreator.tempinv4)) {
		//True - wenn gleich und Cancel
		p.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.InvInUseMes);
		e.setCancelled(true);
		}
	
	 }}
	}
	//---------------------------------------------------------------------
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent e) {
	  
	// Only a right-click on a block counts, so getClickedBlock is not null below.
	if (e.getAction()==Action.RIGHT_CLICK_BLOCK) {
		if (e.getClickedBlock().getType()==Material.STONE_BUTTON) {
			Player player = e.getPlayer();
			// Either permission lets the player start a build.
			if (player.hasPermission("createpixelartplayer")|| player.hasPermission("createpixelartadmin")) {
				// leer stays the direction when no layout around the button matches, and the later
				// check on it then ends the handler without a message.
				String direction = "leer";
				String playername = player.getName();
				Block b = e.getClickedBlock();
			Location bl = b.getLocation();
			World bw = bl.getWorld();
			String wn = bw.getName();
			int x = bl.getBlockX();
			int y = bl.getBlockY();
			int z = bl.getBlockZ();
			Block chest1,chest2,chest3,chest4,sign,gold2,ausgangspos;
			chest1=chest2=chest3=chest4=sign=gold2=ausgangspos=null;
			// The four horizontal neighbours of the button; the one holding gold decides the
			// direction and becomes the start position.
			Block goldw = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z);
			Block goldn = Bukkit.getServer().getWorld(wn).getBlockAt(x, y, z-1);
			Block golde = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z);
			Block golds = Bukkit.getServer().getWorld(wn).getBlockAt(x, y, z+1);
			// Neighbours are tried west, north, east, south, and only the first gold one is
			// examined: if its layout fails, the others are not tried even if they would match.
			if (goldw.getType() == Material.GOLD_BLOCK) {
				// Worked layout for a button at (10, 64, 10): gold at (9, 64, 10) and (9, 64, 7),
				// chests on x 9 at z 9, 8, 6 and 5, and the sign at (10, 64, 7), on the button's
				// row beside the second gold block.
				gold2 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z-3);
				if (gold2.getType() == Material.GOLD_BLOCK) {
					//GUT
					chest1 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z-1);
					chest2 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z-2);
					chest3 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z-4);
					chest4 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z-5);
			// All four must be chests, or direction stays leer.
			if (chest1.getType()==Material.CHEST && chest2.getType()==Material.CHEST && chest3.getType()==Material.CHEST && chest4.getType()==Material.CHEST) {
		         sign = Bukkit.getServer().getWorld(wn).getBlockAt(x, y, z-3);
		       // Only a wall sign counts; a standing sign at that spot fails the layout.
		       if (sign.getType()==Material.WALL_SIGN) {
				direction="West";
				ausgangspos=goldw;}
			}
				}}
				else if (goldn.getType() == Material.GOLD_BLOCK) {
					// Same layout turned: the row runs toward +x along z-1, with the sign on the
					// button's row at x+3.
					gold2 = Bukkit.getServer().getWorld(wn).getBlockAt(x+3, y, z-1);
					if (gold2.getType() == Material.GOLD_BLOCK) {
						//GUT
						chest1 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z-1);
						chest2 = Bukkit.getServer().getWorld(wn).getBlockAt(x+2, y, z-1);
						chest3 = Bukkit.getServer().getWorld(wn).getBlockAt(x+4, y, z-1);
						chest4 = Bukkit.getServer().getWorld(wn).getBlockAt(x+5, y, z-1);
				if (chest1.getType()==Material.CHEST && chest2.getType()==Material.CHEST && chest3.getType()==Material.CHEST && chest4.getType()==Material.CHEST) {
			         sign = Bukkit.getServer().getWorld(wn).getBlockAt(x+3, y, z);
			       if (sign.getType()==Material.WALL_SIGN) {
					direction="North";
					ausgangspos=goldn;}
				}
					}}
				else if (golde.getType() == Material.GOLD_BLOCK) {
					// Same layout along x+1 toward +z, with the sign at (x, z+3).
					gold2 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z+3);
					if (gold2.getType() == Material.GOLD_BLOCK) {
						//GUT
						chest1 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z+1);
						chest2 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z+2);
						chest3 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z+4);
						chest4 = Bukkit.getServer().getWorld(wn).getBlockAt(x+1, y, z+5);
				if (chest1.getType()==Material.CHEST && chest2.getType()==Material.CHEST && chest3.getType()==Material.CHEST && chest4.getType()==Material.CHEST) {
			         sign = Bukkit.getServer().getWorld(wn).getBlockAt(x, y, z+3);
			       if (sign.getType()==Material.WALL_SIGN) {
					direction="East";
					ausgangspos=golde;}
				}
					}}
				else if (golds.getType() == Material.GOLD_BLOCK) {
					// Same layout along z+1 toward -x, with the sign at (x-3, z).
					gold2 = Bukkit.getServer().getWorld(wn).getBlockAt(x-3, y, z+1);
					if (gold2.getType() == Material.GOLD_BLOCK) {
						//GUT
						chest1 = Bukkit.getServer().getWorld(wn).getBlockAt(x-1, y, z+1);
						chest2 = Bukkit.getServer().getWorld(wn).getBlockAt(x-2, y, z+1);
						chest3 = Bukkit.getServer().getWorld(wn).getBlockAt(x-4, y, z+1);
						chest4 = Bukkit.getServer().getWorld(wn).getBlockAt(x-5, y, z+1);
				if (chest1.getType()==Material.CHEST && chest2.getType()==Material.CHEST && chest3.getType()==Material.CHEST && chest4.getType()==Material.CHEST) {
			         sign = Bukkit.getServer().getWorld(wn).getBlockAt(x-3, y, z);
			       if (sign.getType()==Material.WALL_SIGN) {
					direction="South";
					ausgangspos=golds;}
				}
					}}
				
				// Any matched layout has set sign, the chests and ausgangspos, so the casts and
				// getLocation calls below have their blocks.
				if (!direction.equalsIgnoreCase("leer")) {
					// The world check comes before the sign is read, so a wrong world is reported
					// whatever the sign says.
					boolean erlaubt=pixelartcreator.IsAllowedWorld(wn);
					if (erlaubt) {
				    //Zeichen lesen
					Sign signstate = (Sign) sign.getState();
					// The first sign line serves as the name; null or empty ends here with a hint
					// to the help command.
					String signname = signstate.getLine(0);
					if (signname==null) {
						player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.NoNameSignMes+" (/pixelart help)");
					}
					else if (signname.equalsIgnoreCase("")) {
						player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.NoNameSignMes+" (/pixelart help)");
					}//Name 1 Check - Effekt ...
					
					else {
						//namecheck 2
					boolean validCh = pixelartcreator.isValidChar(signname);
					// isValidChar sees only the first line; lines two to four are joined in
					// unchecked.
					if (validCh) {
					//Check ob inprogress 
					if (pixelartcreator.inprogress==0) {
					// The four lines are joined with nothing between them, so a text split over
					// the sign as ab, cd, ef, gh becomes abcdefgh.
					String signname1 = signstate.getLine(0);
					String signname2 = signstate.getLine(1);
					String signname3 = signstate.getLine(2);
					String signname4 = signstate.getLine(3);
					String gesamtlink = signname1+signname2+signname3+signname4;
					//Invs reservieren
					pixelartcreator.tempinv1 = ((Chest)chest1.getState()).getBlockInventory();
					pixelartcreator.tempinv2 = ((Chest)chest2.getState()).getBlockInventory();
					pixelartcreator.tempinv3 = ((Chest)chest3.getState()).getBlockInventory();
					pixelartcreator.tempinv4 = ((Chest)chest4.getState()).getBlockInventory();
					// The flag is set before ImageReader is called, so another press meanwhile
					// gets the delay message.
					pixelartcreator.inprogress = 1;
					player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.WHITE +pixelartcreator.MatCostCalcMes);
					// Hands over the joined sign text, the player, the gold block beside the
					// button as start location, the direction word and the four chest locations.
					pixelartcreator.ImageReader(gesamtlink,player,ausgangspos.getLocation(),direction,0,chest1.getLocation(),chest2.getLocation(),chest3.getLocation(),chest4.getLocation());
					}
					else if (pixelartcreator.inprogress==1) {
						player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.DelayMes);
					}
						
					}
					
					else {
						
						//namecheck 2 fail
						player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.IllegalCharMes+" (/pixelart help)");
					}
					}//ende else nametxtcheck
					
					}
					else {
					// The message names the world so the player can see which world was refused.
					player.sendMessage(ChatColor.GOLD + "/PIXELART: " + ChatColor.RED +pixelartcreator.WrongWorldMes+" (World: "+wn+")");
					}
					}
			
		
		}//ende perms coll if
		
		
	}//ende button check
	}//ende RTC if
	}// ende event
	
}
