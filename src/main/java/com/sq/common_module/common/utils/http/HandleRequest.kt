package com.sq.common_module.common.utils.http

import com.sq.common_module.common.bean.BaseResponse
import com.sq.common_module.common.widget.LoadingDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

const val SUCCESS_CODE = 200

/** An envelope with a code other than SUCCESS_CODE. */
class ApiException(val code: Int, msg: String?) : RuntimeException(msg)

fun <T> BaseResponse<T>.orThrow(): BaseResponse<T> = if (code == SUCCESS_CODE) this else throw ApiException(code, msg)

/**
 * Runs the call off the main thread and answers on it: success code → onSuccess(data), any other
 * code or an error → onFail. The loading dialog, if given, is dismissed when the call ends.
 */
fun <T> handleRequest(observable: Observable<out BaseResponse<T>>, loading: LoadingDialog?, callBack: NetCallBack<T>) {
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { loading?.dismissDialog() }
        .subscribe({ callBack.onSuccess(it.orThrow().data) }, { callBack.onFail(it) })
}
