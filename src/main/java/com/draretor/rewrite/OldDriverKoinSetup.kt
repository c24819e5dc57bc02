package com.draretor.rewrite

import android.app.Application
import android.content.Context
import com.draretor.driver.common.android.platform.AndroidAnalyticsKeys
import com.draretor.driver.common.android.platform.AndroidBeeper
import com.draretor.driver.common.android.platform.AndroidLocationUtil
import com.draretor.driver.common.android.platform.AndroidLocationWorker
import com.draretor.driver.common.android.platform.AndroidScannerManager
import com.draretor.driver.common.android.platform.AndroidTranslator
import com.draretor.driver.common.android.platform.AndroidUriHelper
import com.draretor.driver.common.android.platform.AndroidViber
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.Beeper
import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.ScannerManager
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.root.main.LocationWorker
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.module

/**
 * Implements (KoinApplication) -> Unit, so an instance can be passed wherever a KoinApplication
 * configuration block is expected. It only registers definitions and creates none of them.
 */
class OldDriverKoinSetup(
    private val application: Application
) : (KoinApplication) -> Unit {
    override fun invoke(
        startKoin: KoinApplication
    ) {
        // Level.NONE turns off Koin's own logging.
        startKoin.printLogger(
            level = Level.NONE
        )

        // Registers the application as the Context that the get(Context::class) calls below
        // resolve to. Without it, each of those calls fails when the instance is first requested.
        startKoin.androidContext(
            application
        )

        // Every definition here uses override = false. If the same type is declared again in any
        // of these modules, Koin rejects it when the modules load instead of silently replacing
        // the earlier definition.
        startKoin.modules(
            oldDriverModule1,
            oldDriverModule2,
            oldDriverModule3,
            oldDriverModule4,
            oldDriverModule5,
            module {
                // createdAtStart = false makes each single lazy. It is built on the first get and
                // reused afterwards, so a failing definition shows up only when that type is first
                // requested, not at startup.
                single<NotificationManager>(
                    createdAtStart = false,
                    override = false,
                    definition = oldDriverFunction1
                )

                single<ScannerManager>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidScannerManager(
                        get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<Viber>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidViber(
                        get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<Beeper>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidBeeper(
                        get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<LocationUtil>(
                    createdAtStart = false,
                    override = false
                ) {
                    // No constructor call and no Context are needed here. The same instance is
                    // handed out as is.
                    AndroidLocationUtil
                }

                single<Translator>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidTranslator(
                        get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<UriHelper>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidUriHelper(
                        context = get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<AnalyticsKeys>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidAnalyticsKeys
                }

                // The factory is the singleton, not the worker. It holds the application Context
                // rather than any shorter-lived one.
                single<LocationWorker.Factory>(
                    createdAtStart = false,
                    override = false
                ) {
                    AndroidLocationWorker.Factory(
                        context = get(
                            clazz = Context::class,
                            qualifier = null,
                            parameters = null
                        )
                    )
                }

                single<TakePhotoWorker.Factory>(
                    createdAtStart = false,
                    override = false,
                    definition = oldDriverFunction10
                )

                single<DvirWorker.Factory>(
                    createdAtStart = false,
                    override = false,
                    definition = oldDriverFunction11
                )

                single<ExternalProductsSearcher>(
                    createdAtStart = false,
                    override = false,
                    definition = oldDriverFunction12
                )
            }
        )
    }
}
