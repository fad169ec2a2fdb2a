/*
 * Entity storing a function that maps execution data to an optional presentation.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.LegacyEntity

interface RunGutterPresentationProducerEntity : LegacyEntity {
    var producer: (ExecutionData) -> RunGutterPresentation?
}
