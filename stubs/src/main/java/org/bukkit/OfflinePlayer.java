// Stand-in for Bukkit's OfflinePlayer: whom Vault's economy keeps an account for.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
