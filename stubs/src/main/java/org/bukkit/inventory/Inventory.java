// Stand-in for the Bukkit API: see README.md.
package org.bukkit.inventory;

/** Slots that hold copies of the stacks put in them. */
public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    /** Puts a copy into the first empty slot, if there is one. */
    public void addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null) {
                setItem(i, item);
                return;
            }
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }
}
