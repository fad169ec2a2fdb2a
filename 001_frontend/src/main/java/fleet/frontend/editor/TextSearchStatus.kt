/*
 * Three stages of a text search, from not started to finished.
 */
package fleet.frontend.editor

enum class TextSearchStatus {
  NOT_STARTED,

  IN_PROGRESS,

  FINISHED
}
