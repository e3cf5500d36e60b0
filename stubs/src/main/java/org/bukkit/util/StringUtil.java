// Stand-in for the Bukkit API: see README.md.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {

    private StringUtil() {
    }

    /** Adds to the collection each original that starts with the token, case aside, and returns it. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // No null checks here; Bukkit throws IllegalArgumentException for null arguments.
        for (String original : originals)
            if (original.regionMatches(true, 0, token, 0, token.length()))
                collection.add(original);
        return collection;
    }
}
