// Stand-in for Bukkit's JavaPlugin: description, data folder, config.yml and commands, ready in its constructor.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	/** Set by the server before it constructs a plug-in's main class, as a real server's class loader hands it on. */
	public static PluginDescriptionFile loading;

	private final PluginDescriptionFile description = loading;
	private final File configFile = new File(description.dataFolder, "config.yml");
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;
	private boolean enabled;

	public JavaPlugin() {
		if (description.getCommands() != null) {
			for (String name : description.getCommands().keySet()) {
				commands.put(name, new PluginCommand(name, this));
			}
		}
	}

	@Override
	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(read(configFile.exists() ? configFile.toURI().toURL() : null),
					read(description.loader.findResource("config.yml")));
		} catch (IOException ex) {
			// An unreadable file throws here, unlike Bukkit, which logs the error and leaves an
			// empty config.
			throw new UncheckedIOException(ex);
		}
	}

	private static Map<String, Object> read(URL url) throws IOException {
		if (url == null) {
			return new HashMap<String, Object>();
		}
		try (InputStream in = url.openStream()) {
			Map<String, Object> values = new Yaml().load(in);
			return values == null ? new HashMap<String, Object>() : values;
		}
	}

	public void saveDefaultConfig() {
		URL defaults = description.loader.findResource("config.yml");
		// Without a bundled config.yml this returns quietly, unlike Bukkit, whose saveResource
		// throws IllegalArgumentException.
		if (configFile.exists() || defaults == null) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = defaults.openStream()) {
			Files.copy(in, configFile.toPath());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		Bukkit.getLogger().info((enabled ? "Enabling " : "Disabling ") + getName() + " v" + description.getVersion());
		if (enabled) {
			onEnable();
		} else {
			onDisable();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
