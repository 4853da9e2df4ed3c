// Stand-in for Bukkit's ItemMeta: display name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	/**
	 * Stores any level and ignores ignoreLevelRestriction, whereas Bukkit refuses a level outside
	 * the enchantment's range unless that flag is true.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return !Integer.valueOf(level).equals(enchants.put(ench, level));
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemMeta && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return "name=" + displayName + " lore=" + lore + " enchants=" + enchants;
	}
}
