// Stand-in for a Minecraft server: loads plug-in jars, keeps Vault's economy in memory and takes typed console lines for players.
package standin.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<String, OnlinePlayer>();
	private final Logger logger = Logger.getAnonymousLogger();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}
	};
	private final Economy economy;

	public StandInServer(File pluginsFolder, PrintStream out, boolean vault) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown().getCause()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		economy = vault ? new MemoryEconomy() : null;
		if (vault) {
			pluginManager.addPlugin(new Plugin() {
				@Override
				public String getName() {
					return "Vault";
				}
			});
			servicesManager.register(Economy.class, economy);
		}
	}

	/** Loads each plug-in jar (or classes folder) from its plugin.yml, then enables them all. */
	public void load(File... files) throws Exception {
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (File file : files) {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			URL pluginYml = loader.findResource("plugin.yml");
			if (pluginYml == null) {
				throw new IllegalArgumentException(file + " holds no plugin.yml");
			}
			Map<String, Object> yaml;
			try (InputStream in = pluginYml.openStream()) {
				yaml = new Yaml().load(in);
			}
			JavaPlugin.loading = new PluginDescriptionFile(yaml, loader, pluginsFolder);
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(JavaPlugin.loading.getMain()).getDeclaredConstructor().newInstance();
			pluginManager.addPlugin(plugin);
			loaded.add(plugin);
		}
		// Plug-ins are enabled in the order given and never get onLoad, unlike Bukkit, which
		// orders them by depend and softdepend and calls onLoad first.
		for (JavaPlugin plugin : loaded) {
			pluginManager.enablePlugin(plugin);
		}
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	/** Runs one console line; see the README for the commands it takes. */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].isEmpty()) {
				return;
			} else if (words[0].startsWith("/")) {
				command(console, words);
			} else if (words[0].equals("join")) {
				players.put(words[1], new OnlinePlayer(words[1]));
				print(words[1] + " joined the game");
			} else if (words[0].equals("op")) {
				player(words[1]).op = true;
				print("Made " + words[1] + " a server operator");
			} else if (words[0].equals("gamemode")) {
				player(words[1]).gameMode = GameMode.valueOf(words[2].toUpperCase());
				print("Set " + words[1] + "'s game mode to " + player(words[1]).gameMode);
			} else if (words[0].equals("eco")) {
				economy().depositPlayer(player(words[1]), Double.parseDouble(words[2]));
				print(words[1] + " has " + economy().getBalance(player(words[1])));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
			} else if (words.length > 1 && words[1].equals("use")) {
				OnlinePlayer player = player(words[0]);
				boolean off = words.length > 2 && words[2].equals("off");
				pluginManager.callEvent(new PlayerInteractEvent(player, off ? player.inventory.getItemInOffHand()
						: player.inventory.getItemInMainHand(), off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND));
			} else if (words.length > 1 && words[1].equals("swap")) {
				PlayerInventory inventory = player(words[0]).inventory;
				ItemStack main = inventory.getItemInMainHand();
				inventory.setItemInMainHand(inventory.getItemInOffHand());
				inventory.setItemInOffHand(main);
			} else if (words.length > 1 && words[1].equals("inv")) {
				OnlinePlayer player = player(words[0]);
				for (int slot = 0; slot < 36; slot++) {
					if (player.inventory.getItem(slot) != null) {
						print(words[0] + " slot " + slot + ": " + player.inventory.getItem(slot));
					}
				}
				print(words[0] + " off hand: " + player.inventory.getItemInOffHand());
				print(words[0] + " balance: " + economy().getBalance(player));
			} else {
				print("Unknown command or player: " + words[0]);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			print("Missing argument in: " + line);
		} catch (IllegalArgumentException ex) {
			print(ex.getMessage());
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(label) : null;
			if (command != null) {
				try {
					command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException ex) {
					ex.printStackTrace();
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: /" + label);
	}

	private OnlinePlayer player(String name) {
		OnlinePlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("Unknown player: " + name);
		}
		return player;
	}

	private Economy economy() {
		if (economy == null) {
			throw new IllegalArgumentException("No economy: the server was started with --no-vault");
		}
		return economy;
	}

	private void print(String message) {
		out.println(ChatColor.stripColor(message));
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public int broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size() + 1;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public static void main(String[] args) throws Exception {
		List<String> arguments = new ArrayList<String>(Arrays.asList(args));
		StandInServer server = new StandInServer(new File("plugins"), System.out, !arguments.remove("--no-vault"));
		File[] jars = new File[arguments.size()];
		for (int i = 0; i < jars.length; i++) {
			jars[i] = new File(arguments.get(i));
		}
		server.load(jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.line(line);
		}
		server.stop();
	}

	private class OnlinePlayer implements Player {
		private final String name;
		private final PlayerInventory inventory = new PlayerInventory();
		private boolean op;
		private GameMode gameMode = GameMode.SURVIVAL;

		OnlinePlayer(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void sendMessage(String message) {
			print("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// Every permission is granted exactly when the player is op, unlike Bukkit, which
			// checks attachments and each permission's default.
			return op;
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public GameMode getGameMode() {
			return gameMode;
		}

		@Override
		public PlayerInventory getInventory() {
			return inventory;
		}
	}

	private static class MemoryEconomy implements Economy {
		private final Map<String, Double> balances = new HashMap<String, Double>();

		@Override
		public double getBalance(OfflinePlayer player) {
			Double balance = balances.get(player.getName());
			return balance == null ? 0 : balance;
		}

		@Override
		public boolean withdrawPlayer(OfflinePlayer player, double amount) {
			if (amount < 0 || getBalance(player) < amount) {
				return false;
			}
			balances.put(player.getName(), getBalance(player) - amount);
			return true;
		}

		@Override
		public boolean depositPlayer(OfflinePlayer player, double amount) {
			if (amount < 0) {
				return false;
			}
			balances.put(player.getName(), getBalance(player) + amount);
			return true;
		}
	}
}
