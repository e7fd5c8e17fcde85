package com.bribevan.androidradio.common.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.bribevan.domain.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

private const val TAG = "asSafeLiveData"

/** The flow as LiveData; an error in the flow is logged and ends it instead of crashing. */
fun <T> Flow<T>.asSafeLiveData(): LiveData<T> =
    catch { e -> Logger.e("Error in flow", e, TAG) }.asLiveData()
