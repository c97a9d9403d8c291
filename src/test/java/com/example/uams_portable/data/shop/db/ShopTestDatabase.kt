package com.example.uams_portable.data.shop.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider

/** The app's database class with the app's migrations, kept in memory for one test. */
fun inMemoryShopDatabase(): UamsShopDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), UamsShopDatabase::class.java)
        .addMigrations(*ShopMigrations.ALL)
        .build()
