/*
 * Lists the two widths a splitter can take: regular or large.
 */
package fleet.frontend

enum class SplitterWidth {
  Regular, Large
}
