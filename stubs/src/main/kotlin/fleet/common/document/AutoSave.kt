// Stand-in for the host's auto-save and file-size settings (fleet.common.document): when documents are saved by
// themselves, and from which size a file counts as big.
package fleet.common.document

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import kotlinx.serialization.Serializable

/** When a document is saved without the user asking. */
@Serializable
enum class AutoSaveState { Off, OnFocus, AfterDelay }

val autoSaveSettingKey: SettingsKey<AutoSaveState> =
  SettingsKey(key = "files.autoSave", defaultValue = AutoSaveState.OnFocus, location = SettingsLocation.LOCAL)

/** The delay of [AutoSaveState.AfterDelay], in milliseconds. */
val autoSaveDelaySettingsKey: SettingsKey<Long> =
  SettingsKey(key = "files.autoSaveDelay", defaultValue = 1000L, location = SettingsLocation.LOCAL)

/** Whether this document is saved by itself: not for scratch documents, and not when auto-save is off. */
val DocumentEntity.isAutoSaveEnabled: Boolean
  get() = !isScratch() && querySettingsKey(autoSaveSettingKey, locationFileAddress) != AutoSaveState.Off

/** A size of a file in bytes. */
@JvmInline
value class FileSize(val bytes: Long) : Comparable<FileSize> {
  override fun compareTo(other: FileSize): Int = bytes.compareTo(other.bytes)
}

/** A size from which a file counts as big, in megabytes as settings write it. */
@Serializable
@JvmInline
value class FileSizeThreshold(val megabytes: Long) {
  fun toFileSize(): FileSize = FileSize(megabytes * 1024 * 1024)
}

val Int.MB: FileSizeThreshold get() = FileSizeThreshold(toLong())
