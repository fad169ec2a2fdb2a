package fleet.frontend.lang

/**
 * Why an indent is asked for: for the new line made by Enter, or to fix the indent of a line that
 * already exists.
 */
enum class IndentingMode {
  ADJUST_ON_ENTER,
  ADJUST_EXISTING_LINE,
}
