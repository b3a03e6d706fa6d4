/*
 * Loads the plugin's settings into GenericCommandListener and sets up the admin command at
 * startup. onEnable stores the instance in the global plugin, registers the command executor and
 * the listener, then calls reload. The reload subcommand calls the same method later. reload reads
 * three config parts in order: minimum distances per group keyed by permission, a command
 * whitelist with aliases, and excluded game modes. It hands each one to the listener as soon as it
 * is built.
 */
package eu.brarorel.ForeverAlone

import eu.brarorel.ForeverAlone.listeners.GenericCommandListener
import org.bukkit.GameMode
import org.bukkit.permissions.Permission
import org.bukkit.plugin.java.JavaPlugin
import java.math.BigDecimal

class ForeverAlone: JavaPlugin() {

    override fun onEnable() {
        // Set first so that ForeverAloneCommand can reach reload through this global.
        plugin = this
        server.getPluginCommand("foreveralone").apply {
            executor = ForeverAloneCommand
        }
        server.pluginManager.registerEvents(GenericCommandListener, this)
        // initial skips reloadConfig, because the config has only just been loaded on first
        // enable.
        reload(true)
    }

    fun reload(initial: Boolean = false): Boolean{
        try {
            // Writes the bundled config only when no file exists yet, so a user's edits survive
            // reloads.
            saveDefaultConfig()
            if(!initial)
                reloadConfig()
            // Each group key becomes the permission foreveralone.<key>. The extra null key holds
            // the fallback distance from default-min-distance, or zero when that setting is
            // missing.
            GenericCommandListener.setRadius(config.getConfigurationSection("min-distance-per-group").getValues(false).map {
                Permission("foreveralone.${it.key}") to (try {
                    BigDecimal(it.value.toString())
                } catch (e: NumberFormatException) {
                    // Rethrown with the group name so that the logged failure points at the bad
                    // entry.
                    throw IllegalArgumentException("${it.value} is not a valid number for group ${it.key}")
                })
            }.plus(null to (config.getString("default-min-distance")?.let { BigDecimal(it) } ?: BigDecimal.ZERO)).toMap() )
            GenericCommandListener.setWhitelist(mutableMapOf<String, MutableSet<String>>().also {wl ->
                //firstAndOthers without aliases tracking
                config.getStringList("whitelist").map { it.toLowerCase().firstAndOthers() }.forEach { (first, other) ->
                    (server.getPluginCommand(first)?.name ?: first).let { key ->
                        if (key !in wl.keys)
                            wl.put(key, mutableSetOf())
                        wl[key]!!.add(other)
                    }
                }
                //add aliases
                wl.keys.map { it to server.commandAliases[it] }.forEach { (cmd, al) ->
                    if(al != null)
                        // An alias already present gets the
                        // command's entries; otherwise the alias shares the command's set.
                        al.forEach{  alias ->
                            if(wl[alias] == null)
                                wl[alias] = wl[cmd]!!
                            else
                                wl[alias]!!.addAll(wl[cmd]!!)
                        }
                }
            })
            // Names match case-insensitively. Unknown names are logged and skipped, so they do not
            // fail the whole reload.
            GenericCommandListener.setExcludeGamemodes(config.getStringList("exclude-gamemodes").mapNotNull {
               try{
                   GameMode.valueOf(it.toUpperCase())
               } catch(ex: IllegalArgumentException) {
                   logger.warning("Unknown gamemode $it. Available gamemodes: ${GameMode.values().joinToString()}")
                   null
               }
            })
        } catch (e: Exception) {
            // Any failure becomes a false result, which the reload subcommand reports to the
            // sender.
            e.printStackTrace()
            return false
        }
        return true
    }

}
