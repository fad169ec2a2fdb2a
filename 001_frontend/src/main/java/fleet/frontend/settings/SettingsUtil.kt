/*
 * Starts a worker that waits for the local host, then looks for the shared settings file entity
 * registered at the Local location. If the top-level settings file is missing from the local file
 * system, it deletes that entity inside a change.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import fleet.api.exists
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.localHost
import fleet.kernel.change
import fleet.kernel.tryWithCondition
import fleet.kernel.waitForNotNull
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker

// Drops the local shared settings file entity when its file is missing on the local host.
fun ContributionScope.sharedSettingsFileCleanUp() {
  worker {
    val localHost = waitForNotNull { localHost() }
    val sharedFileAtLocal = entity<SharedSettingsFile, SettingsFileLocation>(SharedSettingsFile.locationAttr, SettingsFileLocation.Local)
    // There is nothing to clean up when no entity is registered at the Local location.
    if (sharedFileAtLocal != null) {
      // The check is guarded by the entity still existing.
      tryWithCondition({ sharedFileAtLocal.exists() }){
        val sharedFileProtocolPath = topLevelSettingsFileProtocolPath()
        val doesShareFileExist = localHost.fs.fs.exists(sharedFileProtocolPath)
        if (!doesShareFileExist) {
          change { sharedFileAtLocal.delete() }
        }
      }
    }
  }
}
