package me.raltavia.cashnotes;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//Takes notes from the hand on 1.8 servers, which have one hand only.
public class Utils {
	
	public static void removeItem(Player player){
		player.getInventory().setItemInHand(null);
	}
	
	public static void removeOneItem(Player player){
		ItemStack item = player.getInventory().getItemInHand();
		item.setAmount(item.getAmount() - 1);
	}
}
