// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml, with where its jar and data folder are.
package org.bukkit.plugin;

import java.io.File;
import java.net.URLClassLoader;
import java.util.Map;

public class PluginDescriptionFile {
	final Map<String, Object> yaml;
	/**
	 * The loader and data folder live here only in this stub; in Bukkit the plug-in loader keeps
	 * them.
	 */
	public final URLClassLoader loader;
	public final File dataFolder;

	public PluginDescriptionFile(Map<String, Object> yaml, URLClassLoader loader, File pluginsFolder) {
		this.yaml = yaml;
		this.loader = loader;
		this.dataFolder = new File(pluginsFolder, getName());
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yaml.get("commands");
	}
}
