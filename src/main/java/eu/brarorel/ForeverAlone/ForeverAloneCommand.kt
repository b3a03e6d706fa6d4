/*
 * Handles the plugin's command, where the only accepted subcommand is reload, matched
 * case-insensitively. It calls ForeverAlone.reload and tells the sender in green or red whether
 * that worked.
 */
package eu.brarorel.ForeverAlone

import org.bukkit.ChatColor
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter

object ForeverAloneCommand: CommandExecutor, TabCompleter{
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if(args.isEmpty())
            // Returning false makes Bukkit show the command's usage message.
            return false
        if(args[0].equals("reload", true)){
            sender.sendMessage("${ChatColor.YELLOW}[ForeverAlone] ".plus(if(plugin.reload())
                ChatColor.GREEN.plus("Reloaded succesfully")
            else
                ChatColor.RED.plus("An error occured")
            ))
            return true
        }
        return false
    }

    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<out String>): MutableList<String> {
        // Offered at every argument position, whatever the sender has already typed.
        return mutableListOf("reload")
    }

}
