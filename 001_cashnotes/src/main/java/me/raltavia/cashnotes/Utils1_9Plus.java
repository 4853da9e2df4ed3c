/*
 * Static helpers for each hand: one method clears the slot, the other lowers the held stack by
 * one.
 */
package me.raltavia.cashnotes;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//Takes notes from the main or the off hand on 1.9 and later servers.
public class Utils1_9Plus {
	
	public static void removeMainItem(Player player){
		player.getInventory().setItemInMainHand(null);
	}
	
	/**
	 * Changes the amount on the returned stack, so it works only if that object is the one sitting
	 * in the slot.
	 */
	public static void removeOneMainItem(Player player){
		ItemStack item = player.getInventory().getItemInMainHand();
		item.setAmount(item.getAmount() - 1);
	}
	
	public static void removeOffItem(Player player){
		player.getInventory().setItemInOffHand(null);
	}
	
	public static void removeOneOffItem(Player player){
		ItemStack item = player.getInventory().getItemInOffHand();
		item.setAmount(item.getAmount() - 1);
	}
}
