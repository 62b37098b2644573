/*
 * Supplies one DAO per app process, built on the application context, so every injection point,
 * FileHelper's entry point included, shares that same instance.
 */
package com.app.module.di

import android.content.Context
import com.app.module.data.local.DAO
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    @Provides
    @Singleton
    fun provideDAO(@ApplicationContext context: Context): DAO = DAO(context)
}
