// Stand-in for Bukkit's Enchantment (the id-based form of 1.8 to 1.12).
package org.bukkit.enchantments;

public abstract class Enchantment {
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public abstract String getName();

	@Override
	public String toString() {
		return getName() + "#" + id;
	}
}
