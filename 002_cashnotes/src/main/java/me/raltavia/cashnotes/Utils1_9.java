/*
 * Instance methods, so a caller needs a Utils1_9 object. For each hand, one method clears the slot
 * and the other lowers the held stack's amount by one.
 */
package me.raltavia.cashnotes;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// Takes notes from the main or the off hand on 1.9 and later servers.
public class Utils1_9 {

    public void RemoveMainItem(Player player) {
        player.getInventory().setItemInMainHand(null);
    }

    /**
     * The amount is never written back, so the slot changes only if it holds this very stack.
     */
    public void RemoveOneMainItem(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        item.setAmount(item.getAmount() - 1);
    }

    public void RemoveOffItem(Player player) {
        player.getInventory().setItemInOffHand(null);
    }

    public void RemoveOneOffItem(Player player) {
        ItemStack item = player.getInventory().getItemInOffHand();
        item.setAmount(item.getAmount() - 1);
    }
}
