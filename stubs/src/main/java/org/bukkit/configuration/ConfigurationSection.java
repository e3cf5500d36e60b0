// Stand-in for the Bukkit API: see README.md.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The values under a dotted path of a configuration. */
public class ConfigurationSection {
    private final ConfigurationSection root;
    private final String path;

    /** A section under the path of the root, or the root itself when root is null. */
    protected ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root == null ? this : root;
        this.path = path;
    }

    public Object get(String key) {
        return root.get(path + key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public double getDouble(String key) {
        return get(key) instanceof Number number ? number.doubleValue() : 0;
    }

    public int getInt(String key) {
        return get(key) instanceof Number number ? number.intValue() : 0;
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        if (get(key) instanceof List<?> values)
            for (Object value : values)
                list.add(String.valueOf(value));
        return list;
    }

    public ConfigurationSection getConfigurationSection(String key) {
        return get(key) instanceof Map ? new ConfigurationSection(root, path + key + ".") : null;
    }
}
