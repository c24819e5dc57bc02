/*
 * Declares a Koin module that registers menu workflows, their worker factories and a
 * Retrofit-backed BuildRouteApi as singletons. Each single block runs on first lookup, and its
 * result is then reused for every later request of that type. Constructor arguments are filled by
 * get(), which Koin resolves from the parameter's declared type. Every such type must be
 * registered in this or another loaded module, or resolution fails at runtime. Because lookup is
 * lazy, the order of the blocks does not matter.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.MenuWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteScanParser
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitNapaRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitOreillyRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorker
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorkflow
import com.draretor.driver.common.jvm.root.main.menu.createpickup.SearchCustomersWorker
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracWorkflow
import com.draretor.driver.common.jvm.root.main.menu.datatrac.SubmitDatatracPasswordWorker
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayWorkflow
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseWorkflow
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakWorkflow
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow

import org.koin.dsl.module

import retrofit2.Retrofit

val WorkflowsModule = module {
    // Koin matches each of the thirteen get() calls to the MenuWorkflow constructor parameter at
    // that position, by type, so a new parameter needs only a matching registration somewhere.
    single {
        MenuWorkflow(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single {
        DatatracWorkflow(
            get(),
            get()
        )
    }

    // Entries written without a constructor call are used as existing values, so single registers
    // that one instance rather than building a new one.
    single {
        SelectItemsWorkflow
    }

    single {
        ComplexSelectItemsWorkflow
    }

    single {
        DelayWorkflow
    }

    single {
        ExpenseWorkflow(
            get()
        )
    }

    single {
        ViewRouteWorkflow(
            get()
        )
    }

    single {
        BreakWorkflow(
            get(),
            get()
        )
    }

    single {
        SelectNextStopWorkflow
    }

    single {
        SkipStopWorkflow
    }

    single {
        ViewActionsWorkflow
    }

    single {
        SupportFormWorkflow(
            get()
        )
    }

    single {
        BuildRouteWorkflow(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Has no dependencies, so it is constructed directly.
    single {
        BuildRouteScanParser()
    }

    // These factories, not the workers they produce, are the singletons; each factory takes one
    // dependency resolved by type.
    single {
        SubmitNapaRouteWorker.Factory(
            get()
        )
    }

    single {
        SubmitOreillyRouteWorker.Factory(
            get()
        )
    }

    single {
        SubmitDatatracPasswordWorker.Factory(
            get()
        )
    }

    single {
        SearchCustomersWorker.Factory(
            get()
        )
    }

    single {
        CreatePickupWorker.Factory(
            get()
        )
    }

    single {
        CreatePickupWorkflow(
            get(),
            get(),
            get(),
            get()
        )
    }

    // Retrofit.create builds the API implementation from the registered Retrofit instance, so a
    // Retrofit definition must be loaded before this is first resolved.
    single { get<Retrofit>().create(BuildRouteApi::class.java) }
}
