/*
 * Shared base for every mythical item. init, called once per item by Items.init, builds the item
 * from its config section, registers the listener, runs the subclass onInit and replaces the
 * item's crafting recipe; onCraft then gates crafting by permission. A disabled item stops at the
 * first check, so itemStack stays null, no handlers are registered and onInit never runs.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.MythicalGear;
import io.github.velmezo.mythicalgear.util.ItemStackBuilder;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

abstract class MythicalItem implements Listener {
    private final Material material;
    MythicalGear plugin;
    ItemStack itemStack;
    private String name;

    MythicalItem(Material mat) {
        this.material = mat;
    }

    /**
     * name is the enum constant name; it becomes the config key, the recipe key, the permission
     * suffix and the hidden lore marker.
     */
    final void init(MythicalGear plugin, String name) {
        this.plugin = plugin;
        this.name = name;

        if (!section().getBoolean("enabled")) {
            return;
        }

        ItemStackBuilder builder = new ItemStackBuilder(material)
                .setUnbreakable()
                .addFlag(ItemFlag.HIDE_UNBREAKABLE)
                .addFlag(ItemFlag.HIDE_ATTRIBUTES)
                .setName(ChatColor.translateAlternateColorCodes('&', section().getString("name")));

        for (String s : section().getStringList("ench")) {
            String enchName = s.split(":")[0].toLowerCase();
            // Entries use the form "enchant:level": "sharpness:5" looks up minecraft:sharpness at
            // level 5. An unknown enchantment throws and aborts init.
            int lvl = Integer.parseInt(s.split(":")[1]);

            Enchantment ench = Enchantment.getByKey(NamespacedKey.minecraft(enchName));
            if (ench != null) {
                builder.enchant(ench, lvl);
            } else {
                throw new IllegalArgumentException(enchName + " is not a valid enchantment");
            }
        }

        List<String> lore = section().getStringList("lore");
        for (String s : lore) {
            if (lore.indexOf(s) == 0) {
                // The hidden marker goes in front of the first lore line, where Items.match looks
                // for it.
                s = Util.invis(name) + s;
            }
            builder.addLore(ChatColor.translateAlternateColorCodes('&', s));
        }

        // With no configured lore, the marker alone becomes the lore so the item can still be
        // matched.
        if (lore.size() == 0) {
            builder.addLore(Util.invis(name));
        }

        itemStack = builder.build();

        Bukkit.getPluginManager().registerEvents(this, plugin);
        onInit();

        // remove old recipes first
        for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); ) {
            // Removes recipes whose result already matches this item, so a repeated init does not
            // leave duplicates.
            if (Items.match(it.next().getResult()) == Items.valueOf(name)) {
                it.remove();
            }
        }

        // add custom recipe
        if (section().getBoolean("craft_enabled")) {
            ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(plugin, name), itemStack);
            // Slot characters '0' to '8' map row i, column j to '0' + i*3 + j, so the middle of
            // the bottom row is '7'.
            recipe.shape("012", "345", "678");

            List<String> craft = section().getStringList("craft");
            for (int i = 0; i < 3; i++) {
                String[] strings = craft.get(i).split(",");
                for (int j = 0; j < 3; j++) {
                    recipe.setIngredient((char) ('0' + i * 3 + j), Material.matchMaterial(strings[j].replaceAll("\\s", "")));
                }
            }

            Bukkit.addRecipe(recipe);
        }
    }

    abstract void onInit();

    void cleanUp() {
    }

    final ConfigurationSection section() {
        // Reads items.<name> from the plugin config on each call, so callers always see the
        // current config.
        return plugin.getConfig().getConfigurationSection("items." + name);
    }

    @EventHandler
    public final void onCraft(CraftItemEvent e) {
        // The permission is mythicalgear.craft. followed by the lowercase name, for example
        // mythicalgear.craft.excalibur.
        if (Items.match(e.getRecipe().getResult()) == Items.valueOf(name)
                && !e.getWhoClicked().hasPermission("mythicalgear.craft." + name.toLowerCase())) {
            e.setCancelled(true);
            e.getWhoClicked().sendMessage(ChatColor.RED + "You can't craft this!");
        }
    }
}
