/*
 * Enumerates eight run origin constants; declaration order fixes each constant's ordinal value.
 */
package fleet.frontend.run.api

enum class RunOrigin {
  AT_CURSOR,
  CONTEXT,
  CURRENT_FILE,
  GUTTER,
  GOTO_RUN,
  OTHER,
  RESTART,
  RESTART_TEST,
}
