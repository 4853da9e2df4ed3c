/*
 * Bukkit helpers that convert '&' colour codes, format numbers with English grouping, and clear or
 * shrink a player's held stack.
 */
package me.raltavia.cashnotes;

import java.text.NumberFormat;
import java.util.Locale;

import org.bukkit.entity.Player;

public class CNUtils {

	/**
	 * Swaps each '&' for '§', whether or not a code follows, so "&aHi" becomes "§aHi".
	 */
	public String colorize(String msg) {
		String coloredMsg = new String();
		for (int i = 0; i < msg.length(); i++) {

			if (msg.charAt(i) == '&')
				coloredMsg += '§';

			else
				coloredMsg += msg.charAt(i);
		}
		return coloredMsg;
	}

	/**
	 * English grouping gives 1234567 as "1,234,567".
	 */
	public String formatInt(int i) {
		NumberFormat nF = NumberFormat.getNumberInstance(Locale.ENGLISH);
		String s = nF.format(i);
		return s;
	}

	public String formatDouble(double toFormat) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		String s = numberFormat.format(toFormat);
		return s;
	}

	public void removeHeldItem(Player buyer) {
		buyer.getInventory().setItemInHand(null);

	}

	public void removeOneHeldItem(Player buyer) {

		// Lowers the held stack's amount in place by one.
		buyer.getInventory().getItemInHand().setAmount(buyer.getInventory().getItemInHand().getAmount() - 1);

	}

}
