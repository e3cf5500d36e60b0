// Stand-in for the Bukkit API: see README.md.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    /** Every message this sender got, in order. */
    public final List<String> messages = new ArrayList<>();
    /** Permissions attached to this sender, over plugin.yml's defaults. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    public boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public boolean hasPermission(String permission) {
        Boolean attached = permissions.get(permission);
        if (attached != null)
            return attached;
        return switch (Bukkit.permissionDefault(permission)) {
            case "true" -> true;
            case "op" -> op;
            case "not op" -> !op;
            default -> false;
        };
    }
}
