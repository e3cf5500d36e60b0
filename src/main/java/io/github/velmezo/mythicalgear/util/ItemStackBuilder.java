/*
 * Fluent builder that collects a display name, lore, flags, enchantments and attribute modifiers
 * on an ItemMeta, then writes them to an ItemStack. Each setter changes only the held meta and
 * returns the builder for chaining. Nothing reaches the stack until build, which sets the lore and
 * then the meta.
 */
package io.github.velmezo.mythicalgear.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStackBuilder
{
    private final ItemStack itemStack;
    private final ItemMeta meta;
    private final List<String> lore;

    public ItemStackBuilder(Material mat)
    {
        itemStack = new ItemStack(mat);
        meta = itemStack.getItemMeta();
        lore = new ArrayList<>();
    }

    /**
     * Wraps an existing stack, so build changes that same stack; any existing lore is kept and new
     * lines are added after it.
     */
    public ItemStackBuilder(ItemStack itemStack)
    {
        this.itemStack = itemStack;
        meta = itemStack.getItemMeta();
        lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
    }

    public ItemStackBuilder setName(String name)
    {
        meta.setDisplayName(name);
        return this;
    }

    public ItemStackBuilder addLore(String line)
    {
        lore.add(line);
        return this;
    }

    public ItemStackBuilder setUnbreakable()
    {
        meta.setUnbreakable(true);
        return this;
    }

    public ItemStackBuilder addFlag(ItemFlag flag)
    {
        meta.addItemFlags(flag);
        return this;
    }

    public ItemStackBuilder enchant(Enchantment ench, int lvl)
    {
        // Passing true lets the level go beyond the enchantment's normal maximum.
        meta.addEnchant(ench, lvl, true);
        return this;
    }

    public ItemStackBuilder addAttribute(Attribute attr, AttributeModifier mod)
    {
        meta.addAttributeModifier(attr, mod);
        return this;
    }

    public ItemStack build()
    {
        // Lore is always set, so a builder with no lore lines writes an empty list.
        meta.setLore(lore);
        itemStack.setItemMeta(meta);

        return itemStack;
    }
}
