/*
 * Room database base that registers Converters for column types and exposes the item DAO.
 */
package com.draretor.driver.common.android.data.db

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao

@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
}
