/*
 * Lists rename session stages whose order values run 0 through 7, following declaration order.
 */
package fleet.frontend.code.rename

enum class RenameSessionState(val order: Int) {
  INITIAL(0),
  TARGET_SEARCH(1),
  TARGET_FOUND(2),
  USAGES_SEARCH(3),
  USAGES_FOUND(4),
  APPLY_PREVIEW(5),
  RENAME_CALCULATED(6),
  FINISHED(7)
}
