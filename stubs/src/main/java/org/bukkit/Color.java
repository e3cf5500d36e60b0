// Stand-in for the Bukkit API: see README.md.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static final Color RED = new Color(255, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }
}
