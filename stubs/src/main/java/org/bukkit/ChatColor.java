// Stand-in for the Bukkit API's ChatColor: the colour codes that the plugin uses.
package org.bukkit;

public class ChatColor {
    public static final String AQUA = "\u00a7b", RED = "\u00a7c";
}
