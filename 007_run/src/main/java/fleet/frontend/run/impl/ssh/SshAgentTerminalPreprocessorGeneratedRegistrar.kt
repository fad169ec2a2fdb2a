/*
 * Registers the preprocessor's schema by listing its three supertypes and reusing the order
 * attribute of RunTerminalPreprocessor instead of declaring a new one, then returns a factory
 * holding that attribute's id.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import fleet.frontend.run.api.terminal.RunTerminalPreprocessor

object SshAgentTerminalPreprocessorGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunTerminalPreprocessor::class)
    RTsuperclass(this, SshAgentTerminalPreprocessor::class)
    RTfindAttribute(this, RunTerminalPreprocessor::order)
    ?.let { old ->
      RTaddPropertyToAttribute(this, old, SshAgentTerminalPreprocessor::order)
    }

    // The !! requires the supertype to have registered the order attribute already; otherwise
    // registration throws.
    return SshAgentTerminalPreprocessorGeneratedSchema(RTfindAttribute(this, RunTerminalPreprocessor::order)!!.toLong())
  }
}
