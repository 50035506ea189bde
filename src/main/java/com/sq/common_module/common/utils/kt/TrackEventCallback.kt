/*
 * Network callback for trace requests: success data is ignored and failures use NetCallBack's
 * default.
 */
package com.sq.common_module.common.utils.kt

import com.sq.common_module.common.utils.http.NetCallBack

class TrackEventCallback : NetCallBack<List<String>?> {
    override fun onSuccess(data: List<String>?) {

    }

    override fun onFail(e: Throwable) {
        super.onFail(e)
    }
}
