/*
 * Implements the provider property as a read and a write of one database attribute. The attribute
 * id comes from the schema object built by the registrar, and the value read is cast to
 * GutterExtenderProvider, so a value of any other type fails at that cast.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class GitGutterProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GitGutterProviderEntityGeneratedSchema) : BaseEntity(eid, GitGutterProviderEntity::class, initialized), GitGutterProviderEntity {
  override var gitGutterProvider: GutterExtenderProvider
    get() = RTget(this, entitySchema.gitGutterProviderAttr) as GutterExtenderProvider
    set(value) {
      RTset(this, entitySchema.gitGutterProviderAttr, value)
    }
}
