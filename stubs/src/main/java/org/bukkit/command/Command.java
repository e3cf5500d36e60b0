// Stand-in for the Bukkit API: see README.md.
package org.bukkit.command;

public abstract class Command {
}
