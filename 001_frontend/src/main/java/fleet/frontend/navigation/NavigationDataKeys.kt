/*
 * Declares the data key that carries NavigationData through action contexts.
 */
package fleet.frontend.navigation

import noria.model.LastAppearedDataKey

object NavigationDataKeys {
  val navigationData = LastAppearedDataKey<NavigationData>("fleet.frontend/navigation-parameters-fn")
}
