/*
 * Supplies a starting page count of one through a reassignable lambda.
 */
package fleet.frontend.ui.gotoPanel

private var pagesInitial = { 1 }
