// Stand-in for the Bukkit API: see README.md.
package org.bukkit.inventory;

/** What a player has open: another inventory, or its own. */
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }
}
