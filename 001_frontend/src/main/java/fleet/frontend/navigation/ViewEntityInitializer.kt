/*
 * Copies a ViewDescriptor's fields onto a newly created view entity, and also sets the view type
 * entity, which the descriptor does not carry. It runs as the init block of ChangeScope.new in
 * ViewEntityCreator, so every assignment belongs to the same change as the creation.
 */
package fleet.frontend.navigation

/**
 * Applies given [ViewDescriptor] values to a view entity
 */
internal class ViewEntityInitializer(
  private val descriptor: fleet.frontend.navigation.ViewDescriptor,
  private val viewTypeEntity: fleet.frontend.navigation.ViewTypeEntity<*>,
) : kotlin.Function1<fleet.frontend.navigation.ViewEntity<*>, kotlin.Unit> {
  public override operator fun invoke(viewEntity: fleet.frontend.navigation.ViewEntity<*>) {
    viewEntity.actionContextBuilder = this@ViewEntityInitializer.descriptor.actionContextBuilder
    viewEntity.sharedId = this@ViewEntityInitializer.descriptor.sharedLayoutId
    viewEntity.saveSensitive = this@ViewEntityInitializer.descriptor.saveSensitive
    viewEntity.userEntity = this@ViewEntityInitializer.descriptor.entity
    // The view type comes from the constructor argument, not from the descriptor.
    viewEntity.viewType = this@ViewEntityInitializer.viewTypeEntity
    viewEntity.renderer = this@ViewEntityInitializer.descriptor.renderer
    viewEntity.headerDescriptor = this@ViewEntityInitializer.descriptor.headerDescriptor
    viewEntity.closingPolicyDescriptor = this@ViewEntityInitializer.descriptor.closingPolicyDescriptor
    viewEntity.statusBarDescriptor = this@ViewEntityInitializer.descriptor.statusBarDescriptor
    // Both location getters are stored as functions, so locations are computed on demand later
    // rather than during initialization.
    viewEntity.stateGetter = this@ViewEntityInitializer.descriptor.stateGetter
    viewEntity.persistentStateGetter = this@ViewEntityInitializer.descriptor.persistentStateGetter
    viewEntity.navigatorFactory = this@ViewEntityInitializer.descriptor.navigatorFactory
    viewEntity.displayName = "?????"
  }
}
