package fleet.frontend.app

import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.frontend.user.currentUser
import fleet.kernel.change
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test

class UserNameTest {
  /** The user name setting of this machine's settings file names the current user; without it the OS user does. */
  @Test
  fun `the current user's name follows the user name setting`() {
    // The start's settings workers have taken this machine's settings file in: they leave a file made after it alone.
    Started.await(SharedSettingsFile::class) { it.location == SettingsFileLocation.Local && it.fileAddress != null }
    val settings = change {
      val settings = new_(SharedSettingsFile) { it.set(SharedSettingsFile.locationAttr, SettingsFileLocation.Local) }
      new_(FileSettingsPropertyEntity) {
        it.set(FileSettingsPropertyEntity.keyAttr, "collaboration.displayName")
        it.set(FileSettingsPropertyEntity.valueAttr, JsonPrimitive("Ada"))
        it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
        it.set(FileSettingsPropertyEntity.fileEntityAttr, settings)
      }
      settings
    }
    try {
      Started.awaitValue { currentUser().takeIf { it.username == "Ada" } }
    }
    finally {
      change { delete(settings) }
    }
    Started.awaitValue { currentUser().takeIf { it.username == System.getProperty("user.name") } }
  }
}
