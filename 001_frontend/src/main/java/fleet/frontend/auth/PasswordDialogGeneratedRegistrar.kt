/*
 * Registers the PasswordDialog entity type with a rhizomedb SchemaBuilder and returns the factory
 * for its instances. First it names the type's supertypes, ending with PasswordDialog itself. Next
 * it binds each property to an attribute id wherever a lookup finds one. It then declares the five
 * attributes PasswordDialog owns, each under a "type/property" name, and finally packs every
 * resolved id into a PasswordDialogGeneratedSchema. That last step dereferences each lookup with
 * !!, so it throws a NullPointerException if any of the eleven attributes cannot be resolved by
 * then.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.LayoutEntity

/**
 * A singleton with no state of its own. registerSchema runs with the SchemaBuilder as receiver,
 * and its result is the EntityFactory used to create PasswordDialog instances.
 */
public object PasswordDialogGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are listed from the most general to PasswordDialog itself, so the builder sees
    // every type whose properties PasswordDialog carries.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    RTsuperclass(PasswordDialog::class)
    // Each binding is guarded by ?.let: if RTfindAttribute returns null for a property, the
    // binding is silently skipped rather than failing. For example, a header attribute that cannot
    // be found yet leaves header unbound here.
    RTfindAttribute(PasswordDialog::header)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::header)
    }
    RTfindAttribute(PasswordDialog::text)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::text)
    }
    RTfindAttribute(PasswordDialog::login)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::login)
    }
    RTfindAttribute(PasswordDialog::credentialsCallback)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::credentialsCallback)
    }
    RTfindAttribute(PasswordDialog::allowEmptyPassword)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::allowEmptyPassword)
    }
    // Inherited properties are looked up through their declaring type (DialogEntity or
    // LayoutEntity) and bound to PasswordDialog's overriding property. PasswordDialog therefore
    // reuses those attribute ids, and no attribute for them is declared in this method.
    RTfindAttribute(DialogEntity::defaultAction)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::defaultAction)
    }
    RTfindAttribute(DialogEntity::closeOn)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::closeOn)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::focusPolicy)
    }
    RTfindAttribute(LayoutEntity::parent)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, PasswordDialog::useCounter)
    }
    // Only the five properties that PasswordDialog itself introduces are declared. Each name is
    // the fully qualified type, a slash, then the property. Every flag is off except isRefToMany.
    RTdeclareAttribute<PasswordDialog, Boolean>(PasswordDialog::allowEmptyPassword,
        "fleet.frontend.auth.PasswordDialog/allowEmptyPassword", RTSchemaConstructor(isIndexed =
        false, isUnique = false, isComponent = false, isComponentModifiable = false, isCascadeDelete
        = false, isRefBackKey = false, isRefToMany = true, isRefToManyModifiable = false))
    RTdeclareAttribute<PasswordDialog, CredentialsCallback>(PasswordDialog::credentialsCallback,
        "fleet.frontend.auth.PasswordDialog/credentialsCallback", RTSchemaConstructor(isIndexed =
        false, isUnique = false, isComponent = false, isComponentModifiable = false, isCascadeDelete
        = false, isRefBackKey = false, isRefToMany = true, isRefToManyModifiable = false))
    RTdeclareAttribute<PasswordDialog, String>(PasswordDialog::header,
        "fleet.frontend.auth.PasswordDialog/header", RTSchemaConstructor(isIndexed = false, isUnique
        = false, isComponent = false, isComponentModifiable = false, isCascadeDelete = false,
        isRefBackKey = false, isRefToMany = true, isRefToManyModifiable = false))
    // login and text pass isRefToMany = false, unlike allowEmptyPassword, credentialsCallback and
    // header, which pass true.
    RTdeclareAttribute<PasswordDialog, String>(PasswordDialog::login,
        "fleet.frontend.auth.PasswordDialog/login", RTSchemaConstructor(isIndexed = false, isUnique
        = false, isComponent = false, isComponentModifiable = false, isCascadeDelete = false,
        isRefBackKey = false, isRefToMany = false, isRefToManyModifiable = false))
    RTdeclareAttribute<PasswordDialog, String>(PasswordDialog::text,
        "fleet.frontend.auth.PasswordDialog/text", RTSchemaConstructor(isIndexed = false, isUnique =
        false, isComponent = false, isComponentModifiable = false, isCascadeDelete = false,
        isRefBackKey = false, isRefToMany = false, isRefToManyModifiable = false))
    // Every attribute id is resolved again and widened to Long for storage. Inherited ids come
    // from the supertype property, own ids from PasswordDialog's property, matching the lookups
    // used for binding above.
    return PasswordDialogGeneratedSchema(
      focusCounterAttr = RTfindAttribute(LayoutEntity::focusCounter)!!.toLong(),
      parentAttr = RTfindAttribute(LayoutEntity::parent)!!.toLong(),
      useCounterAttr = RTfindAttribute(LayoutEntity::useCounter)!!.toLong(),
      closeOnAttr = RTfindAttribute(DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(DialogEntity::focusPolicy)!!.toLong(),
      allowEmptyPasswordAttr =
          RTfindAttribute(PasswordDialog::allowEmptyPassword)!!.toLong(),
      credentialsCallbackAttr =
          RTfindAttribute(PasswordDialog::credentialsCallback)!!.toLong(),
      headerAttr = RTfindAttribute(PasswordDialog::header)!!.toLong(),
      loginAttr = RTfindAttribute(PasswordDialog::login)!!.toLong(),
      textAttr = RTfindAttribute(PasswordDialog::text)!!.toLong(),
    )
  }
}
