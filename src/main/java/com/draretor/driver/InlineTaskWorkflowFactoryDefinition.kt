/*
 * Wires the InlineTaskWorkflow.Factory for Koin from nine child workflows. Six of them (text
 * prompt, select, view text, cod, summary, wait time) are referenced as objects and need nothing
 * from the scope. The ID scan and DVIR workflows are constructed on each invoke from scope
 * lookups. CollectNameWorkflow comes straight from the scope, the same lookup the fullscreen
 * signature workflow uses.
 */
package com.draretor.driver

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
     * The lookups for GetMostRecentIdScanWorker.Factory, NotificationManager,
     * GetStopVehiclesWorker.Factory, DvirWorker.Factory and CollectNameWorkflow must all succeed,
     * or scope.get throws. Parameters are ignored, so every caller of this definition gets
     * identically wired children.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InlineTaskWorkflow.Factory =
        InlineTaskWorkflow.Factory(
            textPromptWorkflow = TextPromptWorkflow,
            selectWorkflow = SelectWorkflow,
            viewTextWorkflow = ViewTextWorkflow,
            codWorkflow = CodWorkflow,
            idScanWorkflow = IdScanWorkflow(
                getMostRecentIdScanWorkerFactory = scope.get<GetMostRecentIdScanWorker.Factory>(),
                notificationManager = scope.get<NotificationManager>(),
            ),
            dvirWorkflow = DvirWorkflow(
                getStopVehiclesWorkerFactory = scope.get<GetStopVehiclesWorker.Factory>(),
                dvirWorker = scope.get<DvirWorker.Factory>()
            ),
            collectNameWorkflow = scope.get<CollectNameWorkflow>(),
            summaryWorkflow = SummaryWorkflow,
            waitTimeWorkflow = WaitTimeWorkflow,
        )
}
