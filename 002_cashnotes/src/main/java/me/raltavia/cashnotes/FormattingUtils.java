/*
 * Helpers that turn '&' colour codes into Minecraft chat colours and format numbers in English
 * style, with comma grouping and a dot for decimals.
 */
package me.raltavia.cashnotes;

import java.text.NumberFormat;
import java.util.Locale;

import org.bukkit.ChatColor;

public class FormattingUtils {

	// Colorize method

	public String colorize(String msg) {

		String colouredMsg = ChatColor.translateAlternateColorCodes('&', msg);

		return colouredMsg;
	}

	public String formatInt(int toFormat) {
		NumberFormat nF = NumberFormat.getNumberInstance(Locale.ENGLISH);
		String formattedInt = nF.format(toFormat);
		return formattedInt;
	}

	/**
	 * For example, 1234.5 becomes "1,234.5"; Main relies on this exact text when it rebuilds a
	 * note's name to check it.
	 */
	public String formatDouble(double toFormat) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMaximumFractionDigits(340); // shows every decimal, so a note shows the amount withdrawn
		String formattedDouble = numberFormat.format(toFormat);
		return formattedDouble;
	}
}
