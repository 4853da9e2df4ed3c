// Stand-in for Bukkit's PluginManager: the loaded plug-ins, their listeners, enabling and disabling.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// Public one-argument methods run in registration order; Bukkit also orders handlers
			// by EventPriority.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void callEvent(Object event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (Exception ex) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass event to " + ((Plugin) handler[0]).getName(), ex);
				}
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin instanceof JavaPlugin && !((JavaPlugin) plugin).isEnabled()) {
			((JavaPlugin) plugin).setEnabled(true);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (plugin instanceof JavaPlugin && ((JavaPlugin) plugin).isEnabled()) {
			((JavaPlugin) plugin).setEnabled(false);
			// Bukkit's disablePlugin also cancels the plug-in's tasks and unregisters its
			// services; here only listeners go.
			for (Iterator<Object[]> it = handlers.iterator(); it.hasNext();) {
				if (it.next()[0] == plugin) {
					it.remove();
				}
			}
		}
	}
}
