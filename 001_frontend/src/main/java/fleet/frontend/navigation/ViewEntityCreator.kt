/*
 * Invoking it with a ChangeScope creates a ViewEntity through new and passes a
 * ViewEntityInitializer, built from the same descriptor and view type, as the init block. It can
 * only run where a ChangeScope is available, and it casts the result to ViewEntity<*>.
 */
package fleet.frontend.navigation

/**
 * Creates a [ViewEntity] in a given [com.jetbrains.rhizomedb.ChangeScope] from [descriptor]
 */
internal class ViewEntityCreator(
  private val descriptor: fleet.frontend.navigation.ViewDescriptor,
  private val viewTypeEntity: fleet.frontend.navigation.ViewTypeEntity<*>,
) : kotlin.Function1<com.jetbrains.rhizomedb.ChangeScope, fleet.frontend.navigation.ViewEntity<*>> {
  public override operator fun invoke(changeScope: com.jetbrains.rhizomedb.ChangeScope): fleet.frontend.navigation.ViewEntity<*> {
    return changeScope.new(entityClass = fleet.frontend.navigation.ViewEntity::class, init = fleet.frontend.navigation.ViewEntityInitializer(descriptor = this@ViewEntityCreator.descriptor, viewTypeEntity = this@ViewEntityCreator.viewTypeEntity)) as fleet.frontend.navigation.ViewEntity<*>
  }
}
