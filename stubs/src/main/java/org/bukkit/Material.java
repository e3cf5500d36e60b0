// Stand-in for the Bukkit API: see README.md.
package org.bukkit;

public enum Material {
    AIR, ARROW, REDSTONE_BLOCK, DIAMOND_SWORD, IRON_AXE, LEATHER_HELMET, STONE_SWORD, IRON_SWORD,
    DIAMOND, DIAMOND_BLOCK, GOLD_INGOT, IRON_INGOT, IRON_BLOCK, STICK, LEATHER, PRISMARINE_SHARD, MAGMA_BLOCK,
    BLAZE_ROD, FEATHER;

    /** The material of that name, or null. */
    public static Material matchMaterial(String name) {
        try {
            // Only upper-cases the name, unlike Bukkit, which also strips "minecraft:" and spaces.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
