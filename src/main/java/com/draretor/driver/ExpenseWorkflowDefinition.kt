/*
 * Koin definition that creates an ExpenseWorkflow around whichever OdometerWorkflow the same scope
 * provides. The definition parameters go unused.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseWorkflow
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExpenseWorkflowDefinition : Function2<Scope, DefinitionParameters, ExpenseWorkflow> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ExpenseWorkflow(scope.get<OdometerWorkflow>())
}
