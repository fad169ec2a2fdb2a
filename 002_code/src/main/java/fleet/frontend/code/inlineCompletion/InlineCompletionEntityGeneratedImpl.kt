/*
 * Implements InlineCompletionEntity with no backing fields. Each property getter reads the value
 * stored for this entity under the matching attribute of entitySchema through RTget and casts it
 * to the declared type, and each setter writes through RTset. The property values live in the
 * database rather than in this object, and each access goes to the store. The nullable properties
 * use nullable casts, while the non-null ones use plain casts.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.util.openmap.BoundedOpenMap

/**
 * eid and _initialized are passed to BaseEntity together with InlineCompletionEntity::class.
 * entitySchema provides the attribute used by every accessor below.
 */
class InlineCompletionEntityGeneratedImpl(eid: Int, _initialized: Boolean, val entitySchema: InlineCompletionEntityGeneratedSchema): BaseEntity(eid, InlineCompletionEntity::class, _initialized) , InlineCompletionEntity {
    override var document: DocumentEntity
        get() = RTget(this,entitySchema.documentAttr) as DocumentEntity
        set(value) = RTset(this,entitySchema.documentAttr, value)

    override var editor: EditorEntity
        get() = RTget(this,entitySchema.editorAttr) as EditorEntity
        set(value) = RTset(this,entitySchema.editorAttr, value)

    override var completionResult: String?
        get() = RTget(this,entitySchema.completionResultAttr) as String?
        set(value) = RTset(this,entitySchema.completionResultAttr, value)

    override var contributor: InlineCompletionContributor
        get() = RTget(this,entitySchema.contributorAttr) as InlineCompletionContributor
        set(value) = RTset(this,entitySchema.contributorAttr, value)

    override var endAnchor: LocalAnchor
        get() = RTget(this,entitySchema.endAnchorAttr) as LocalAnchor
        set(value) = RTset(this,entitySchema.endAnchorAttr, value)

    /**
     * Assigning a new list writes the whole value back, which is how onCommit appends ids by
     * building a new list each time.
     */
    override var inlayIds: List<Long>?
        get() = RTget(this,entitySchema.inlayIdsAttr) as List<Long>?
        set(value) = RTset(this,entitySchema.inlayIdsAttr, value)

    override var interlineId: Long?
        get() = RTget(this,entitySchema.interlineIdAttr) as Long?
        set(value) = RTset(this,entitySchema.interlineIdAttr, value)

    /**
     * The cast to the generic map type cannot check its type arguments at runtime, so only the map
     * type itself is verified.
     */
    override var meta: BoundedOpenMap<InlineCompletionContributor, Any>
        get() = RTget(this,entitySchema.metaAttr) as BoundedOpenMap<InlineCompletionContributor, Any>
        set(value) = RTset(this,entitySchema.metaAttr, value)

    override var postlineId: Long?
        get() = RTget(this,entitySchema.postlineIdAttr) as Long?
        set(value) = RTset(this,entitySchema.postlineIdAttr, value)

    override var startAnchor: LocalAnchor
        get() = RTget(this,entitySchema.startAnchorAttr) as LocalAnchor
        set(value) = RTset(this,entitySchema.startAnchorAttr, value)

    override var startSentinelAnchor: LocalAnchor?
        get() = RTget(this,entitySchema.startSentinelAnchorAttr) as LocalAnchor?
        set(value) = RTset(this,entitySchema.startSentinelAnchorAttr, value)

}
