/*
 * Implements SemanticHighlightingMapperEntity on top of BaseEntity. Both properties are stored as
 * database attributes, and their ids come from the schema object that its create call passes in.
 * Reads and writes for this entity id go through RTget and RTset.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

import noria.model.components.editor.SemanticHighlightingMapper

/**
 * [Entity] implementation for [SemanticHighlightingMapperEntity].
 * @param entitySchema the associated schema object
 */
public class SemanticHighlightingMapperEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    public val entitySchema: SemanticHighlightingMapperEntityGeneratedSchema,
) : BaseEntity(eid, SemanticHighlightingMapperEntity::class, initialized), SemanticHighlightingMapperEntity {

    /**
     * The as cast throws if no LanguageId is stored.
     */
    override var languageId: LanguageId
        get() = (this as Entity).RTget(entitySchema.languageIdAttr) as LanguageId
        set(value) = (this as Entity).RTset(entitySchema.languageIdAttr, value)

    /**
     * Keyed by mapperAttr; a missing or mistyped value fails the same way.
     */
    override var mapper: SemanticHighlightingMapper
        get() = (this as Entity).RTget(entitySchema.mapperAttr) as SemanticHighlightingMapper
        set(value) = (this as Entity).RTset(entitySchema.mapperAttr, value)
}
