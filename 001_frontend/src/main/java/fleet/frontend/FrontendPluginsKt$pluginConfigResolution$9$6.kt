/*
 * Deletes the captured frontend-only approval entity when invoked with a change scope; it holds no
 * other state.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope

private class DeleteFrontendResolvedConfigApproval(
  private val frontendOnlyApproval: FrontendResolvedConfigApprovalEntity,
) : Function1<ChangeScope, Unit> {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.delete(frontendOnlyApproval)
  }
}
