/*
 * Runs a blocking function on RxJava's IO scheduler and hands its result, or any exception it
 * throws, to callbacks on the Android main thread.
 */
package io.token.talk.base.business.utils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 封装RxJava 耗时放到IO线程执行
 */
class RxJavaUtils<T : Any>() {
    /**
     * A throw inside onRunnable reaches onFail through onError. The Disposable is not kept, so the
     * caller has no handle to cancel the work once it starts.
     */
    fun run(onRunnable: () -> T, onSuccess: ((T) -> Unit), onFail: (Throwable) -> Unit = {}) {
        Observable.create(ObservableOnSubscribe<T> {
            val result = onRunnable.invoke()
            it.onNext(result)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: T) {
                    onSuccess.invoke(t)
                }

                override fun onError(e: Throwable) {
                    onFail.invoke(e)
                }

            })

    }

}
