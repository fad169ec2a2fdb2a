/*
 * Queries and updates a tree of layout entities stored in rhizomedb: walking ancestors and
 * descendants, finding the enclosing window, and finding the most recently focused or shown entity
 * of a given type. Recency is stored on each entity as a pair of (entity type or view type id,
 * counter). Focus uses the shared focusedLayoutCounter and show uses the shared useCounter, so
 * values are comparable across entities. The lookups scan those datoms, keep the pairs for the
 * requested type and take the highest counter. show must run inside a ChangeScope: it bumps
 * counters, shows every parent up to the root, swaps the shown child, and after commit can bring
 * the window to front.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.datomsForMask
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.entityType
import com.jetbrains.rhizomedb.filter
import com.jetbrains.rhizomedb.map
import com.jetbrains.rhizomedb.maxBy
import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.log
import fleet.frontend.FrontendPlugin
import fleet.frontend.WindowManagerKernelKey
import fleet.frontend.actions.reportedOwner
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.viewClosingPolicy
import fleet.kernel.onComplete
import fleet.kernel.plugins.findPluginScope
import fleet.navigation.common.api.ViewTypeId
import fleet.util.incrementAndGet
import fleet.util.logging.KLoggers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.requestFocus
import noria.windowManagement.extensions.title
import noria.windowManagement.extensions.toFront
import noria.windowManagement.extensions.window
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

private val logger by lazy { KLoggers.logger(LayoutEntity::class) }


/**
 * Works bottom-up: the focused child's subtree is released before releaseFocus runs on this
 * entity, and an entity with no focused child is left untouched.
 */
private fun LayoutEntity.releaseFocusAllTheWayDown() {
  focusedChild?.let {
    it.releaseFocusAllTheWayDown()
    releaseFocus()
  }
}
/**
 * Lazily yields the nearest parent first, up to the root, never including the receiver itself.
 */
val LayoutEntity.ancestors: Sequence<LayoutEntity>
  get() = sequence {
    parent?.let {
      yield(it)
      yieldAll(it.ancestors)
    }
  }

/**
 * Pre-order depth-first: the receiver comes first, then each child's whole subtree in children
 * order.
 */
val LayoutEntity.traversal: Sequence<LayoutEntity>
  get() = sequence {
    yield(this@traversal)
    children.forEach {
      yieldAll(it.traversal)
    }
  }

fun lastFocusedWindowOrNull(): WindowEntity? = lastFocusedEntity(WindowEntity::class)
fun lastFocusedWindow(): WindowEntity = checkNotNull(lastFocusedWindowOrNull()) {
  "Application doesn't have a window"
}

fun <T> lastFocusedView(viewTypeId: ViewTypeId<T>): ViewEntity<T>? =
  lastViewEntity(viewTypeId, ViewEntity<T>::viewTypeFocusCounter)

fun <T> lastShownView(viewTypeId: ViewTypeId<T>): ViewEntity<T>? =
  lastViewEntity(viewTypeId, ViewEntity<T>::viewTypeShowCounter)

/**
 * Scans the given counter attribute on every entity and keeps pairs whose view type id matches. It
 * returns the entity with the highest counter; for counters 3 and 7 it returns the one holding 7.
 * If no entity has a matching counter, it falls back to the first ViewEntity whose view type has
 * that id.
 */
private fun <T, R : Comparable<*>> lastViewEntity(
  viewTypeId: ViewTypeId<T>,
  property: KProperty1<ViewEntity<T>, Pair<ViewTypeId<Any>, R>?>
): ViewEntity<T>? {
  @Suppress("UNCHECKED_CAST")
  return datomsForMask(null, property, null)
    .map { it.eid to it.value as Pair<ViewTypeId<T>, Long> }
    .filter { (_, vi) -> vi.first == viewTypeId }
    .maxBy { (_, vi) -> vi.second }
    ?.first
    ?.let { it.entity() as ViewEntity<T> }
    ?: ViewEntity::class.byEntityType().firstOrNull { it.viewType.id == viewTypeId } as? ViewEntity<T>
}


fun <T : LayoutEntity> lastFocusedEntity(c: KClass<T>): T? = lastLayoutEntity(c, LayoutEntity::focusCounter)

/**
 * Same scan as lastViewEntity, but it matches on the entity type of c and returns null when c has
 * no entity type. With no matching counter it falls back to the first entity of that type.
 */
private fun <T : LayoutEntity, M : LayoutEntity, R : Comparable<*>> lastLayoutEntity(
  c: KClass<T>,
  property: KProperty1<M, Pair<Int, R>?>
): T? {
  val windowEntityType = c.entityType() ?: return null
  @Suppress("UNCHECKED_CAST")
  return datomsForMask(null, property, null)
    .map { it.eid to it.value as Pair<Int, Long> }
    .filter { (_, vi) -> vi.first == windowEntityType }
    .maxBy { (_, vi) -> vi.second }
    ?.first
    ?.let { it.entity() as T }
    ?: c.byEntityType().firstOrNull()
}

fun LayoutEntity.window(): WindowEntity? {
  return if (this is WindowEntity) {
    this
  }
  else {
    parent?.window()
  }
}

fun <T : Entity> LayoutEntity.parentOrSelf(c: KClass<T>): T? {
  return if (c.isInstance(this)) {
    this as T
  }
  else {
    parent?.parentOrSelf(c)
  }
}

val LayoutEntity.isTool: Boolean get() = this is ViewEntity<*> && viewType.desc.defaultLocation != null

/**
 * Counters are updated before the parent walk, so the requested layout always gets the newest
 * value. Parents then get later values as the recursion climbs.
 */
fun ChangeScope.show(layout: LayoutEntity, showOpts: ShowOpts) {
  if (layout.isTool) {
    val position = (layout.parent as? TabGroupEntity)?.toToolPosition()
    log(FusLayoutToolEvents.ToolSelectedEvent, layout.reportedOwner(), position?.name)
  }
  if (showOpts.focus) {
    updateLayoutFocusCounter(layout)
  }
  updateLayoutShowCounter(layout)
  if (showOpts.bringWindowToFront) {
    // Deferred until the change has completed, and skipped when the kernel meta holds no
    // WindowManager.
    onComplete {
      val windowManager = it.meta[WindowManagerKernelKey]
      windowManager?.let {
        FrontendPlugin.findPluginScope().launch {
          bringWindowToFront(showOpts.window, windowManager)
        }
      }
    }
  }
  layout.parent?.let { parent ->
    show(parent, showOpts)
    // When the layout is already the parent's focused child, nothing is released, so its focused
    // subtree is kept.
    val currentChild = parent.focusedChild?.takeIfExists()
    if (currentChild != layout) {
      currentChild?.releaseFocusAllTheWayDown()
      parent.showChild(this, layout, showOpts)
    }
  }
}

fun ChangeScope.updateLayoutFocusCounter(layout: LayoutEntity) {
  val windowFocusCounter = focusedLayoutCounter.incrementAndGet()
  // focusCounter becomes null when the entity id has no entity type, which hides the layout from
  // lastFocusedEntity's counter scan.
  layout.focusCounter = layout.eid.entityType()?.let { it to windowFocusCounter }
  if (layout is ViewEntity<*>) {
    @Suppress("UNCHECKED_CAST")
    layout.viewTypeFocusCounter = (layout.viewType.id as ViewTypeId<Any>) to windowFocusCounter
  }
}

/**
 * Moves show recency from oldLayout to layout and clears oldLayout's. If oldLayout has no counter,
 * neither entity changes.
 */
fun ChangeScope.setLayoutShowCounterFromAnotherLayout(layout: LayoutEntity, oldLayout: LayoutEntity) {
  val newCounter = oldLayout.useCounter?.second
  if (newCounter != null) {
    updateLayoutShowCounter(layout, newCounter)
    updateLayoutShowCounter(oldLayout, null)
  }
}

fun ChangeScope.updateLayoutShowCounter(layout: LayoutEntity) {
  updateLayoutShowCounter(layout, useCounter.incrementAndGet())
}

/**
 * A null newCounter clears useCounter and, for views, viewTypeShowCounter too.
 */
private fun ChangeScope.updateLayoutShowCounter(layout: LayoutEntity, newCounter: Long?) {

  layout.useCounter = newCounter?.let { layout.eid.entityType()?.let { entityType -> entityType to newCounter } }
  if (layout is ViewEntity<*>) {
    @Suppress("UNCHECKED_CAST")
    val viewTypeId = layout.viewType.id as ViewTypeId<Any>
    layout.viewTypeShowCounter = if (newCounter != null) {
      viewTypeId to newCounter
    }
    else {
      null
    }
  }
}

fun ChangeScope.detach(layout: LayoutEntity) {
  // Runs before parent is cleared, because detachChild is reached through the parent reference.
  layout.parent?.detachChild(this, layout.eid)
  layout.parent = null
}

suspend fun closeTab(tab: TabEntity): ViewClosingResult = tab.viewClosingPolicy().closeFn()

/**
 * Unlike the ancestors property, it can start at the receiver, and it walks parents iteratively
 * instead of recursing.
 */
fun LayoutEntity.ancestors(includingSelf: Boolean = false): Sequence<LayoutEntity> =
  generateSequence(if (includingSelf) this else this.parent) { it.parent }

val LayoutEntity.isVisible: Boolean
  get() = parent?.let { it.isChildVisible(this) && it.isVisible } ?: true

/**
 * Does nothing when the window entity has no id or the manager cannot find that window. Focus and
 * front calls run on Dispatchers.Main.immediate.
 */
suspend fun bringWindowToFront(windowEntity: WindowEntity, windowManager: WindowManager) {
  val windowId = windowEntity.id
  if (windowId != null) {
    withContext(Dispatchers.Main.immediate) {
      windowManager.window(windowId)?.let { window ->
        if (logger.isDebugEnabled) {
          logger.debug("Bring ${window.windowId} with ${window.title} to front")
        }
        window.requestFocus()
        window.toFront()
      }
    }
  }
}
