package com.draretor.driver.common.android.data.db

import android.database.Cursor
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.route.Item

/**
 * The implementation that Room.databaseBuilder loads for AppDatabase (Room looks up
 * "<database>_Impl"). The build runs no Room annotation processor, so it is written here: one
 * table, item, whose list and BigDecimal columns go through Converters.
 */
class AppDatabase_Impl : AppDatabase() {

    private val converters = Converters()

    private val itemDao: ItemDao by lazy { ItemDaoImpl() }

    override fun itemDao(): ItemDao = itemDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS item (id INTEGER NOT NULL, orderId INTEGER NOT NULL, " +
                        "partNumber TEXT, description TEXT, lineCode TEXT, quantity INTEGER NOT NULL, " +
                        "returnableQuantity INTEGER NOT NULL, orderedQuantity INTEGER, backorderedQuantity INTEGER, " +
                        "price TEXT NOT NULL, weight TEXT, unitOfMeasure TEXT, napaBarcodes TEXT NOT NULL, " +
                        "partKitIds TEXT, PRIMARY KEY(id))"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS item")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(RoomOpenHelper(config, delegate, "item-1", "item-1"))
                .build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "item")

    override fun clearAllTables() {
        assertNotMainThread()
        openHelper.writableDatabase.execSQL("DELETE FROM item")
    }

    private inner class ItemDaoImpl : ItemDao {
        override fun getAll(): List<Item> = read("SELECT * FROM item", emptyArray())

        override fun loadAllByOrderIds(orderIds: List<Long>): List<Item> = read(
            "SELECT * FROM item WHERE orderId IN (${orderIds.joinToString(",") { "?" }})",
            orderIds.toTypedArray()
        )

        override fun insertAll(items: List<Item>) {
            assertNotSuspendingTransaction()
            runInTransaction {
                compileStatement(
                    "INSERT INTO item (id, orderId, partNumber, description, lineCode, quantity, " +
                        "returnableQuantity, orderedQuantity, backorderedQuantity, price, weight, unitOfMeasure, " +
                        "napaBarcodes, partKitIds) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                ).use { statement ->
                items.forEach { item ->
                    statement.clearBindings()
                    listOf<Any?>(
                        item.id, item.orderId, item.partNumber, item.description, item.lineCode, item.quantity,
                        item.returnableQuantity, item.orderedQuantity, item.backorderedQuantity,
                        converters.fromBigDecimal(item.price), converters.fromBigDecimal(item.weight),
                        item.unitOfMeasure, converters.fromBarcodes(item.napaBarcodes),
                        converters.fromInts(item.partKitIds)
                    ).forEachIndexed { index, value ->
                        when (value) {
                            null -> statement.bindNull(index + 1)
                            is Number -> statement.bindLong(index + 1, value.toLong())
                            else -> statement.bindString(index + 1, value.toString())
                        }
                    }
                    statement.executeInsert()
                }
                }
            }
        }

        override fun deleteAll() {
            assertNotSuspendingTransaction()
            openHelper.writableDatabase.execSQL("DELETE FROM item")
        }

        private fun read(sql: String, args: Array<out Any?>): List<Item> {
            assertNotSuspendingTransaction()
            return query(SimpleSQLiteQuery(sql, args)).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.toItem() else null }.toList()
            }
        }

        private fun Cursor.toItem() = Item(
            getLong(getColumnIndexOrThrow("id")),
            getLong(getColumnIndexOrThrow("orderId")),
            text("partNumber"),
            text("description"),
            text("lineCode"),
            getLong(getColumnIndexOrThrow("quantity")),
            getLong(getColumnIndexOrThrow("returnableQuantity")),
            text("orderedQuantity")?.toInt(),
            text("backorderedQuantity")?.toInt(),
            converters.toBigDecimal(text("price"))!!,
            converters.toBigDecimal(text("weight")),
            text("unitOfMeasure"),
            converters.toBarcodes(text("napaBarcodes"))!!,
            converters.toInts(text("partKitIds"))
        )

        private fun Cursor.text(column: String): String? =
            getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
    }
}
