/*
 * Builds the database schema for DocumentDaemonEntity in one pass over a SchemaBuilder. It first
 * names the entity's supertypes, then binds each entity property to an attribute that the lookup
 * already finds, then declares seven attributes under qualified string names. Finally it looks up
 * fifteen attributes and passes them to DocumentDaemonEntityGeneratedSchema. The steps share only
 * the builder receiver, and the final lookups depend on the earlier declarations.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity
import fleet.frontend.document.DocumentMarkupEntity

// Generated registrar.

object DocumentDaemonEntityGeneratedRegistrar : SchemaRegistrar {
    /**
     * The registration runs with SchemaBuilder as receiver, so every helper call passes `this` as
     * the builder it acts on. The returned EntityFactory is the schema object built at the end.
     */
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // Each of the five types is passed once, in order from LegacyEntity to
        // DocumentDaemonEntity itself. This happens before any attribute lookup or declaration.
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, DocumentComponentEntity::class)
        RTsuperclass(this, RetractableEntity::class)
        RTsuperclass(this, DocumentMarkupEntity::class)
        RTsuperclass(this, DocumentDaemonEntity::class)

        // Each find-then-attach block has the same shape: RTfindAttribute returns a nullable
        // attribute, and `?.let` skips the attach step when it is null. Because these blocks run
        // before the declarations below, a null at this point is not an error.
        RTfindAttribute(this, DocumentDaemonEntity::cachedBatchesToApply)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::cachedBatchesToApply)
            }

        RTfindAttribute(this, DocumentDaemonEntity::cachedNoveltyToApply)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::cachedNoveltyToApply)
            }

        RTfindAttribute(this, DocumentDaemonEntity::lastNovelty)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::lastNovelty)
            }

        RTfindAttribute(this, DocumentDaemonEntity::documentTimestampOfLastNovelty)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::documentTimestampOfLastNovelty)
            }

        RTfindAttribute(this, DocumentDaemonEntity::finished)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::finished)
            }

        RTfindAttribute(this, DocumentDaemonEntity::error)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::error)
            }

        RTfindAttribute(this, DocumentDaemonEntity::daemonService)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::daemonService)
            }

        // From here on, the lookup uses the DocumentMarkupEntity property, but the property
        // attached is the DocumentDaemonEntity one. The daemon's debugName is therefore bound to
        // the attribute found through the parent, and no attribute of its own is declared for it.
        RTfindAttribute(this, DocumentMarkupEntity::debugName)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::debugName)
            }

        // The lookup goes through the star-projected DocumentComponentEntity<*>::document, so one
        // attribute serves every type argument. The daemon's document property is attached to that
        // attribute.
        RTfindAttribute(this, DocumentComponentEntity<*>::document)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::document)
            }

        // Like debugName, the gutterWidgets, inlays, interlines, intervals, layer and postlines
        // properties are each attached to the attribute found through DocumentMarkupEntity.
        RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::gutterWidgets)
            }

        RTfindAttribute(this, DocumentMarkupEntity::inlays)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::inlays)
            }

        RTfindAttribute(this, DocumentMarkupEntity::interlines)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::interlines)
            }

        RTfindAttribute(this, DocumentMarkupEntity::intervals)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::intervals)
            }

        RTfindAttribute(this, DocumentMarkupEntity::layer)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::layer)
            }

        RTfindAttribute(this, DocumentMarkupEntity::postlines)
            ?.let { attr ->
                RTaddPropertyToAttribute(this, attr, DocumentDaemonEntity::postlines)
            }

        // Each declaration gets the builder, the property and a string name of the form
        // `<qualified entity name>/<property name>`. It also gets an RTSchemaConstructor holding
        // eight booleans. For cachedBatchesToApply all eight flags are false.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::cachedBatchesToApply,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/cachedBatchesToApply",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
        )

        // cachedNoveltyToApply is declared with the same all-false flag set as
        // cachedBatchesToApply.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::cachedNoveltyToApply,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/cachedNoveltyToApply",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
        )

        // daemonService is the only declaration here with more than one flag set. Its second,
        // sixth and seventh booleans are true.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::daemonService,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/daemonService",
            RTSchemaConstructor(
                false,
                true,
                false,
                false,
                false,
                true,
                true,
                false
            )
        )

        // documentTimestampOfLastNovelty sets only the seventh boolean. finished and lastNovelty
        // below share this same pattern.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::documentTimestampOfLastNovelty,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/documentTimestampOfLastNovelty",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )

        // error uses the all-false flag set, matching the two cached attributes.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::error,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/error",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
        )

        // finished has the same single true flag, in seventh place, as
        // documentTimestampOfLastNovelty.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::finished,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/finished",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )

        // lastNovelty is the last of the seven own attributes. Three of the seven have only the
        // seventh flag set.
        RTdeclareAttribute_fnNvajE(
            this,
            DocumentDaemonEntity::lastNovelty,
            "fleet.frontend.code.daemon.DocumentDaemonEntity/lastNovelty",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )

        // All fifteen lookups use `!!`, so a null from any of them throws NullPointerException and
        // registration fails. The arguments are positional. The eight inherited attributes come
        // first, document and then the markup ones, followed by the seven own attributes in
        // alphabetical order. Reordering them would put an attribute into a different constructor
        // slot.
        return DocumentDaemonEntityGeneratedSchema(
            RTfindAttribute(this, DocumentComponentEntity<*>::document)!!,
            RTfindAttribute(this, DocumentMarkupEntity::debugName)!!,
            RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)!!,
            RTfindAttribute(this, DocumentMarkupEntity::inlays)!!,
            RTfindAttribute(this, DocumentMarkupEntity::interlines)!!,
            RTfindAttribute(this, DocumentMarkupEntity::intervals)!!,
            RTfindAttribute(this, DocumentMarkupEntity::layer)!!,
            RTfindAttribute(this, DocumentMarkupEntity::postlines)!!,
            RTfindAttribute(this, DocumentDaemonEntity::cachedBatchesToApply)!!,
            RTfindAttribute(this, DocumentDaemonEntity::cachedNoveltyToApply)!!,
            RTfindAttribute(this, DocumentDaemonEntity::daemonService)!!,
            RTfindAttribute(this, DocumentDaemonEntity::documentTimestampOfLastNovelty)!!,
            RTfindAttribute(this, DocumentDaemonEntity::error)!!,
            RTfindAttribute(this, DocumentDaemonEntity::finished)!!,
            RTfindAttribute(this, DocumentDaemonEntity::lastNovelty)!!
        )
    }
}
