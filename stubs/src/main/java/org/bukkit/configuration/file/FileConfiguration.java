// Stand-in for the Bukkit server API: YAML settings read by dotted paths.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    /**
     * Any YAML is taken here, whereas Bukkit's YamlConfiguration throws
     * InvalidConfigurationException unless the top level is a map.
     */
    public void loadFromString(String contents) {
        root = new Yaml().load(contents);
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return node;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public List<String> getStringList(String path) {
        return getList(path, Object.class, String::valueOf);
    }

    public List<Integer> getIntegerList(String path) {
        // Numeric strings are dropped here, whereas Bukkit parses them into integers.
        return getList(path, Number.class, value -> ((Number) value).intValue());
    }

    private <T> List<T> getList(String path, Class<?> type, Function<Object, T> convert) {
        List<T> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (type.isInstance(value)) {
                    list.add(convert.apply(value));
                }
            }
        }
        return list;
    }
}
