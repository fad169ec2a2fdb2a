/*
 * Change callback that marks an evaluate-expression popup's initial delay as having passed.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope

internal class MarkPopupDelayPassed(private val popup: EvaluateExpressionPopupEntity) : (ChangeScope) -> Unit {
  override fun invoke(change: ChangeScope) {
    popup.initialPopupDelayPassed = true
  }
}
