/*
 * Holds the nine attribute ids the registrar found. It creates each SearchEntryMarkupEntity over
 * this one instance, so all of them share those ids.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SearchEntryMarkupEntityGeneratedSchema(
  val debugNameAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val postlinesAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SearchEntryMarkupEntityGeneratedImpl(eid, initialized, this)
}
