package me.raltavia.cashnotes;

import org.bukkit.enchantments.Enchantment;

// An enchantment that only makes the notes glow.
public class GlowEffect extends Enchantment {

    public GlowEffect(int id) {
        super(id);
    }

    @Override
    public String getName() {
        return "Glow";
    }
}
