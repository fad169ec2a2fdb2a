/*
 * Defines the big-file view type id and checks a file size against a threshold read from the local
 * or remote workspace setting.
 */
@file:JvmName("BigFileViewEntityKt")

package fleet.frontend.layout

import fleet.common.document.FileSize
import fleet.common.settings.querySettingsKey
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.currentWorkspaceIsLocal
import fleet.navigation.common.api.ViewTypeId

val BigFileViewTypeId = ViewTypeId<BigFileViewLocation>("bigFile")

fun isFileTooBigToOpenInEditor(fileSize: FileSize): Boolean {
  val threshold =
    if (currentWorkspaceIsLocal()) querySettingsKey(FleetFrontendSettingsKeys.localBigFileMinimumThreshold).toFileSize()
    else querySettingsKey(FleetFrontendSettingsKeys.remoteBigFileMinimumThreshold).toFileSize()

  // Strictly greater, so a file equal to the threshold is not too big.
  return fileSize > threshold
}
