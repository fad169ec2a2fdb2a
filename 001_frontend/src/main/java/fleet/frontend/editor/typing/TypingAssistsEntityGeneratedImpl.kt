/*
 * Implements the entity by mapping each property onto a database attribute. Reads go through RTget
 * and writes go through RTset, keyed by the attribute ids held in the schema that its factory
 * passes in.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

@Suppress("warnings")
class TypingAssistsEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TypingAssistsEntityGeneratedSchema,
) : BaseEntity(eid, TypingAssistsEntity::class, initialized), TypingAssistsEntity {


  /**
   * The stored value is cast to the declared type on every read.
   */
  override var language: GeneralizedLanguageId
    get() = this.`RTget`(entitySchema.languageAttr) as GeneralizedLanguageId
    set(value: GeneralizedLanguageId) {
      // No field backs the property; the value lives under the schema's attribute id.
      this.`RTset`(entitySchema.languageAttr, value)
    }


  override var onDelete: List<TypingAssist>
    get() = this.`RTget`(entitySchema.onDeleteAttr) as List<TypingAssist>
    set(value: List<TypingAssist>) {
      this.`RTset`(entitySchema.onDeleteAttr, value)
    }


  override var onBackspace: List<TypingAssist>
    get() = this.`RTget`(entitySchema.onBackspaceAttr) as List<TypingAssist>
    set(value: List<TypingAssist>) {
      this.`RTset`(entitySchema.onBackspaceAttr, value)
    }


  override var onChar: List<TypingAssist>
    get() = this.`RTget`(entitySchema.onCharAttr) as List<TypingAssist>
    set(value: List<TypingAssist>) {
      this.`RTset`(entitySchema.onCharAttr, value)
    }


  override var onEnter: List<TypingAssist>
    get() = this.`RTget`(entitySchema.onEnterAttr) as List<TypingAssist>
    set(value: List<TypingAssist>) {
      this.`RTset`(entitySchema.onEnterAttr, value)
    }

}
