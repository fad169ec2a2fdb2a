package fleet.frontend

/**
 * Used where an initializer is required; leaves the approval entity exactly as created.
 */
internal object ApprovalEntityInitializer : (ApprovalWorkspaceConfigEntity) -> Unit {
  override fun invoke(approval: ApprovalWorkspaceConfigEntity) {
    // Entity is created with defaults, nothing to update
  }
}
