/*
 * Declares the file tree's settings as typed keys, each pairing a settings name with a default
 * value.
 */
package fleet.frontend.filetree

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.schema.common.ArraySchema
import fleet.schema.common.ValueSchema
import fleet.schema.protocol.RelativeFilePathKind

object WorkspaceTreeSettingsKeys {

  /**
   * Shared value type of toggleFolderMode and openFileMode; the two keys differ only in their
   * default.
   */
  enum class ClickMode {
    singleClick,
    doubleClick,
  }

  /**
   * Only this key limits where it may be stored, to project and local locations; its schema, an
   * array of relative file path strings, is built lazily on first access.
   */
  val exclude = SettingsKey<Set<String>>(
    "files.exclude",
    defaultValue = setOf(".DS_Store", ".git"),
    locations = setOf(SettingsLocation.PROJECT, SettingsLocation.LOCAL),
    schema = lazy {
      ArraySchema {
        ValueSchema(String::class, RelativeFilePathKind)
      }
    }
  )

  val toggleFolderMode = SettingsKey(
    "files.toggleFolderMode",
    defaultValue = ClickMode.doubleClick,
  )

  val openFileMode = SettingsKey(
    "files.openFileMode",
    defaultValue = ClickMode.singleClick,
  )
  val compactDirectories = SettingsKey(
    "files.compactDirectories",
    defaultValue = true
  )

  val selectOpenedFile = SettingsKey(
    "files.selectOpenedFile",
    defaultValue = true
  )
}
