// Stand-in for the Bukkit server API (not served by any registry): a player clicks a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent
{
	private final Inventory inventory;
	private final Player who;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, Player who)
	{
		this.inventory = inventory;
		this.who = who;
	}

	public Inventory getClickedInventory()
	{
		return inventory;
	}

	public Player getWhoClicked()
	{
		return who;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}
}
