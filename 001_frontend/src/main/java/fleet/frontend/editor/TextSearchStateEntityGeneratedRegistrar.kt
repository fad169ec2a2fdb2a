/*
 * Registers the database schema for TextSearchStateEntity and returns the factory that builds its
 * entity objects. registerSchema works on the SchemaBuilder receiver in a fixed order. It records
 * the two supertypes and links each of the five properties to any attribute the builder already
 * finds. It then declares all five attributes under qualified string names. Last, it looks every
 * attribute up again and packs their ids into a TextSearchStateEntityGeneratedSchema. The builder
 * passed as this is the only shared state, so the closing lookups rely on the declarations having
 * run before them.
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

object TextSearchStateEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both supertypes are recorded before any attribute work, LegacyEntity first and then the
    // entity interface itself.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, TextSearchStateEntity::class)
    // When the lookup returns null, the empty branch skips linking and the method moves on;
    // otherwise the property is attached to the attribute found. The same pattern repeats for each
    // of the five properties.
    val searchSessionAttr = RTfindAttribute(this, TextSearchStateEntity::searchSession)
    if (searchSessionAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, searchSessionAttr, TextSearchStateEntity::searchSession)
    }

    val searchWorkersAttr = RTfindAttribute(this, TextSearchStateEntity::searchWorkers)
    if (searchWorkersAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, searchWorkersAttr, TextSearchStateEntity::searchWorkers)
    }

    val searchWorkerCreatorsAttr =
      RTfindAttribute(this, TextSearchStateEntity::searchWorkerCreators)
    if (searchWorkerCreatorsAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, searchWorkerCreatorsAttr, TextSearchStateEntity::searchWorkerCreators)
    }

    val editLogAttr = RTfindAttribute(this, TextSearchStateEntity::editLog)
    if (editLogAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, editLogAttr, TextSearchStateEntity::editLog)
    }

    val lastEditorAttr = RTfindAttribute(this, TextSearchStateEntity::lastEditor)
    if (lastEditorAttr == null) {
    } else {
      RTaddPropertyToAttribute(this, lastEditorAttr, TextSearchStateEntity::lastEditor)
    }

    // Each declaration pairs a property with a name of the form package.Type/property. Four of the
    // five share one flag set, in which only the seventh flag is true.
    RTdeclareAttribute_fnNvajE(this, TextSearchStateEntity::editLog,
                               "fleet.frontend.editor.TextSearchStateEntity/editLog",
                               RTSchemaConstructor(false, false, false, false,
                                                   false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, TextSearchStateEntity::lastEditor,
                               "fleet.frontend.editor.TextSearchStateEntity/lastEditor",
                               RTSchemaConstructor(false, false, false, false,
                                                   false, false, true, false))
    // searchSession differs from the others: its second and sixth flags are also true, the same
    // set VisibleEditorEntity uses for its editor property.
    RTdeclareAttribute_fnNvajE(this, TextSearchStateEntity::searchSession,
                               "fleet.frontend.editor.TextSearchStateEntity/searchSession",
                               RTSchemaConstructor(false, true, false, false,
                                                   false, true, true, false))
    RTdeclareAttribute_fnNvajE(this,
                               TextSearchStateEntity::searchWorkerCreators,
                               "fleet.frontend.editor.TextSearchStateEntity/searchWorkerCreators",
                               RTSchemaConstructor(false, false, false, false,
                                                   false, false, true, false))
    RTdeclareAttribute_fnNvajE(this,
                               TextSearchStateEntity::searchWorkers,
                               "fleet.frontend.editor.TextSearchStateEntity/searchWorkers",
                               RTSchemaConstructor(false, false, false, false,
                                                   false, false, true, false))
    // Every attribute is looked up again after the declarations, and the !! throws
    // NullPointerException if any is still missing, which aborts registration. The ids are passed
    // by position in alphabetical property order, which must match the constructor of
    // TextSearchStateEntityGeneratedSchema.
    return TextSearchStateEntityGeneratedSchema(RTfindAttribute(this,
                                                                TextSearchStateEntity::editLog)!!.toLong(),
                                                RTfindAttribute(this,
                                                                TextSearchStateEntity::lastEditor)!!.toLong(),
                                                RTfindAttribute(this,
                                                                TextSearchStateEntity::searchSession)!!.toLong(),
                                                RTfindAttribute(this,
                                                                TextSearchStateEntity::searchWorkerCreators)!!.toLong(),
                                                RTfindAttribute(this,
                                                                TextSearchStateEntity::searchWorkers)!!.toLong())
  }
}
