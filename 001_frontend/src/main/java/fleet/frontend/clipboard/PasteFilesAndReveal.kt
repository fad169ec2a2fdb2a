/*
 * Turns local path strings into file addresses on the local services host, then pastes them into
 * the target and reveals them in the files tree.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.application

internal suspend fun pasteFilesAndReveal(files: FilePaths, targetAddress: FileAddress) {
  pasteFilesAndRevealInFilesTree(
    files.paths.map { file -> FileAddress(application.localServicesHostId, ProtocolPath.of(file, Os.local())) },
    targetAddress,
    true,
  )
}
