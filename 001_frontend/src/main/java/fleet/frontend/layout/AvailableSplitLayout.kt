/*
 * Lists the two directions a layout can be split in.
 */
package fleet.frontend.layout

enum class AvailableSplitLayout {
  Vertical, Horizontal
}
