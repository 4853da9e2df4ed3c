// Stand-in for Bukkit's PlayerInventory: 36 slots, the main hand being slot 0, and an off-hand slot.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private ItemStack offHand;

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public int firstEmpty() {
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftOver = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i].clone();
			for (ItemStack stack : slots) {
				if (item.isSimilar(stack) && stack.getAmount() < 64) {
					int moved = Math.min(item.getAmount(), 64 - stack.getAmount());
					stack.setAmount(stack.getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
				}
			}
			int empty = firstEmpty();
			if (item.getAmount() > 0 && empty >= 0) {
				slots[empty] = item;
			} else if (item.getAmount() > 0) {
				leftOver.put(i, item);
			}
		}
		return leftOver;
	}

	public ItemStack getItemInHand() {
		return slots[0];
	}

	public void setItemInHand(ItemStack item) {
		slots[0] = item;
	}

	/**
	 * The main hand is fixed at slot 0 here; in Bukkit it is whichever hotbar slot the player has
	 * selected.
	 */
	public ItemStack getItemInMainHand() {
		return slots[0];
	}

	public void setItemInMainHand(ItemStack item) {
		slots[0] = item;
	}

	public ItemStack getItemInOffHand() {
		return offHand;
	}

	public void setItemInOffHand(ItemStack item) {
		offHand = item;
	}
}
