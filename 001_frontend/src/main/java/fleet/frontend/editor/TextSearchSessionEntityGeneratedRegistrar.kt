/*
 * Builds the database schema for TextSearchSessionEntity's nine properties. Seven of them
 * (findInputData, intervals, mode, rangeThreshold, replaceInputData, searchStatus, totalCount) are
 * declared here. The other two, currentQueryInHistory and query, belong to BaseTextSearch and are
 * only looked up. The ids found at the end go, in a fixed order, into
 * TextSearchSessionEntityGeneratedSchema, which the impl reads them from.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import andel.intervals.Intervals
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object TextSearchSessionEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Every RTfindAttribute in the return must succeed, or its !! throws. For the two BaseTextSearch
   * properties this rests on that type's attributes being known through the superclass step, since
   * nothing here declares them.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BaseTextSearch::class)
    RTsuperclass(this, TextSearchSessionEntity::class)
    // RTfindAttribute gives null for an attribute it cannot find, and ?.let then skips the
    // binding. currentQueryInHistory is looked up under BaseTextSearch's property and bound to
    // this entity's property of the same name.
    RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::currentQueryInHistory) }
    // For the entity's own properties this lookup runs before their declarations below, so a null
    // result here just leaves the binding out.
    RTfindAttribute(this, TextSearchSessionEntity::findInputData)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::findInputData) }
    RTfindAttribute(this, TextSearchSessionEntity::intervals)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::intervals) }
    RTfindAttribute(this, TextSearchSessionEntity::mode)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::mode) }
    // Like currentQueryInHistory, query is found under BaseTextSearch's property rather than this
    // entity's.
    RTfindAttribute(this, BaseTextSearch::query)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::query) }
    RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::rangeThreshold) }
    RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::replaceInputData) }
    RTfindAttribute(this, TextSearchSessionEntity::searchStatus)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::searchStatus) }
    RTfindAttribute(this, TextSearchSessionEntity::totalCount)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionEntity::totalCount) }
    // Each declaration passes the property, a name made of the interface's qualified name, a slash
    // and the property name, and eight boolean flags. Findinputdata and five others set only the
    // seventh flag.
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::findInputData, "fleet.frontend.editor.TextSearchSessionEntity/findInputData",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Intervals is the only attribute declared with all eight flags false, unlike every other
    // declaration in this file.
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::intervals, "fleet.frontend.editor.TextSearchSessionEntity/intervals",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::mode, "fleet.frontend.editor.TextSearchSessionEntity/mode",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::rangeThreshold, "fleet.frontend.editor.TextSearchSessionEntity/rangeThreshold",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::replaceInputData, "fleet.frontend.editor.TextSearchSessionEntity/replaceInputData",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::searchStatus, "fleet.frontend.editor.TextSearchSessionEntity/searchStatus",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionEntity::totalCount, "fleet.frontend.editor.TextSearchSessionEntity/totalCount",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments follow the schema constructor's parameter order, which is alphabetical by
    // property name. All of them are plain Long ids, so swapping two would still compile but make
    // each affected impl property read the other's attribute.
    return TextSearchSessionEntityGeneratedSchema(
      RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::findInputData)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::intervals)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::mode)!!.toLong(),
      RTfindAttribute(this, BaseTextSearch::query)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::searchStatus)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::totalCount)!!.toLong()
    )
  }
}
