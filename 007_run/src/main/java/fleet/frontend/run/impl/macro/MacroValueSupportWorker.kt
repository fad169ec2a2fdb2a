/*
 * Reads a host's username, environment and temp directory, then stores them in that host's single
 * macro-value entity if none exists yet.
 */
package fleet.frontend.run.impl.macro

import fleet.api.getEnvironment
import fleet.api.isWindows
import fleet.api.username
import fleet.common.topology.Host
import fleet.kernel.getOrCreate

/**
 * per host worker to compute values
 */
suspend fun runMacroValueSupportWorker(host: Host) {
    val username = host.exec.username()
    val envs = host.exec.getEnvironment()
    val tmpDir = if (host.os.isWindows) {
        // Without TEMP, this falls back to AppData\Local\Temp under the user home, which must then
        // be set.
        envs["TEMP"] ?: host.fs.userHome!!.path.resolveChild("AppData\\Local\\Temp").joinToString()
    } else {
        envs["TMPDIR"] ?: "/tmp"
    }

    // there is only single entity per host
    getOrCreate(MacroValueSupportEntity::hostId, host.hostId) {
        macroValueSupport(host, tmpDir, username)
    }
}
