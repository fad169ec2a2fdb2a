/*
 * Two-value enum, Rectangular or Rounded, with no serialization annotations attached.
 */
package fleet.frontend

enum class PanelsStyle {
  Rectangular, Rounded
}
