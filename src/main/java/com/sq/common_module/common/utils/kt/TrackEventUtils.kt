/*
 * Injectable helper that logs each event name and sends it through repository.userTrace via
 * handleRequest, with one lazily created TrackEventCallback shared by every request.
 */
package com.sq.common_module.common.utils.kt

import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import javax.inject.Inject

class TrackEventUtils @Inject constructor(
    private val repository: CommonRepository
){
    private val callback:TrackEventCallback by lazy {
        TrackEventCallback()
    }
    fun onEvent(event:String){
        L.w("wolf", "onEvent $event")
        handleRequest(repository.userTrace(event), null, callback)
    }
}
