/*
 * Five answers to an override-or-skip choice, visible only inside this file.
 */
package fleet.frontend.clipboard

private enum class OverrideFileDecision {
  OVERRIDE,
  SKIP,
  OVERRIDE_ALL,
  SKIP_ALL,
  CANCEL,
  ;
}
