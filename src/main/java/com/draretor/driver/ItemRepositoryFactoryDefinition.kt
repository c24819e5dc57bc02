package com.draretor.driver

import com.draretor.driver.common.android.data.item.AndroidItemRepository
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ItemRepositoryFactoryDefinition : Function2<Scope, DefinitionParameters, ItemRepository.Factory> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): ItemRepository.Factory {
    // Binds the Android repository factory to the common ItemRepository.Factory type and hands it
    // the ItemDao from this scope.
    return AndroidItemRepository.Factory(s.get<ItemDao>(null, null))
  }
 }
