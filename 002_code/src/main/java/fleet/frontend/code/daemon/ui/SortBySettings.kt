package fleet.frontend.code.daemon.ui

import kotlinx.serialization.Serializable

/** How the problems view orders the problems: by line number, else by severity. */
@Serializable
data class SortBySettings(val byLineNumber: Boolean = false)
