/*
 * Assembles an InlineTaskWorkflow.Factory holding one workflow per inline task kind.
 * TextPromptWorkflow, SelectWorkflow, ViewTextWorkflow, CodWorkflow, SummaryWorkflow and
 * WaitTimeWorkflow are passed as object declarations, while IdScanWorkflow and DvirWorkflow are
 * built here from factories and services resolved in the scope. CollectNameWorkflow is fetched
 * from the scope rather than referenced directly, so its registered definition decides which
 * instance is used.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.root.main.route.stop.task.cod.CodWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.DvirWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.GetStopVehiclesWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.GetMostRecentIdScanWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScanWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.select.SelectWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.textprompt.TextPromptWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.viewtext.ViewTextWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.waittime.WaitTimeWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InlineTaskWorkflowFactoryDefinition : (Scope, DefinitionParameters) -> InlineTaskWorkflow.Factory {
	/**
	 * Scope lookups run in argument order: GetMostRecentIdScanWorker.Factory and
	 * NotificationManager first, then the two DVIR dependencies, then CollectNameWorkflow; a
	 * missing registration among them aborts creation of the whole factory.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): InlineTaskWorkflow.Factory = InlineTaskWorkflow.Factory(
		textPromptWorkflow = TextPromptWorkflow,
		selectWorkflow = SelectWorkflow,
		viewTextWorkflow = ViewTextWorkflow,
		codWorkflow = CodWorkflow,
		idScanWorkflow = IdScanWorkflow(
			getMostRecentIdScanWorkerFactory = scope.get<GetMostRecentIdScanWorker.Factory>(),
			notificationManager = scope.get<NotificationManager>()
		),
		dvirWorkflow = DvirWorkflow(
			getStopVehiclesWorkerFactory = scope.get<GetStopVehiclesWorker.Factory>(),
			dvirWorker = scope.get<DvirWorker.Factory>()
		),
		collectNameWorkflow = scope.get<CollectNameWorkflow>(),
		summaryWorkflow = SummaryWorkflow,
		waitTimeWorkflow = WaitTimeWorkflow
	)
}
