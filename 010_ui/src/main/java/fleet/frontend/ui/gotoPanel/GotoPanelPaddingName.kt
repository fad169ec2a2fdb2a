package fleet.frontend.ui.gotoPanel

/** The horizontal padding of the goto panel's rows (the form other parts import; see GotoPanelPadding). */
val gotoPanelPadding: androidx.compose.ui.unit.Dp get() = GotoPanelPadding

/** The spacing between the goto panel's stacked parts and between its footer buttons (see GotoPanelInternalSpacing). */
val gotoPanelInternalSpacing: androidx.compose.ui.unit.Dp get() = GotoPanelInternalSpacing
