/*
 * Entity type that holds one mutable searchApi attribute.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity

interface EmbeddingSearchExtensionEntity : LegacyEntity {

  var searchApi: SearchApi

}
