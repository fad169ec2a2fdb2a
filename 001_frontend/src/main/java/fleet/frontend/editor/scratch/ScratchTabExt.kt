package fleet.frontend.editor.scratch

import fleet.kernel.plugins.ContributionScope

/**
 * The scratch-tab contributions. The scratch tab and the mark of the scratch tabs the user opened
 * are generated entity kinds, known to the database on first use; this package holds nothing else
 * to register, so nothing is registered here.
 */
fun ContributionScope.scratchTabExt() {
}
