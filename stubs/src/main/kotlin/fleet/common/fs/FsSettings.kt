// Stand-in for the host's file-system settings (fleet.common.fs): the folders left out of the workspace and the
// globs of folders that are not opened as projects.
package fleet.common.fs

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation

/** Folders (globs) left out of the workspace's file tree and searches. */
val excludedSettings: SettingsKey<List<String>> =
  SettingsKey("workspace.excludedFolders", defaultValue = emptyList(), locations = setOf(SettingsLocation.LOCAL, SettingsLocation.HOST, SettingsLocation.PROJECT))

/** Folders (globs) in which no project is looked for. */
val ignoredProjectGlobs: SettingsKey<List<String>> =
  SettingsKey("projects.ignored", defaultValue = emptyList(), locations = setOf(SettingsLocation.LOCAL, SettingsLocation.HOST, SettingsLocation.PROJECT))
