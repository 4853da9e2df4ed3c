// Stand-in for Vault's Economy: the three calls the plug-ins make; the stand-in server registers one kept in memory.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	boolean withdrawPlayer(OfflinePlayer player, double amount);

	boolean depositPlayer(OfflinePlayer player, double amount);
}
