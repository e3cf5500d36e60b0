// Stand-in for the Bukkit API: see README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values over the defaults that the plug-in's jar holds. */
public class FileConfiguration extends ConfigurationSection {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) {
        super(null, "");
        this.defaults = new Yaml().load(defaults);
        Map<String, Object> values = null;
        if (file.exists())
            try (Reader reader = new FileReader(file)) {
                values = new Yaml().load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        this.values = values == null ? new LinkedHashMap<>() : values;
    }

    @Override
    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Map<?, ?> map, String path) {
        Object value = map;
        for (String key : path.split("\\."))
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        return value;
    }

    /**
     * Returns this configuration itself in this stub, unlike Bukkit, where options() returns a
     * separate FileConfigurationOptions object.
     */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public void save(File file) throws IOException {
        if (copyDefaults)
            merge(defaults, values);
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (FileWriter writer = new FileWriter(file)) {
            new Yaml(options).dump(values, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            if (!into.containsKey(key))
                into.put(key, value);
            else if (value instanceof Map && into.get(key) instanceof Map)
                merge((Map<String, Object>) value, (Map<String, Object>) into.get(key));
        });
    }
}
