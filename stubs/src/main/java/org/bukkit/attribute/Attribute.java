// Stand-in for the Bukkit API: see README.md.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ATTACK_SPEED, GENERIC_MOVEMENT_SPEED, GENERIC_ARMOR
}
