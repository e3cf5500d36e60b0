// Stand-in for the Bukkit API: see README.md.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void unregisterAll(JavaPlugin plugin) {
        listeners.values().removeIf(plugin::equals);
    }

    /** Calls every handler whose parameter accepts the event: the listener's own methods and public inherited ones. */
    public void callEvent(Object event) {
        // Listeners run in registration order; Bukkit orders handlers by priority and skips
        // cancelled events for ignoreCancelled handlers.
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getDeclaredMethods()));
            methods.addAll(Arrays.asList(listener.getClass().getMethods()));
            for (Method method : methods) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // Bukkit logs a handler's exception and goes on to the remaining handlers.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
