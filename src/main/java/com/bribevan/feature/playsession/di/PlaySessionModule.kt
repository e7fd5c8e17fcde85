package com.bribevan.feature.playsession.di

import com.bribevan.feature.playsession.PlaySession
import com.bribevan.feature.playsession.impl.PlaySessionStorage
import com.bribevan.feature.playsession.impl.RealPlaySession
import com.bribevan.feature.playsession.impl.RealPlaySessionStorage
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playSessionModule = module {
    single<PlaySessionStorage> {
        // The preferences file is private to this app. Renaming it leaves previously saved session
        // data under the old name.
        RealPlaySessionStorage(
            androidContext().getSharedPreferences("bribevan.play_session", android.content.Context.MODE_PRIVATE),
            get<Json>()
        )
    }
    single<PlaySession> {
        RealPlaySession(get())
    }
}
