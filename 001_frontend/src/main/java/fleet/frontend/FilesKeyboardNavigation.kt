package fleet.frontend

import kotlinx.serialization.Serializable

/**
 * What the keyboard does in the files tree, the value of FleetFrontendSettingsKeys.filesKeyboardNavigation:
 * moving selects the file.
 */
@Serializable
enum class FilesKeyboardNavigation { Select }
