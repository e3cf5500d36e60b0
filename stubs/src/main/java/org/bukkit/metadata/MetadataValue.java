// Stand-in for the Bukkit API: see README.md.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public interface MetadataValue {
    JavaPlugin getOwningPlugin();
}
