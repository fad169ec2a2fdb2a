/*
 * Three progress states, mapped one-to-one onto ProgressState by toProgressState.
 */
package fleet.frontend.ui.controlCenter

enum class ControlCenterProgress {
  Finished,
  InProgress,
  Off,
}
