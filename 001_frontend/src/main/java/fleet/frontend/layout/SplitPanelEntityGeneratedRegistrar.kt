/*
 * Registers SplitPanelEntity's schema and returns the factory for its entities. It names the
 * supertypes and attaches any attribute already known to each of the eleven properties. It then
 * declares the eight attributes that belong to the panel itself and returns a
 * SplitPanelEntityGeneratedSchema filled with the ids of all eleven.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SplitPanelEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SplitPanelEntity::class)
    // parent, focusCounter and useCounter are looked up here but never declared. They must be
    // declared before this registrar runs, or the !! in the return throws.
    RTfindAttribute(SplitPanelEntity::parent)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::parent)
    }
    RTfindAttribute(SplitPanelEntity::focusCounter)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::focusCounter)
    }
    RTfindAttribute(SplitPanelEntity::useCounter)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::useCounter)
    }
    // Lookups for the panel's own attributes run before their declarations below, so on a first
    // registration they may find nothing, and ?.let then skips them.
    RTfindAttribute(SplitPanelEntity::visible)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::visible)
    }
    RTfindAttribute(SplitPanelEntity::availableLayouts)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::availableLayouts)
    }
    RTfindAttribute(SplitPanelEntity::activeIndex)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::activeIndex)
    }
    RTfindAttribute(SplitPanelEntity::splitLayout)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::splitLayout)
    }
    RTfindAttribute(SplitPanelEntity::lastSplitRatio)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::lastSplitRatio)
    }
    RTfindAttribute(SplitPanelEntity::splits)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::splits)
    }
    RTfindAttribute(SplitPanelEntity::length)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::length)
    }
    RTfindAttribute(SplitPanelEntity::activePreviewWide)?.let {
      RTaddPropertyToAttribute(it, SplitPanelEntity::activePreviewWide)
    }
    // Attribute names are the qualified interface name plus the property name, so renaming either
    // one changes the name the attribute is declared under.
    RTdeclareAttribute(SplitPanelEntity::visible, "fleet.frontend.layout.SplitPanelEntity/visible",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SplitPanelEntity::availableLayouts, "fleet.frontend.layout.SplitPanelEntity/availableLayouts",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SplitPanelEntity::activeIndex, "fleet.frontend.layout.SplitPanelEntity/activeIndex",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SplitPanelEntity::splitLayout, "fleet.frontend.layout.SplitPanelEntity/splitLayout",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // lastSplitRatio, length and activePreviewWide have the seventh flag false, unlike the other
    // five. The first two are nullable properties, and activePreviewWide's getter reads an absent
    // value as false.
    RTdeclareAttribute(SplitPanelEntity::lastSplitRatio, "fleet.frontend.layout.SplitPanelEntity/lastSplitRatio",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(SplitPanelEntity::splits, "fleet.frontend.layout.SplitPanelEntity/splits",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SplitPanelEntity::length, "fleet.frontend.layout.SplitPanelEntity/length",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(SplitPanelEntity::activePreviewWide, "fleet.frontend.layout.SplitPanelEntity/activePreviewWide",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // All eleven ids are Long and go in by position, in the constructor's order, so a swapped pair
    // would compile and make the impl read the wrong attribute. Each !! throws if its attribute
    // was declared neither above nor before this ran.
    return SplitPanelEntityGeneratedSchema(
      RTfindAttribute(SplitPanelEntity::parent)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::focusCounter)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::useCounter)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::visible)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::availableLayouts)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::activeIndex)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::splitLayout)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::lastSplitRatio)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::splits)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::length)!!.toLong(),
      RTfindAttribute(SplitPanelEntity::activePreviewWide)!!.toLong(),
    )
  }
}
