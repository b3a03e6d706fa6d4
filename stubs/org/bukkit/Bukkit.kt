// Stand-in for the Bukkit server and API.
package org.bukkit

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.permissions.Permission
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml
import java.io.File
import kotlin.math.hypot

enum class ChatColor(private val code: Char) {
    GREEN('a'), RED('c'), YELLOW('e');

    override fun toString() = "§$code"
    companion object { fun translateAlternateColorCodes(char: Char, text: String) = text.replace(Regex("(?i)$char(?=[0-9a-fk-or])"), "§") }
}

enum class GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

/**
 * Measures across different worlds, unlike Bukkit, which throws when the worlds differ.
 */
class Location(val world: String, val x: Double, val y: Double, val z: Double) { fun distance(o: Location) = hypot(hypot(x - o.x, y - o.y), z - o.z) }

class Player(val name: String, val location: Location, val gameMode: GameMode, val permissions: List<Permission>): CommandSender {
    /**
     * Only listed permissions count here, whereas Bukkit also applies permission defaults such as
     * operator status.
     */
    fun hasPermission(permission: Permission) = permission in permissions
    override fun sendMessage(message: String) = println("[to $name] $message")
}

class Server {
    val onlinePlayers = mutableListOf<Player>()
    val commandAliases = mutableMapOf<String, List<String>>()
    val pluginManager get() = this
    private val commands = mutableMapOf<String, Command>()
    private val listeners = mutableListOf<Listener>()

    /**
     * Finds only the exact plugin.yml name, while Bukkit's lookup also resolves aliases.
     */
    fun getPluginCommand(name: String) = java.util.Optional.ofNullable(commands[name]).orElse(null)
    fun registerEvents(listener: Listener, plugin: JavaPlugin) { listeners += listener }

    fun enable() {
        val description = Yaml().load<Map<String, Any>>(javaClass.getResourceAsStream("/plugin.yml"))
        (description["commands"] as Map<String, Map<String, String>>).forEach { (name, it) -> commands[name] = Command(name, it["usage"]!!) }
        (Class.forName(description["main"] as String).getConstructor().newInstance() as JavaPlugin).apply {
            server = this@Server
            dataFolder = File("plugins/${description["name"]}")
            onEnable()
        }
    }

    // The player "name world x y z gamemode perm,perm" types "/command"; a tab at its end completes it.
    fun type(line: String) {
        val w = line.split(" ", limit = 8)
        val player = Player(w[0], Location(w[1], w[2].toDouble(), w[3].toDouble(), w[4].toDouble()), GameMode.valueOf(w[5].uppercase()), w[6].split(",").map(::Permission))
        onlinePlayers.removeIf { it.name == player.name }
        onlinePlayers += player
        val args = w[7].trim().removePrefix("/").split(" ")
        val command = commands[args[0]]
        val rest = args.drop(1).toTypedArray()
        if(w[7].endsWith("\t"))
            return println((command!!.executor as TabCompleter).onTabComplete(player, command, args[0], rest))
        val event = PlayerCommandPreprocessEvent(player, w[7])
        // Every @EventHandler method gets this event whatever its parameter type, unlike Bukkit's
        // dispatch by event type.
        listeners.forEach { l -> l.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) }.forEach { it.invoke(l, event) } }
        if(event.isCancelled)
            return
        if(command == null)
            return println("${player.name} ran ${w[7]}")
        if(!command.executor!!.onCommand(player, command, args[0], rest))
            player.sendMessage(command.usage.replace("<command>", args[0]))
    }
}

fun main() = Server().run { enable(); System.`in`.bufferedReader().forEachLine(::type) }
