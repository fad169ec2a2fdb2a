/*
 * The two verdicts a user can give a rename session.
 */
package fleet.frontend.code.rename

enum class RenameSessionUserVerdict {
  CONFIRM, CANCEL
}
