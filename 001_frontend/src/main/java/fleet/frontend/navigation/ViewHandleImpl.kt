/*
 * Gives builders later access to a view's entity through a shared AtomicRef that is filled once
 * the entity exists. Calling get before then throws IllegalArgumentException. Close reports the
 * closing tool entity first and then deletes it in the given change scope.
 */
package fleet.frontend.navigation

public class ViewHandleImpl internal constructor(
  private val viewEntityGetter: fleet.util.AtomicRef<fleet.frontend.navigation.ViewEntity<*>?>, 
) : fleet.frontend.navigation.ViewHandle<Any?> {
  public override fun get(): fleet.frontend.navigation.ViewEntity<*> {
    return requireNotNull(value = viewEntityGetter.get()) { "view entity is supposed to be instantiated already" }
  }
  
  public override fun close(changeScope: com.jetbrains.rhizomedb.ChangeScope) {
    val viewEntity: fleet.frontend.navigation.ViewEntity<*> = this@ViewHandleImpl.get()
    fleet.frontend.layout.reportClosingToolEntity(viewEntity)
    changeScope.delete(viewEntity)
  }
}
