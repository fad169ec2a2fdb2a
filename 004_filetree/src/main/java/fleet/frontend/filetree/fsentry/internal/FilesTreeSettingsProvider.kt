/*
 * Captures a host and a directory path, and on each call looks up the file tree settings for their
 * FileAddress.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.ProtocolPath

internal class FilesTreeSettingsProvider(
  private val hostId: HostId,
  private val dirPath: ProtocolPath,
) {
  operator fun invoke(): FilesTreeSettings {
    return fileTreeSettings(FileAddress(hostId, dirPath))
  }
}
