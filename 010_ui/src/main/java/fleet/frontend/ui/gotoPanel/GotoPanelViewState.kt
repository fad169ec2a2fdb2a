package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import kotlinx.serialization.builtins.serializer

/**
 * How the goto panel lays out its result and preview, kept between panels (and runs): whether the
 * preview is hidden, whether it is beside the list, and the split ratio of each layout.
 */
data class GotoPanelViewState(override val eid: EID) : Entity {
  var isPreviewHidden: Boolean by isPreviewHiddenAttr
  var isPreviewHorizontal: Boolean by isPreviewHorizontalAttr
  var splitRatioVertical: Float by splitRatioVerticalAttr
  var splitRatioHorizontal: Float by splitRatioHorizontalAttr

  companion object : EntityType<GotoPanelViewState>(GotoPanelViewState::class, ::GotoPanelViewState) {
    val isPreviewHiddenAttr: Attributes.Required<Boolean> = requiredValue("isPreviewHidden", Boolean.serializer())
    val isPreviewHorizontalAttr: Attributes.Required<Boolean> = requiredValue("isPreviewHorizontal", Boolean.serializer())
    val splitRatioVerticalAttr: Attributes.Required<Float> = requiredValue("splitRatioVertical", Float.serializer())
    val splitRatioHorizontalAttr: Attributes.Required<Float> = requiredValue("splitRatioHorizontal", Float.serializer())
  }
}
