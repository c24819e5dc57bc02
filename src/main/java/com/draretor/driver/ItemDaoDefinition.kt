package com.draretor.driver

import com.draretor.driver.common.android.data.db.AppDatabase
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ItemDaoDefinition : Function2<Scope, DefinitionParameters, ItemDao> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): ItemDao {
    // The DAO comes from the AppDatabase in scope, and itemDao() is called on every resolution.
    return s.get<AppDatabase>(null, null).itemDao()
  }
 }
