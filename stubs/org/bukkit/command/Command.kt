// Stand-in for the Bukkit API.
package org.bukkit.command

interface CommandSender { fun sendMessage(message: String) }

interface CommandExecutor { fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean }

interface TabCompleter { fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<out String>): List<String>? }

/**
 * The executor starts null here; Bukkit's PluginCommand falls back to its plugin.
 */
class Command(val name: String, val usage: String) { var executor: CommandExecutor? = null }
