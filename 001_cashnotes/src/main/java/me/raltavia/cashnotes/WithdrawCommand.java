/*
 * Turns part of a player's economy balance into a paper note whose display name and lore carry the
 * amount, which the interaction listener later reads back and deposits. The checks run in a fixed
 * order: the sender must be a player, hold the permission, have a free inventory slot, give
 * exactly one positive numeric argument, and have a balance of at least that amount. Each failure
 * sends a configured message and returns true.
 */
package me.raltavia.cashnotes;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WithdrawCommand implements CommandExecutor {

	private Main main;
	
	public WithdrawCommand(Main main){
		this.main = main;
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,
			String[] args) {
		if(!(sender instanceof Player)){
			Main.sendMessageToConsole("You can only use this command as a player");
			return true;
		}
		if(!Main.hasPermission(sender, "cashnotes.withdraw")){
			Main.sendMessage(sender, main.noPerms);
			return true;
		}
		Player player = (Player) sender;
		try{
			ItemStack note = new ItemStack(Material.PAPER); //Initialises the ItemStack as paper.
			ItemMeta meta = note.getItemMeta(); //Creates the ItemMeta instance.
			//Checks if the player has a free slot in their inventory.
			if(!(player.getInventory().firstEmpty() == -1)){
				if(main.shouldGlow){
					meta.addEnchant(main.glow, 1, true); // Adds glow enchantment to the notes if enabled.
				}
				//runs if no args are used with command.
				if(args.length <= 0){
					Main.sendMessage(sender, "&2Cash&aNotes &7v" + main.pluginVersion + " by &9NoteDev");
					Main.sendMessage(sender, main.noArgs.replace("{CMD-NAME}", cmdLabel));
					return true;
				}
				// Declares the note amount for use later
				double noteAmount = 0;
				// Uses NumberUtils to check if the argument is actually a number
				if(NumberUtils.isNumber(args[0])){
					noteAmount = Double.parseDouble(args[0]);
				} else {
					Main.sendMessage(sender, main.invalidNumber);
					return true;
				}

				
				// Exactly one argument is allowed, and it must be above zero, so "0" and "-5" are
				// both refused.
				if(args.length == 1){
					if(!(noteAmount > 0)){
						Main.sendMessage(sender, main.zeroOrLower.toString());
						return true;
					}
				} else if(args.length > 1){
					Main.sendMessage(sender, "&cToo many arguments!");
					return true;
				} else {
					return true;
				}
				// Shows every decimal with grouping commas, so 1234.5 becomes "1,234.5"; the
				// listener rebuilds the name with the same formatting to check that a note is
				// genuine.
				String formattedAmount = FormattingUtils.format(noteAmount);
				try{
					if(Main.getEcon().getBalance(player) >= noteAmount){
						ArrayList<String> lore = new ArrayList<String>();
						// Only a name holding {AMOUNT} carries the value; otherwise the listener
						// has to find the currency symbol in the lore.
						if(main.itemName.contains("{AMOUNT}")){
							meta.setDisplayName(FormattingUtils.format(main.itemName.replace("{AMOUNT}", main.currencySymbol + formattedAmount)));
						} else {
							meta.setDisplayName(FormattingUtils.format(main.itemName));
						}
						if(main.playerLoreEnabled){
							lore.add(FormattingUtils.format(main.playerNameLore.replace("{PLAYER}", player.getName())));
						}if(main.valueLoreEnabled){
							lore.add(FormattingUtils.format(main.amountCashLore.replace("{AMOUNT}", main.currencySymbol + formattedAmount)));	
						}
						// The lore list is empty when both lore options are off.
						meta.setLore(lore);
						note.setItemMeta(meta);
						// A free slot was confirmed earlier, so the note fits before the balance
						// is taken.
						player.getInventory().addItem(note);
						Main.getEcon().withdrawPlayer(player, noteAmount);
						Main.sendMessage(sender, main.withdrawMessage.replace("{AMOUNT}", main.currencySymbol + formattedAmount));
						return true;
					} else {
						// The exception translates the message's colour codes, and the catch below
						// sends it to the player.
						throw new CannotAffordException(main.cannotAfford.replace("{AMOUNT}", main.currencySymbol + formattedAmount));
					}
				} catch(CannotAffordException ex){
					Main.sendMessage(sender, ex.getMessage());
					return true;
				}
			} else {
				Main.sendMessage(sender, main.noFreeSlots);
				return true;
			}
		}catch(NullPointerException ex){
			if(player.getName().equals("NoteDev")){
				Main.sendMessage(sender, "NPE, Check Console");
			}
			// Any NullPointerException in the steps above is logged to the console with a stack
			// trace, and the command still returns true.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c[CashNotes] An error has occured! Please report this to @NoteDev on the Spigot forums, or notedev.contact on skype!"));
			ex.printStackTrace();
			return true;
		}
	}

}
