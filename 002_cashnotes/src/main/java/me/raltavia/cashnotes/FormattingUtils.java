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

	public String formatInt(int Int) {
		NumberFormat nF = NumberFormat.getNumberInstance(Locale.ENGLISH);
		String formattedInt = nF.format(Int);
		return formattedInt;
	}

	public String formatDouble(double Double) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMaximumFractionDigits(340); // shows every decimal, so a note shows the amount withdrawn
		String formattedDouble = numberFormat.format(Double);
		return formattedDouble;
	}
}
