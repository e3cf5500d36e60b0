// Stand-in for the Bukkit API: see README.md.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_UNBREAKABLE, HIDE_ATTRIBUTES
}
