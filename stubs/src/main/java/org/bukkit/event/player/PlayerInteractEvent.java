// Stand-in for Bukkit's PlayerInteractEvent: a player's right-click with the item of one hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
	private final Player player;
	private final ItemStack item;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player player, ItemStack item, EquipmentSlot hand) {
		this.player = player;
		this.item = item;
		this.hand = hand;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getItem() {
		return item;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}
