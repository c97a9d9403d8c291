package com.example.uams_portable.data.shop.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.UamsApplication

/** The app's database class with the app's migrations, kept in memory for one test. */
fun inMemoryShopDatabase(): UamsShopDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), UamsShopDatabase::class.java)
        .addMigrations(*ShopMigrations.ALL)
        .build()

/** Closes the app's database, a static that outlives one test, so that the next test opens its own. */
fun forgetAppDatabase() {
    ApplicationProvider.getApplicationContext<UamsApplication>().database.close()
    UamsShopDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
