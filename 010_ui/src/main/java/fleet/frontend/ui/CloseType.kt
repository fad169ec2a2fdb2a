package fleet.frontend.ui

/**
 * Defines the different kinds of close requests.
 */
enum class CloseType {
  /** Closing the entire workspace. */
  WORKSPACE,

  /** Closing the entire application. */
  APPLICATION
}
