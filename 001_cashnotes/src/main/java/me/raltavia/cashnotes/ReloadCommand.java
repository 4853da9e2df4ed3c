/*
 * Reloads the config for a sender that Main.hasPermission accepts for cashnotes.reload, or else
 * sends main's noPerms message. Both paths return true, so Bukkit shows no usage text.
 */
package me.raltavia.cashnotes;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

	private Main main;
	
	public ReloadCommand(Main main){
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,
			String[] args) {
		if(!Main.hasPermission(sender, "cashnotes.reload")){
			Main.sendMessage(sender, main.noPerms);
			return true;
		}
		main.configReloader();
		Main.sendMessage(sender, "&aConfig successfully reloaded!");
		return true;
	}

}
