package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.impl.Schema
import fleet.kernel.plugins.ContributionScope

/**
 * Makes the entity kinds of scratch tabs known to the database at load: the scratch tab and the
 * mark of the scratch tabs that the user opened.
 */
fun ContributionScope.scratchTabExt() {
  Schema.ensure(ScratchTabEntity::class)
  Schema.ensure(ExplicitlyOpenedScratchEntity::class)
}
