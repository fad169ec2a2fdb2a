/*
 * Names three kinds of file change: added, deleted or changed.
 */
package fleet.frontend.code.daemon.ui

enum class FileChangeKind {
  ADDED, DELETED, CHANGED
}
