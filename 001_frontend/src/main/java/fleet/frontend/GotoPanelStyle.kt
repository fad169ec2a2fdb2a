/*
 * Enum with two constants, Old and New, naming goto panel styles.
 */
package fleet.frontend

enum class GotoPanelStyle {
  Old,
  New
}
