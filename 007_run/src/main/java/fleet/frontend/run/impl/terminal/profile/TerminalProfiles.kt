package fleet.frontend.run.impl.terminal.profile

import fleet.api.HostId
import fleet.api.getEnvironment
import fleet.api.isWindows
import fleet.common.settings.querySettingsKey
import fleet.common.topology.Host
import fleet.frontend.run.impl.terminal.SYSTEM_PROFILE
import fleet.frontend.run.impl.terminal.terminalDefaultProfileSettingsKey
import fleet.frontend.run.impl.terminal.terminalProfileSettingsKey
import fleet.navigation.frontend.api.Profile

/**
 * The shell that machine [hostId] runs for its user (SHELL, or COMSPEC on Windows), as a profile named after the
 * program; null when the machine is not part of the workspace.
 */
suspend fun systemProfile(hostId: HostId): Profile? {
  val host = Host.lookup(hostId) ?: return null
  val environment = host.exec.getEnvironment()
  val program = if (host.os.isWindows) environment["COMSPEC"] ?: "cmd.exe" else environment["SHELL"] ?: "/bin/sh"
  return Profile(program.substringAfterLast('/').substringAfterLast('\\'), program)
}

/**
 * The profile a new terminal on machine [hostId] runs when none is chosen: the user profile that the default
 * profile setting names, else the machine's own shell.
 */
suspend fun defaultProfile(hostId: HostId): Profile {
  val defaultName = querySettingsKey(terminalDefaultProfileSettingsKey)
  val userProfile = if (defaultName == SYSTEM_PROFILE) null
  else querySettingsKey(terminalProfileSettingsKey).firstOrNull { it.name == defaultName }
  return userProfile ?: requireNotNull(systemProfile(hostId)) { "No machine $hostId to run a terminal on" }
}
