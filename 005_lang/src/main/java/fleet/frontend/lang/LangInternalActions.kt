package fleet.frontend.lang

import fleet.kernel.plugins.ContributionScope

/**
 * The language actions of internal mode. The only one this part holds is the syntax tree view
 * (AstView.kt), whose view builder is empty and private to its file, so there is no action to
 * register here yet.
 */
@Suppress("UnusedReceiverParameter")
fun ContributionScope.langInternalActions() {
}
