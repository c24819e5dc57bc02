/*
 * Builds the Room database named "APP_DATABASE" as a Koin definition, taking the context from the
 * scope and ignoring any definition parameters.
 */
package com.draretor.driver

import androidx.room.Room
import com.draretor.driver.common.android.data.db.AppDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDatabaseDefinition : (Scope, DefinitionParameters) -> AppDatabase {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AppDatabase {

        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // and recreates the tables, so stored rows are lost rather than the build failing.
        return Room.databaseBuilder(
            scope.get(),
            AppDatabase::class.java,
            "APP_DATABASE"
        )
            .fallbackToDestructiveMigration()
            .build()
    }
}
