/*
 * Koin definition that builds the MenuWorkflow by resolving each of its thirteen collaborators
 * from the scope: twelve menu sub-workflows plus the DvirWorker factory. Each get runs that type's
 * own registered definition, so constructing the menu can in turn construct the sub-workflows and
 * everything they depend on.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.root.main.menu.MenuWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteWorkflow
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorkflow
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracWorkflow
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayWorkflow
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuWorkflowDefinition : Function2<Scope, DefinitionParameters, MenuWorkflow> {
  /**
   * Arguments are evaluated left to right and passed by position, so the sequence must follow
   * MenuWorkflow's constructor; every lookup uses the default unqualified binding with no
   * parameters, and any missing binding makes Koin throw before the menu is created. The
   * parameters passed to this definition are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MenuWorkflow = MenuWorkflow(scope.get(MessagesWorkflow::class,
      null, null), scope.get(DelayWorkflow::class,
      null, null), scope.get(ViewRouteWorkflow::class,
      null, null), scope.get(ExpenseWorkflow::class,
      null, null), scope.get(SelectNextStopWorkflow::class,
      null, null), scope.get(SkipStopWorkflow::class,
      null, null), scope.get(ViewActionsWorkflow::class,
      null, null), scope.get(BuildRouteWorkflow::class,
      null, null), scope.get(CreatePickupWorkflow::class,
      null, null), scope.get(LocationPhotoWorkflow::class,
      null, null), scope.get(DatatracWorkflow::class,
      null, null), scope.get(SupportFormWorkflow::class,
      null, null), scope.get(DvirWorker.Factory::class, null,
      null))
}
