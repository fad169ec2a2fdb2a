/*
 * Supplies an initial searching state of false through a reassignable lambda.
 */
package fleet.frontend.ui.gotoPanel

private var searchingInitial = { false }
