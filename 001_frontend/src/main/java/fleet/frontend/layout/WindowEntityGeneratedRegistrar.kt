/*
 * Registers WindowEntity's schema in three passes over its properties: it links each property to
 * an attribute that already exists, declares an attribute under a fixed string name for each of
 * the twenty properties WindowEntity adds, and then looks every attribute id up again to build a
 * WindowEntityGeneratedSchema. The declarations must run before the final lookups, since each of
 * those uses !! and fails on a property that has no attribute. Only the three properties
 * WindowEntity shares with other layout entities are linked here without being declared.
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

/**
 * A single object; registerSchema is an extension on SchemaBuilder, so each RT call below acts on
 * the builder it is called on.
 */
object WindowEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Returns the EntityFactory whose create builds WindowEntityGeneratedImpl instances.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both supertypes are registered ahead of any attribute link.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(WindowEntity::class)
    // parent, focusCounter and useCounter are linked here but never declared in this method; their
    // attributes have to exist already, or the !! lookups at the end fail.
    RTfindAttribute(WindowEntity::parent)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::parent)
    }
    // focusCounter and useCounter are Pair<EID, Long>? properties, matched to attributes the same
    // way as parent.
    RTfindAttribute(WindowEntity::focusCounter)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::focusCounter)
    }
    RTfindAttribute(WindowEntity::useCounter)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::useCounter)
    }
    // For the twenty properties declared further down, a first registration finds no attribute
    // here, so ?.let skips the link.
    RTfindAttribute(WindowEntity::id)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::id)
    }
    RTfindAttribute(WindowEntity::defaultTitle)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::defaultTitle)
    }
    RTfindAttribute(WindowEntity::focused)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::focused)
    }
    RTfindAttribute(WindowEntity::focusPlace)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::focusPlace)
    }
    RTfindAttribute(WindowEntity::header)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::header)
    }
    RTfindAttribute(WindowEntity::windowIdToReuse)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::windowIdToReuse)
    }
    RTfindAttribute(WindowEntity::skeleton)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::skeleton)
    }
    // mainPanel through bottomPanel are the four panels that WindowEntity.children lists, in this
    // same order.
    RTfindAttribute(WindowEntity::mainPanel)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::mainPanel)
    }
    RTfindAttribute(WindowEntity::leftPanel)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::leftPanel)
    }
    RTfindAttribute(WindowEntity::rightPanel)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::rightPanel)
    }
    RTfindAttribute(WindowEntity::bottomPanel)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::bottomPanel)
    }
    RTfindAttribute(WindowEntity::lastFocusedPanel)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::lastFocusedPanel)
    }
    RTfindAttribute(WindowEntity::overlayOrder)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::overlayOrder)
    }
    RTfindAttribute(WindowEntity::expectingToBeReused)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::expectingToBeReused)
    }
    RTfindAttribute(WindowEntity::renamingWorkspace)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::renamingWorkspace)
    }
    // This is WindowEntity's initialized property, not the BaseEntity constructor argument of the
    // same name.
    RTfindAttribute(WindowEntity::initialized)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::initialized)
    }
    RTfindAttribute(WindowEntity::cursorVisible)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::cursorVisible)
    }
    RTfindAttribute(WindowEntity::minimized)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::minimized)
    }
    RTfindAttribute(WindowEntity::uiInspectorEnabled)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::uiInspectorEnabled)
    }
    RTfindAttribute(WindowEntity::repaintFlashingEnabled)?.let {
      RTaddPropertyToAttribute(it, WindowEntity::repaintFlashingEnabled)
    }
    // Each declaration passes eight flags. Across all of them only the seventh varies, and it is
    // set exactly for properties with a non-null type, so id, a Long?, has it clear.
    RTdeclareAttribute(WindowEntity::id, "fleet.frontend.layout.WindowEntity/id",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Adding a property to WindowEntity takes a link above, a declaration here and a lookup at the
    // end, placed where it matches the schema's constructor.
    RTdeclareAttribute(WindowEntity::defaultTitle, "fleet.frontend.layout.WindowEntity/defaultTitle",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::focused, "fleet.frontend.layout.WindowEntity/focused",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::focusPlace, "fleet.frontend.layout.WindowEntity/focusPlace",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::header, "fleet.frontend.layout.WindowEntity/header",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // windowIdToReuse and skeleton are nullable and, like id, keep every flag clear.
    RTdeclareAttribute(WindowEntity::windowIdToReuse, "fleet.frontend.layout.WindowEntity/windowIdToReuse",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(WindowEntity::skeleton, "fleet.frontend.layout.WindowEntity/skeleton",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The four panels and lastFocusedPanel are non-null SplitPanelEntity references and all set
    // the seventh flag.
    RTdeclareAttribute(WindowEntity::mainPanel, "fleet.frontend.layout.WindowEntity/mainPanel",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::leftPanel, "fleet.frontend.layout.WindowEntity/leftPanel",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::rightPanel, "fleet.frontend.layout.WindowEntity/rightPanel",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::bottomPanel, "fleet.frontend.layout.WindowEntity/bottomPanel",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::lastFocusedPanel, "fleet.frontend.layout.WindowEntity/lastFocusedPanel",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // overlayOrder is non-null and sets the seventh flag; its value is a fleet.util.bifurcan list.
    RTdeclareAttribute(WindowEntity::overlayOrder, "fleet.frontend.layout.WindowEntity/overlayOrder",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The Boolean properties from expectingToBeReused to minimized are non-null and set the
    // seventh flag.
    RTdeclareAttribute(WindowEntity::expectingToBeReused, "fleet.frontend.layout.WindowEntity/expectingToBeReused",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::renamingWorkspace, "fleet.frontend.layout.WindowEntity/renamingWorkspace",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::initialized, "fleet.frontend.layout.WindowEntity/initialized",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::cursorVisible, "fleet.frontend.layout.WindowEntity/cursorVisible",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(WindowEntity::minimized, "fleet.frontend.layout.WindowEntity/minimized",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // uiInspectorEnabled and repaintFlashingEnabled are nullable Booleans and, like id, leave
    // every flag clear.
    RTdeclareAttribute(WindowEntity::uiInspectorEnabled, "fleet.frontend.layout.WindowEntity/uiInspectorEnabled",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(WindowEntity::repaintFlashingEnabled, "fleet.frontend.layout.WindowEntity/repaintFlashingEnabled",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Arguments are positional and must follow WindowEntityGeneratedSchema's parameter order
    // exactly: since every id is a Long, a swap would still compile and would make one property
    // read another's attribute.
    return WindowEntityGeneratedSchema(
      RTfindAttribute(WindowEntity::parent)!!.toLong(),
      RTfindAttribute(WindowEntity::focusCounter)!!.toLong(),
      RTfindAttribute(WindowEntity::useCounter)!!.toLong(),
      RTfindAttribute(WindowEntity::id)!!.toLong(),
      RTfindAttribute(WindowEntity::defaultTitle)!!.toLong(),
      RTfindAttribute(WindowEntity::focused)!!.toLong(),
      RTfindAttribute(WindowEntity::focusPlace)!!.toLong(),
      RTfindAttribute(WindowEntity::header)!!.toLong(),
      RTfindAttribute(WindowEntity::windowIdToReuse)!!.toLong(),
      RTfindAttribute(WindowEntity::skeleton)!!.toLong(),
      RTfindAttribute(WindowEntity::mainPanel)!!.toLong(),
      RTfindAttribute(WindowEntity::leftPanel)!!.toLong(),
      RTfindAttribute(WindowEntity::rightPanel)!!.toLong(),
      RTfindAttribute(WindowEntity::bottomPanel)!!.toLong(),
      RTfindAttribute(WindowEntity::lastFocusedPanel)!!.toLong(),
      RTfindAttribute(WindowEntity::overlayOrder)!!.toLong(),
      RTfindAttribute(WindowEntity::expectingToBeReused)!!.toLong(),
      RTfindAttribute(WindowEntity::renamingWorkspace)!!.toLong(),
      RTfindAttribute(WindowEntity::initialized)!!.toLong(),
      RTfindAttribute(WindowEntity::cursorVisible)!!.toLong(),
      RTfindAttribute(WindowEntity::minimized)!!.toLong(),
      RTfindAttribute(WindowEntity::uiInspectorEnabled)!!.toLong(),
      RTfindAttribute(WindowEntity::repaintFlashingEnabled)!!.toLong()
    )
  }
}
