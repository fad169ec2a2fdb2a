package fleet.frontend.code.navigation

import noria.model.UniqueDataKey

object CodeNavigationDataKeys {
  /**
   * The value pairs a Long with the index of one code vision item.
   */
  val codeVisionIdKey: UniqueDataKey<Pair<Long, Int /* index of the code vision item */>> = UniqueDataKey("code-vision/interline-id")
}
