// Stand-in for the Bukkit API's JavaPlugin.
package org.bukkit.plugin.java;

import org.bukkit.*;
import org.bukkit.command.*;

/**
 * Concrete in this stub, unlike Bukkit's JavaPlugin, which is abstract.
 */
public class JavaPlugin {
    public Server getServer() { return Bukkit.getServer(); }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
