package com.draretor.driver

import android.app.Application
import org.koin.core.context.startKoin

/**
 * Starts Koin's global context with the declaration built for this application; Koin rejects a
 * second start.
 */
object DriverKoin {

    fun start(application: Application) {
        startKoin(appDeclaration = driverKoinDeclaration(application))
    }
}
