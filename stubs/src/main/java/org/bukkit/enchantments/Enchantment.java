// Stand-in for the Bukkit API: see README.md.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/** The vanilla enchantments that config.yml names, each under its key in lower case. */
public enum Enchantment {
    SHARPNESS, KNOCKBACK, FIRE_ASPECT, SWEEPING, PROTECTION;

    public static Enchantment getByKey(NamespacedKey key) {
        for (Enchantment enchantment : values())
            if (NamespacedKey.minecraft(enchantment.name().toLowerCase()).equals(key))
                return enchantment;
        return null;
    }
}
