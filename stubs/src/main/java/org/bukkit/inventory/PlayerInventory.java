// Stand-in for the Bukkit API: see README.md.
package org.bukkit.inventory;

/** A player's inventory, whose slot 0 is the main hand, with a helmet and an off-hand item beside it. */
public class PlayerInventory extends Inventory implements EntityEquipment {
    private ItemStack helmet, offHand;

    public PlayerInventory() {
        super(36, "Crafting");
    }

    /**
     * Always slot 0 here; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item.clone();
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = item == null ? null : item.clone();
    }
}
