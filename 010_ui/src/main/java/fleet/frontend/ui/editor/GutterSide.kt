/*
 * Two values naming the left and right sides of the gutter.
 */
package fleet.frontend.ui.editor

enum class GutterSide { Left, Right }
