// Stand-in for the Bukkit API: see README.md.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;

/** Taking a recipe's result from slot 0 of a crafting inventory. */
public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, HumanEntity whoClicked) {
        super(whoClicked, new Inventory(10, "Crafting"), 0);
        getClickedInventory().setItem(0, recipe.getResult());
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
