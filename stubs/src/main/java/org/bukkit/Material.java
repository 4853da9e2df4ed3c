// Stand-in for Bukkit's Material: the one item the plug-ins use.
package org.bukkit;

public enum Material {
	PAPER
}
