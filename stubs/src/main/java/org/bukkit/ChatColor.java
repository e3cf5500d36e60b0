// Stand-in for the Bukkit API: see README.md.
package org.bukkit;

public enum ChatColor {
    RED('c'), BLUE('9'), GRAY('7'), GREEN('a'), DARK_PURPLE('5'), LIGHT_PURPLE('d'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Unlike Bukkit, this keeps the code's case and skips x.
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", "\u00A7$1");
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
