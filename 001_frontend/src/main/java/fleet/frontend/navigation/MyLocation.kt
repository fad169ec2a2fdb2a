/*
 * Serializable location holding a single string field, with its view type id kept on the companion
 * object.
 */
package fleet.frontend.navigation

import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.Serializable

@Serializable
internal data class MyLocation(
  val f: String,
){
  companion object {
    val ViewType: ViewTypeId<MyLocation> = ViewTypeId("fleet.mylocation")
  }
}
