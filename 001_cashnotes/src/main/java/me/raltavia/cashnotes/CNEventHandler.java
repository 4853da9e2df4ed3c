package me.raltavia.cashnotes;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class CNEventHandler implements Listener {
	
	private Main main;
	
	public CNEventHandler(Main main){
		this.main = main;
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		ItemStack eventItem = event.getItem();
		try {
			if(eventItem == null) return;
			if(eventItem.getType() != Material.PAPER) return;
			try {
				ItemMeta eventMeta = eventItem.getItemMeta();
				String eventItemName = eventMeta.getDisplayName();
				//Only a name as the withdraw command writes it counts: an anvil can rename paper, but can't write its colour codes.
				if(eventItem.hasItemMeta() && eventItem.getItemMeta().hasDisplayName() && eventItem.getItemMeta().getDisplayName().contains(main.currencySymbol)
						&& eventItemName.equals(FormattingUtils.format(main.itemName.replace("{AMOUNT}", main.currencySymbol + FormattingUtils.format(Double.parseDouble((ChatColor.stripColor(eventItemName)).replaceAll("[^\\d.]", ""))))))) {
					if(player.getGameMode() == GameMode.CREATIVE && !(main.allowCreativeDeposit)){
						Main.sendMessage(player, main.creativeDenyMessage);
						return;
					} else {
						if(main.serverVersion.contains("1_8")) {
							//Fetches the amount from the item name
							double noteValue = Double.parseDouble((ChatColor.stripColor(eventItemName)).replaceAll("[^\\d.]", ""));
							//adds the value to the user.
							Main.getEcon().depositPlayer(player, noteValue);
							if(eventItem.getAmount() > 1) {
								Utils.removeOneItem(player);
							} else {
								Utils.removeItem(player);
							}
							//formats the amount.
							String formattedValue = FormattingUtils.format(noteValue);
							//sends player the deposit message.
							Main.sendMessage(player, main.depositMessage.replace("{AMOUNT}", main.currencySymbol + formattedValue));
							return;
						} else {
							//Fetches the amount from the item name
							double noteValue = Double.parseDouble((ChatColor.stripColor(eventItemName)).replaceAll("[^\\d.]", ""));
							//adds the value to the user.
							Main.getEcon().depositPlayer(player, noteValue);
							if(event.getHand() == EquipmentSlot.HAND){
								if(eventItem.getAmount() > 1) {
									Utils1_9Plus.removeOneMainItem(player);
								} else {
									Utils1_9Plus.removeMainItem(player);
								}
							} else {
								if(eventItem.getAmount() > 1) {
									Utils1_9Plus.removeOneOffItem(player);
								} else {
									Utils1_9Plus.removeOffItem(player);
								}
							}
							//formats the amount.
							String formattedValue = FormattingUtils.format(noteValue);
							//sends player the deposit message.
							Main.sendMessage(player, main.depositMessage.replace("{AMOUNT}", main.currencySymbol + formattedValue));
							return;
						}
					}
				} else {
					if(eventItem.hasItemMeta() && eventItem.getItemMeta().hasLore() && eventItem.getItemMeta().getLore().toString().contains(main.currencySymbol)) {
						if(player.getGameMode() == GameMode.CREATIVE && !(main.allowCreativeDeposit)){
							Main.sendMessage(player, main.creativeDenyMessage);
							return;
						}
						if(main.serverVersion.contains("1_8")) {
							//Fetches the amount from the lore after the currency symbol, leaving out the signer's name, and removes everything except digits and dots
							double noteValue = Double.parseDouble((ChatColor.stripColor(eventMeta.getLore().toString().substring(eventMeta.getLore().toString().indexOf(main.currencySymbol)))).replaceAll("[^\\d.]", ""));
							//adds the value to the user.
							Main.getEcon().depositPlayer(player, noteValue);
							if(eventItem.getAmount() > 1) {
								Utils.removeOneItem(player);
							} else {
								Utils.removeItem(player);
							}
							//formats the amount.
							String formattedValue = FormattingUtils.format(noteValue);
							//sends player the deposit message.
							Main.sendMessage(player, main.depositMessage.replace("{AMOUNT}", main.currencySymbol + formattedValue));
							return;
						} else {
							//Fetches the amount from the lore after the currency symbol, leaving out the signer's name, and removes everything except digits and dots
							double noteValue = Double.parseDouble((ChatColor.stripColor(eventMeta.getLore().toString().substring(eventMeta.getLore().toString().indexOf(main.currencySymbol)))).replaceAll("[^\\d.]", ""));
							//adds the value to the user.
							Main.getEcon().depositPlayer(player, noteValue);
							if(event.getHand() == EquipmentSlot.HAND){
								if(eventItem.getAmount() > 1) {
									Utils1_9Plus.removeOneMainItem(player);
								} else {
									Utils1_9Plus.removeMainItem(player);
								}
							} else {
								if(eventItem.getAmount() > 1) {
									Utils1_9Plus.removeOneOffItem(player);
								} else {
									Utils1_9Plus.removeOffItem(player);
								}
							}
							//formats the amount.
							String formattedValue = FormattingUtils.format(noteValue);
							//sends player the deposit message.
							Main.sendMessage(player, main.depositMessage.replace("{AMOUNT}", main.currencySymbol + formattedValue));
							return;
						}
					}
				}
			} catch(NumberFormatException ex){
				Main.sendMessage(player, "NFE: " + ex.getLocalizedMessage());
				ex.printStackTrace();
			}
		} catch(NullPointerException ex){
			Main.sendMessage(player, "NPE: " + ex.getLocalizedMessage());
			ex.printStackTrace();
		} catch(Exception ex){
			Main.sendMessage(player, "NPE: " + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
	}
}
