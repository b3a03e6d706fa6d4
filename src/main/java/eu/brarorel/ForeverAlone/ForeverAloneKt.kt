/*
 * Holds the shared plugin instance set at enable and small helpers for splitting text and sending
 * colored messages with placeholders.
 */
@file:JvmName("ForeverAloneKt")
package eu.brarorel.ForeverAlone

import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

lateinit var plugin: ForeverAlone
/**
 * "tp a b" gives ("tp", "a b"). Text without the separator gives (text, "").
 */
fun String.firstAndOthers(split: String = " ") = this.split(split).let { it[0] to it.skipFirst().joinToString(split) }
fun <T> List<T>.skipFirst() = this.subList(1, this.size)
fun Any?.plus(s: String) = this.toString().plus(s)
fun String.translateColors() = ChatColor.translateAlternateColorCodes('&', this)
fun String?.sendTo(sender: CommandSender?, vararg args: Pair<String,String>) =
    run{
        if(sender != null) this?.let {
            if(it.isNotEmpty())
                // Nothing is sent for a null or empty message or a null sender. "&aHi %p%" with
                // "p" to "Bob" sends a green "Hi Bob".
                sender.sendMessage(args.fold(it.translateColors()){ str, (key,value) -> str.replace("%$key%",value)})
        }
    }
