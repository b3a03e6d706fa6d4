/*
 * Runs the plugin through the stub server: each test writes config.yml, types the transcript's '>
 * ' lines and compares all printed output with the remaining lines.
 */
package eu.brarorel.ForeverAlone

import org.bukkit.Server
import java.io.*
import kotlin.test.*

class ForeverAloneTest {
    val server = Server().apply { enable() }
    val a = "a w 0 0 0 survival -"

    // "> " lines are typed, the rest printed.
    fun check(config: String, transcript: String) {
        // The field initializer has already enabled the server, so the plugin sees this file only
        // on a reload or on its first config read.
        File("plugins/ForeverAlone/config.yml").writeText(config)
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out))
        val (typed, printed) = transcript.lines().partition { it.startsWith(">") }
        typed.forEach { server.type(it.drop(2)) }
        // Typed and printed lines are compared separately, so the order in which they interleave
        // is not checked.
        assertEquals(printed.joinToString("\n"), out.toString().trim())
    }

    @AfterTest
    fun clean() { File("plugins").deleteRecursively() }

    @Test
    fun command() = check("min-distance-per-group: {vip: far}", """> $a /foreveralone
[to a] /foreveralone reload
> $a /foreveralone ${'\t'}
[reload]
> b w 9 0 0 survival - /x
[to b] §cYou can't use commands while a is closer than 20 blocks.
> $a /MSG b
a ran /MSG b
> $a /foreveralone reload
[to a] §e[ForeverAlone] §cAn error occured""")

    @Test
    fun rules() {
        server.commandAliases["msg"] = listOf("tell")
        // b stays online 10 blocks from a, so the later lines from a show what lets a command
        // through: group distances, spectator mode, another world, a whitelisted argument, and b
        // in spectator; only /tell hix is blocked, at the default of 20.
        check("{min-distance-per-group: {near: 10, far: 30}, default-min-distance: 20, exclude-gamemodes: [spectator, bogus],"
                + " whitelist: [msg hi, tell bye], message: '%player% %distance%'}", """> b w 10 0 0 survival - /foreveralone reload
[to b] §e[ForeverAlone] §aReloaded succesfully
> a w 0 0 0 survival foreveralone.far,foreveralone.near /x
a ran /x
> a w 0 0 0 spectator - /x
a ran /x
> a v 0 0 0 survival - /x
a ran /x
> $a /tell hi there
a ran /tell hi there
> $a /tell hix
[to a] b 20
> b w 10 0 0 spectator - /x
b ran /x
> $a /x
a ran /x""")
    }
}
