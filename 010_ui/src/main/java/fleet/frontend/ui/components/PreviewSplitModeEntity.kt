package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity

import fleet.kernel.DurableEntityType

import kotlinx.serialization.builtins.serializer

/**
 * The split mode and selection of the preview in regular (non-preview) editor tabs; preview tabs keep
 * theirs per file in PreviewSplitModeInPreviewEntity.
 */
data class PreviewSplitModeEntity(override val eid: EID): Entity {
  var previewSplitMode: PreviewSplitMode by PreviewSplitModeAttr
  var selected: Boolean by SelectedAttr

  companion object: DurableEntityType<PreviewSplitModeEntity>(PreviewSplitModeEntity::class, ::PreviewSplitModeEntity) {
    val PreviewSplitModeAttr = requiredValue("previewSplitMode", PreviewSplitMode.serializer())
    val SelectedAttr = requiredValue("selected", Boolean.serializer())
  }
}
