// Stand-in for the Bukkit API: see README.md.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private InventoryView view;

    public HumanEntity(String name, Location location) {
        super(name, location);
        closeInventory();
    }

    public PlayerInventory getInventory() {
        return (PlayerInventory) getEquipment();
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        return view = new InventoryView(inventory);
    }

    /** Back to the view of its own inventory. */
    public void closeInventory() {
        // Fires no InventoryCloseEvent in this stub, unlike Bukkit, which fires one on closing.
        view = new InventoryView(getInventory());
    }
}
