/*
 * Implements CompletionDocumentationPopup on top of rhizomedb. Every inherited documentation
 * property, and the completion session link, maps to its own attribute id held by the schema
 * object. Each getter calls RTget and casts the result to the declared type. Each setter passes
 * the new value straight to RTset, so the storage layer owns every value and the object itself
 * keeps no state beyond its eid.
 */
package fleet.frontend.code.completion

import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.code.documentation.DaemonTooltipData

/**
 * The entitySchema passed in supplies every attribute id, so instances built by one schema all
 * share the same attribute mapping.
 */
class CompletionDocumentationPopupGeneratedImpl(
    eid: Int, initialized: Boolean, val entitySchema: CompletionDocumentationPopupGeneratedSchema
) : BaseEntity(eid, CompletionDocumentationPopup::class, initialized), CompletionDocumentationPopup {

    override var document: DocumentEntity
        get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
        set(document) {
            RTset(this, entitySchema.documentAttr, document)
        }

    override var editor: EditorEntity
        get() = RTget(this, entitySchema.editorAttr) as EditorEntity
        set(editor) {
            RTset(this, entitySchema.editorAttr, editor)
        }

    override var anchor: LocalAnchor
        get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
        set(anchor) {
            RTset(this, entitySchema.anchorAttr, anchor)
        }

    /**
     * The cast is nullable, so a null stored value reads back as null. The non-null properties
     * instead throw on null.
     */
    override var point: DpOffset?
        get() = RTget(this, entitySchema.pointAttr) as DpOffset?
        set(point) {
            RTset(this, entitySchema.pointAttr, point)
        }

    /**
     * Booleans and Int come back boxed, and the cast unboxes them, so a null value here throws.
     */
    override var applyAltEnter: Boolean
        get() = RTget(this, entitySchema.applyAltEnterAttr) as Boolean
        set(applyAltEnter) {
            RTset(this, entitySchema.applyAltEnterAttr, applyAltEnter)
        }

    override var applyPrimaryFix: Boolean
        get() = RTget(this, entitySchema.applyPrimaryFixAttr) as Boolean
        set(applyPrimaryFix) {
            RTset(this, entitySchema.applyPrimaryFixAttr, applyPrimaryFix)
        }

    /**
     * Content may be null, for example before any documentation text is stored.
     */
    override var content: String?
        get() = RTget(this, entitySchema.contentAttr) as String?
        set(content) {
            RTset(this, entitySchema.contentAttr, content)
        }

    /**
     * The cast to List is unchecked because of type erasure. Element types are not verified here,
     * so a wrong element type fails only when that element is used as DaemonTooltipData.
     */
    override var errorMessages: List<DaemonTooltipData>
        get() = RTget(this, entitySchema.errorMessagesAttr) as List<DaemonTooltipData>
        set(errorMessages) {
            RTset(this, entitySchema.errorMessagesAttr, errorMessages)
        }

    override var fixesCount: Int
        get() = RTget(this, entitySchema.fixesCountAttr) as Int
        set(fixesCount) {
            RTset(this, entitySchema.fixesCountAttr, fixesCount)
        }

    override var completionSession: CompletionSessionEntity
        get() = RTget(this, entitySchema.completionSessionAttr) as CompletionSessionEntity
        set(completionSession) {
            RTset(this, entitySchema.completionSessionAttr, completionSession)
        }


}
