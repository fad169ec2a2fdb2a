package fleet.frontend.run.impl.terminal.profile

import fleet.navigation.frontend.api.Profile

/** A row of the new-terminal-with-profile list: a profile, a separator, or one of the two settings entries. */
sealed class NewTerminalWithProfileElement {
  /** [profile], whether it is the [default] one and whether it is the machine's own shell ([system]). */
  data class ProfileWithMeta(val profile: Profile, val default: Boolean, val system: Boolean) : NewTerminalWithProfileElement()

  data object Separator : NewTerminalWithProfileElement()

  data object EditProfiles : NewTerminalWithProfileElement()

  data object SelectDefaultProfile : NewTerminalWithProfileElement()
}
