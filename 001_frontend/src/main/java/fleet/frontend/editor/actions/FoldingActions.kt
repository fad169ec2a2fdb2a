package fleet.frontend.editor.actions

import fleet.kernel.plugins.ContributionScope

/**
 * The folding actions of the editor. This package holds no folding action of its own (folds are
 * added and rendered by editor/ and its components), so nothing is registered here.
 */
fun ContributionScope.foldingActions() {
}
