// Stand-in for the Bukkit server API (not served by any registry): a player clicks a slot of an inventory, in a view
// whose top inventory is an open chest.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent
{
	private final Inventory clicked;
	private final Inventory top;
	private final Player who;
	private final boolean shiftClick;
	private boolean cancelled;

	public InventoryClickEvent(Inventory clicked, Inventory top, Player who, boolean shiftClick)
	{
		this.clicked = clicked;
		this.top = top;
		this.who = who;
		this.shiftClick = shiftClick;
	}

	public Inventory getClickedInventory()
	{
		return clicked;
	}

	//The top inventory of the view.
	public Inventory getInventory()
	{
		return top;
	}

	public Player getWhoClicked()
	{
		return who;
	}

	public boolean isShiftClick()
	{
		return shiftClick;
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
