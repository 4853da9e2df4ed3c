package me.raltavia.cashnotes;

import java.text.NumberFormat;
import java.util.Locale;

import org.bukkit.ChatColor;

public class FormattingUtils {
	/**
	 * Formats a String and translates colour code of type "&"
	 */
	public static String format(String msg){
		String colouredMsg = ChatColor.translateAlternateColorCodes('&', msg);
		return colouredMsg;
	}
	/**
	 * Formats an INTEGER with commas in the digits
	 */
	public static String format(int toFormat) {
		NumberFormat nF = NumberFormat.getNumberInstance(Locale.ENGLISH);
		String formattedInt = nF.format(toFormat);
		return formattedInt;
	}
	/**
	 * Formats a DOUBLE with commas in the digits, also adding floating point if needed
	 */
	public static String format(double toFormat) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMaximumFractionDigits(340); // shows every decimal, so a note shows the amount withdrawn
		String formattedDouble = numberFormat.format(toFormat);
		return formattedDouble;
	}
}
