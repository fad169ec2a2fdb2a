/*
 * Backs ViewEntity with values stored in the entity database: each property reads through RTget
 * and writes through RTset, using an attribute id held in ViewEntityGeneratedSchema. It covers the
 * tab properties parent, focusCounter and useCounter as well as the view's own. The type parameter
 * T is never stored and only shapes the casts, so views of every location type are one class at
 * runtime.
 */
package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.SharedLayoutId
import fleet.navigation.common.api.ViewTypeId
import noria.NoriaContext

/**
 * Casts to generic types here test only the raw class. ViewTypeEntity<T>, NavigationSupport<T> and
 * Pair<EID, Long> accept any type arguments, so a wrong one surfaces only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
class ViewEntityGeneratedImpl<T>(eid: Int, initialized: Boolean, val entitySchema: ViewEntityGeneratedSchema) :
  BaseEntity(eid, ViewEntity::class, initialized), ViewEntity<T> {
  /**
   * parent, focusCounter and useCounter override members inherited through TabEntity. Their
   * attributes are looked up, not declared, by ViewEntityGeneratedRegistrar.
   */
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.focusCounterAttr, value)
    }
  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.useCounterAttr, value)
    }
  /**
   * viewType is non-null, so reading it before it is set fails the cast.
   */
  override var viewType: ViewTypeEntity<T>
    get() = RTget(this, entitySchema.viewTypeAttr) as ViewTypeEntity<T>
    set(value) {
      RTset(this, entitySchema.viewTypeAttr, value)
    }
  /**
   * Null when the view has no entity of its own.
   */
  override var userEntity: Entity?
    get() = RTget(this, entitySchema.userEntityAttr) as Entity?
    set(value) {
      RTset(this, entitySchema.userEntityAttr, value)
    }
  override var renderer: @Composable (NoriaContext, RenderOptions) -> Unit
    // A composable lambda fails a cast to a function type (its arity check), so it is read unchecked.
    get() = uncheckedCast(RTget(this, entitySchema.rendererAttr))
    set(value) {
      RTset(this, entitySchema.rendererAttr, value)
    }
  override var headerDescriptor: ViewHeaderDescriptor
    get() = RTget(this, entitySchema.headerDescriptorAttr) as ViewHeaderDescriptor
    set(value) {
      RTset(this, entitySchema.headerDescriptorAttr, value)
    }
  override var closingPolicyDescriptor: ViewClosingPolicyDescriptor
    get() = RTget(this, entitySchema.closingPolicyDescriptorAttr) as ViewClosingPolicyDescriptor
    set(value) {
      RTset(this, entitySchema.closingPolicyDescriptorAttr, value)
    }
  override var statusBarDescriptor: ViewStatusBarDescriptor
    get() = RTget(this, entitySchema.statusBarDescriptorAttr) as ViewStatusBarDescriptor
    set(value) {
      RTset(this, entitySchema.statusBarDescriptorAttr, value)
    }
  /**
   * This cast checks only that the value is a Function0. What it returns is not tested against T
   * here, so a getter of another location type is not caught on read.
   */
  override var stateGetter: () -> T
    get() = RTget(this, entitySchema.stateGetterAttr) as () -> T
    set(value) {
      RTset(this, entitySchema.stateGetterAttr, value)
    }
  override var persistentStateGetter: () -> T?
    get() = RTget(this, entitySchema.persistentStateGetterAttr) as () -> T?
    set(value) {
      RTset(this, entitySchema.persistentStateGetterAttr, value)
    }
  override var navigatorFactory: NavigationSupport<T>
    get() = RTget(this, entitySchema.navigatorFactoryAttr) as NavigationSupport<T>
    set(value) {
      RTset(this, entitySchema.navigatorFactoryAttr, value)
    }
  override var actionContextBuilder: (FocusDataContext.() -> Unit)?
    get() = RTget(this, entitySchema.actionContextBuilderAttr) as (FocusDataContext.() -> Unit)?
    set(value) {
      RTset(this, entitySchema.actionContextBuilderAttr, value)
    }
  override var sharedId: SharedLayoutId?
    get() = RTget(this, entitySchema.sharedIdAttr) as SharedLayoutId?
    set(value) {
      RTset(this, entitySchema.sharedIdAttr, value)
    }
  /**
   * saveSensitive and displayName are non-null, so a missing value fails the cast.
   */
  override var saveSensitive: Boolean
    get() = RTget(this, entitySchema.saveSensitiveAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.saveSensitiveAttr, value)
    }
  override var displayName: String
    get() = RTget(this, entitySchema.displayNameAttr) as String
    set(value) {
      RTset(this, entitySchema.displayNameAttr, value)
    }
  /**
   * Only Pair is tested; the ViewTypeId and Long inside are not checked until they are read.
   */
  override var viewTypeFocusCounter: Pair<ViewTypeId<Any>, Long>?
    get() = RTget(this, entitySchema.viewTypeFocusCounterAttr) as Pair<ViewTypeId<Any>, Long>?
    set(value) {
      RTset(this, entitySchema.viewTypeFocusCounterAttr, value)
    }
  override var viewTypeShowCounter: Pair<ViewTypeId<Any>, Long>?
    get() = RTget(this, entitySchema.viewTypeShowCounterAttr) as Pair<ViewTypeId<Any>, Long>?
    set(value) {
      RTset(this, entitySchema.viewTypeShowCounterAttr, value)
    }
}

/**
 * T is erased, so this cast performs no runtime test. The renderer getter relies on this to return
 * the stored composable lambda as it is.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
