/*
 * Declares the app's Koin dependency graph. The two databases, analytics and helper objects are
 * built once from the application context. Repositories take their DAOs from those shared database
 * singletons, and view models are created fresh on each injection, with constructor arguments
 * resolved by type.
 */
package com.branerex

import com.google.firebase.analytics.FirebaseAnalytics
import com.branerex.data.AppDatabase
import com.branerex.data.RecentPlaceRepository
import com.branerex.data.RecentPlaceRepositoryImpl
import com.branerex.data.RouteRepository
import com.branerex.data.RouteRepositoryImpl
import com.branerex.data.StopRepository
import com.branerex.data.StopRepositoryImpl
import com.branerex.data.TransitDatabase
import com.branerex.internet.LocationService
import com.branerex.internet.NativeGeocoder
import com.branerex.internet.LocationIQ
import com.branerex.utils.LocaleManager
import com.branerex.utils.PlayHelper
import com.branerex.viewmodels.HomeViewModel
import com.branerex.viewmodels.ItineraryDetailViewModel
import com.branerex.viewmodels.PlannerViewModel
import com.branerex.viewmodels.RouteDetailsViewModel
import com.branerex.viewmodels.RoutesViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Modules : Provides Koin bindings
 */
object Modules {

    /**
     * Every get() below is matched by type against these bindings, so each requested type needs a
     * binding here or resolution fails when the object is injected.
     */
    val appModule = module {

        // App database
        single { AppDatabase.buildDatabase(androidApplication()) }

        // Transit YGN
        single { TransitDatabase.buildDatabase(androidApplication()) }

        // Google Analytics
        single { FirebaseAnalytics.getInstance(androidApplication()) }
        single { PlayHelper(androidApplication()) }
        single { NativeGeocoder(androidApplication()) }
        single { LocaleManager(androidApplication()) }

        // Repositories
        single<StopRepository> {
            // The explicit type tells get() which database to resolve; as a single, one
            // TransitDatabase instance backs both stop and route repositories.
            val db: TransitDatabase = get()
            StopRepositoryImpl(db.stopDao(), db.routeStopJoinDao())
        }
        single<RouteRepository> {
            val db: TransitDatabase = get()
            // Both repositories receive routeStopJoinDao from the same database instance.
            RouteRepositoryImpl(db.routeDao(), db.routeStopJoinDao())
        }
        single<RecentPlaceRepository> {
            val db: AppDatabase = get()
            RecentPlaceRepositoryImpl(db.recentPlaceDao())
        }

        // Location Service
        factory<LocationService> {

            // Being a factory, every injection of LocationService gets a new LocationIQ instance.
            // NativeGeocoder is bound only under its own type.
            LocationIQ()
        }

        // View Models
        factory { HomeViewModel(get(), get()) }
        factory { RoutesViewModel(get(), get()) }
        factory {
            val vm = PlannerViewModel(get(), get(), get())
            // The locale is applied to the application context and then read back, so the flag is
            // computed once per new PlannerViewModel, reflecting the locale at that moment.
            vm.english = LocaleManager.isEnglish(get<LocaleManager>().setLocale(androidApplication()).resources)
            vm
        }
        factory { ItineraryDetailViewModel(get()) }
        factory { RouteDetailsViewModel(get(), get()) }
    }
}
