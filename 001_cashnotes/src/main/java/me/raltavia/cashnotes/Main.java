/*
 * Main plugin class: it loads configured messages and flags into package-visible fields that the
 * interaction listener and the commands read directly, registers that listener and the withdraw
 * and reload commands, and looks up the Vault economy provider. The constructor calls
 * configReloader, so every config field is set before onEnable runs. The economy provider is kept
 * in a static field so other classes reach it through getEcon without a plugin reference. Every
 * message sent through sendMessage has its '&' colour codes translated first.
 */
package me.raltavia.cashnotes;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	static Economy econ = null;
	
	// Console Init
	ConsoleCommandSender console = Bukkit.getConsoleSender();
	//Glow enchantment creation.
	GlowEffect glow = new GlowEffect(69);
	/**
	 * Keeps only the digits and underscores of the server implementation's package name, so a
	 * package ending in "v1_8_R3" gives "1_8_3"; the listener checks for "1_8" to choose which
	 * item-removal helpers to call.
	 */
	String serverVersion = Bukkit.getServer().getClass().getPackage().getName().replaceAll("[^\\d_]", "");
	Utils utils1_8 = new Utils();
	Utils1_9Plus utils1_9plus = new Utils1_9Plus();
	FileConfiguration config = getConfig();
	
	String pluginName = getDescription().getName();
	String pluginVersion = getDescription().getVersion();
	/**
	 * Filled by configReloader and read as plain fields by the listener and the commands, so a
	 * reload changes what they use from the next event on.
	 */
	String withdrawMessage, depositMessage, zeroOrLower, playerNameLore, amountCashLore, itemName, currencySymbol, invalidNumber, cannotAfford, noArgs,
	noPerms, noFreeSlots, creativeDenyMessage;
	boolean shouldGlow, playerLoreEnabled, valueLoreEnabled, allowCreativeDeposit;
	
	/**
	 * Loads the config at construction time, so the fields above hold values before any listener
	 * or command can read them.
	 */
	public Main(){
		configReloader();
	}
	
	@Override
	public void onEnable(){ 
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new CNEventHandler(this), this);
		
		getCommand("withdraw").setExecutor(new WithdrawCommand(this));
		getCommand("cashnotes-reload").setExecutor(new ReloadCommand(this));
		
		saveDefaultConfig();
		// Without Vault the plugin disables itself and returns before setupEconomy, so econ stays
		// null.
		if (pm.getPlugin("Vault") == null) { 
			Main.sendMessage(console, "&4Error: &cCashNotes cannot run without vault!");
			Main.sendMessage(console, "&cDisabling &2Cash&aNotes&c...");
			for(Player player : Bukkit.getOnlinePlayers()){
				if(player.isOp()){
					Main.sendMessage(player, "&2Cash&aNotes &cdisabling, see console for more information");
				}
			}
			pm.disablePlugin(this); 
			return; 
		} 
		// Stores the registered economy provider in the static econ, which getEcon returns to the
		// listener and the withdraw command.
		setupEconomy();
		
	}
	
	@Override
	public void onDisable() {
		
		this.glow = null;
	}
	
	/**
	 * Each branch translates colour codes; the console branch sends through the server's console
	 * sender rather than the given sender.
	 */
	public static void sendMessage(CommandSender sender, String msg){
		if (sender instanceof Player){
			((Player) sender).sendMessage(FormattingUtils.format(msg));
		}else if (sender instanceof ConsoleCommandSender){
            Bukkit.getConsoleSender().sendMessage(FormattingUtils.format(msg));
		} else {
			sender.sendMessage(FormattingUtils.format(msg));
		}
	}
	
	/**
	 * The console always passes; a player needs the node; any other sender type is refused.
	 */
	public static boolean hasPermission(CommandSender sender, String perm){
		if (sender instanceof ConsoleCommandSender){
            return true;
		}
		if (sender instanceof Player){
			if (((Player) sender).hasPermission(perm)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rereads the file and refreshes the config reference before reading keys, so edits on disk
	 * take effect.
	 */
	public void configReloader() {
		reloadConfig();
		config = getConfig();
		withdrawMessage = config.getString("Withdraw Message");
		depositMessage = config.getString("Deposit Message");
		zeroOrLower = config.getString("zero-or-lower");
		playerNameLore = config.getString("player-name-lore-text");
		amountCashLore = config.getString("value-lore-text");
		itemName = config.getString("Item Name");
		// Digits are removed because the listener recovers a note's amount by keeping only digits
		// and dots, so a symbol of "$1" becomes "$" and can't add a digit to the amount.
		currencySymbol = config.getString("Currency Symbol").replaceAll("[\\d]", ""); // Also prevents number from being used as a currency symbol, can cause issues.
		invalidNumber = config.getString("Invalid Number");
		cannotAfford = config.getString("Cannot Afford Message");
		noArgs = config.getString("No Args Message");
		noPerms = config.getString("Insufficient Permissions Message");
		noFreeSlots = config.getString("No Free Slot Message");
		creativeDenyMessage = config.getString("Creative Deny Message");
		shouldGlow = config.getBoolean("Should Notes Glow");
		playerLoreEnabled = config.getBoolean("Enable Player Name In Lore");
		valueLoreEnabled = config.getBoolean("Enable Value In Lore");
		allowCreativeDeposit = config.getBoolean("Allow Deposit In Creative");
	}
	 
	/**
	 * Returns true only when a provider was registered and stored in econ.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp != null) {
			econ = rsp.getProvider();
		}
		if(econ != null){
			return true;
		} else {
			return false;
		}
	}
	
	public static Economy getEcon(){
		return econ;
	}
	
	public static void sendMessageToConsole(String text){
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', text));		
	}
}
