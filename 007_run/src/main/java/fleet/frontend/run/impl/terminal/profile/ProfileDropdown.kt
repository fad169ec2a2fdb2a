package fleet.frontend.run.impl.terminal.profile

import fleet.frontend.run.impl.terminal.SYSTEM_PROFILE
import fleet.navigation.frontend.api.Profile

/** A row of the default terminal profile dropdown: a profile to choose, a separator, or the edit entry. */
sealed class ProfileDropdown {
  /** A profile that can be the default one. */
  sealed class Item : ProfileDropdown() {
    abstract val profile: Profile?
    abstract val name: String

    /** The machine's own shell; [profile] is null until the machine has told it. */
    data class System(override val profile: Profile?) : Item() {
      override val name: String get() = profile?.name ?: SYSTEM_PROFILE
    }

    /** A profile of the terminal profiles setting. */
    data class User(override val profile: Profile) : Item() {
      override val name: String get() = profile.name
    }
  }

  data object Separator : ProfileDropdown()

  data object EditProfiles : ProfileDropdown()
}
