/*
 * Registry of the mythical items: each constant builds its item object, and match identifies an
 * ItemStack by the hidden name marker that MythicalItem.init puts at the start of the first lore
 * line. init and cleanUp pass the call on to every item, and the getters read that item's config
 * section.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.MythicalGear;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum Items {
    EXCALIBUR(new Excalibur()),
    MJOLNIR(new Mjolnir()),
    GUARDIAN_HELMET(new GuardianHelmet()),
    MAGMABLADE(new Magmablade()),
    WINDBLADE(new Windblade());

    private final MythicalItem item;

    public static Items match(ItemStack i) {
        if (i == null) {
            return null;
        }
        ItemMeta meta = i.getItemMeta();
        if (meta == null) {
            return null;
        }
        List<String> lore = meta.getLore();
        if (lore == null) {
            return null;
        }

        for (Items item : values()) {
            if (lore.get(0).contains(Util.invis(item.name()))) {
                return item;
            }
        }

        return null;
    }

    public static void init(MythicalGear plugin) {
        for (Items i : values()) {
            i.item.init(plugin, i.name());
        }
    }

    public static void cleanUp() {
        for (Items i : values()) {
            i.item.cleanUp();
        }
    }

    Items(MythicalItem item) {
        this.item = item;
    }

    public boolean isEnabled() {
        return item.section().getBoolean("enabled");
    }

    public boolean isCraftEnabled() {
        return item.section().getBoolean("craft_enabled");
    }

    public ItemStack getItemStack() {
        return item.itemStack;
    }

    @SuppressWarnings("ConstantConditions")
    public Material[] getRecipe() {
        // Three config lines of three comma-separated names fill a row-major grid, so row 1,
        // column 2 lands at index 5. Whitespace is stripped from each name, and unknown names
        // become null because matchMaterial returns null for them.
        Material[] recipe = new Material[9];
        List<String> craft = item.section().getStringList("craft");

        for (int i = 0; i < 3; i++) {
            String[] strings = craft.get(i).split(",");
            for (int j = 0; j < 3; j++) {
                recipe[i * 3 + j] = Material.matchMaterial(strings[j].replaceAll("\\s", ""));
            }
        }

        return recipe;
    }
}
