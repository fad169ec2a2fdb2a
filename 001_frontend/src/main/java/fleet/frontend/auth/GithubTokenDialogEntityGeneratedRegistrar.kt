/*
 * Registers the database schema of GithubTokenDialogEntity and returns the schema object that
 * carries the ids of the nine attributes its entities use. Supertypes are named first. Next, each
 * of the nine properties is attached to its attribute when that attribute is found. Then the
 * dialog's own three attributes are declared, and finally every id is looked up for the schema.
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

object GithubTokenDialogEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The order runs from LegacyEntity through the action-owner, retractable, layout and dialog
    // types down to the dialog type itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    RTsuperclass(GithubTokenDialogEntity::class)
    // A null lookup only skips the attaching step, and no error is raised at this point.
    RTfindAttribute(GithubTokenDialogEntity::errorMessage)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::errorMessage)
    }
    RTfindAttribute(GithubTokenDialogEntity::isLoginWithTokenEnabled)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::isLoginWithTokenEnabled)
    }
    RTfindAttribute(GithubTokenDialogEntity::validationInProgress)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::validationInProgress)
    }
    // Inherited attributes are looked up by the owning interface's property, such as
    // DialogEntity::closeOn, but are attached under the dialog's own property, so both references
    // reach one attribute.
    RTfindAttribute(DialogEntity::closeOn)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::closeOn)
    }
    RTfindAttribute(DialogEntity::defaultAction)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::defaultAction)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::focusPolicy)
    }
    RTfindAttribute(LayoutEntity::parent)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, GithubTokenDialogEntity::useCounter)
    }
    // Only the three properties new in this type are declared here, each with the same flag set
    // that GitAccountManager's globalUsers uses; the six inherited ones are not declared in this
    // registrar.
    RTdeclareAttribute(GithubTokenDialogEntity::errorMessage,
                       "fleet.frontend.auth.GithubTokenDialogEntity/errorMessage",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(GithubTokenDialogEntity::isLoginWithTokenEnabled,
                       "fleet.frontend.auth.GithubTokenDialogEntity/isLoginWithTokenEnabled",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(GithubTokenDialogEntity::validationInProgress,
                       "fleet.frontend.auth.GithubTokenDialogEntity/validationInProgress",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Every !! assumes the attribute exists by now: the own three through the declarations above,
    // and the inherited six must exist before this runs. A missing one throws NullPointerException
    // here.
    return GithubTokenDialogEntityGeneratedSchema(
      errorMessageAttr = RTfindAttribute(GithubTokenDialogEntity::errorMessage)!!.toLong(),
      isLoginWithTokenEnabledAttr = RTfindAttribute(GithubTokenDialogEntity::isLoginWithTokenEnabled)!!.toLong(),
      validationInProgressAttr = RTfindAttribute(GithubTokenDialogEntity::validationInProgress)!!.toLong(),
      closeOnAttr = RTfindAttribute(DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(DialogEntity::focusPolicy)!!.toLong(),
      parentAttr = RTfindAttribute(LayoutEntity::parent)!!.toLong(),
      focusCounterAttr = RTfindAttribute(LayoutEntity::focusCounter)!!.toLong(),
      useCounterAttr = RTfindAttribute(LayoutEntity::useCounter)!!.toLong(),
    )
  }
}
