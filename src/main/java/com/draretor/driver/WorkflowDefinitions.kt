package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.LogoutWorker
import com.draretor.driver.common.jvm.root.main.MainWorkflow
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorker

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

// Registers the main workflow and route workers as singletons in the root scope.
internal object WorkflowDefinitions : Function1<Module, Unit> {
  /**
   * Each bean is keyed by its exact class with no qualifier and no secondary types, so it resolves
   * only by that class, and a second unqualified definition of the same class would clash with it.
   */
  override fun invoke(module: Module) {
    val firstDefinition = MainWorkflowDefinition
    // Both flags false: this definition does not override an existing one and is created lazily on
    // first get, not at start.
    val firstOptions = module.makeOptions(false, false)
    val firstBean = BeanDefinition(module.rootScope,
        MainWorkflow::class, null, firstDefinition,
        Kind.Single, emptyList(), firstOptions)
    module.definitions.addDefinition(firstBean)
    // Because RouteApi is a Single, every definition resolving it from this scope shares one
    // instance.
    val secondDefinition = RouteApiDefinition
    val secondOptions = module.makeOptions(false, false)
    val secondBean = BeanDefinition(module.rootScope,
        RouteApi::class, null, secondDefinition,
        Kind.Single, emptyList(), secondOptions)
    module.definitions.addDefinition(secondBean)
    val thirdDefinition = PushRouteWorkerFactoryDefinition
    val thirdOptions = module.makeOptions(false, false)
    val thirdBean = BeanDefinition(module.rootScope,
        PushRouteWorker.Factory::class, null,
        thirdDefinition, Kind.Single, emptyList(), thirdOptions)
    module.definitions.addDefinition(thirdBean)
    val fourthDefinition = PullRouteWorkerFactoryDefinition
    val fourthOptions = module.makeOptions(false, false)
    val fourthBean = BeanDefinition(module.rootScope,
        PullRouteWorker.Factory::class, null,
        fourthDefinition, Kind.Single, emptyList(), fourthOptions)
    module.definitions.addDefinition(fourthBean)
    val fifthDefinition = LogoutWorkerFactoryDefinition
    val fifthOptions = module.makeOptions(false, false)
    val fifthBean = BeanDefinition(module.rootScope,
        LogoutWorker.Factory::class, null,
        fifthDefinition, Kind.Single, emptyList(), fifthOptions)
    module.definitions.addDefinition(fifthBean)
    val sixthDefinition = ApproveOrdersWorkerFactoryDefinition
    val sixthOptions = module.makeOptions(false, false)
    val sixthBean = BeanDefinition(module.rootScope,
        ApproveOrdersWorker.Factory::class,
        null, sixthDefinition, Kind.Single, emptyList(), sixthOptions)
    module.definitions.addDefinition(sixthBean)
  }
}
