/*
 * Wraps RxGoldfinger to run a biometric payment prompt and to report whether biometric
 * authentication is available. with() builds the goldfinger client. An instance made by the plain
 * constructor keeps it null, so authBiometric does nothing and canAuthenticate returns false.
 */
package io.token.talk.base.module

import android.content.Context

import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.fragment.app.FragmentActivity

import co.infinum.goldfinger.Goldfinger
import co.infinum.goldfinger.rx.RxGoldfinger

import io.reactivex.observers.DisposableObserver

class BiometricsManager {
    private var goldfinger: RxGoldfinger? = null

    fun authBiometric(
        activity: FragmentActivity,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Title, description and cancel button text come from the activity's string resources.
        val params = Goldfinger.PromptParams.Builder(activity)
            .title(activity.getString(R.string.verify_biometric_payment))
            .description(activity.getString(R.string.verify_biometric_payment_tip))
            .negativeButtonText(activity.getString(R.string.str_cancel))
            .build()

        // Only SUCCESS and ERROR results reach the callbacks; other result types are ignored, and
        // a stream error is passed to onError as the throwable's string.
        goldfinger?.authenticate(params)?.subscribe(object : DisposableObserver<Goldfinger.Result>() {
            override fun onNext(result: Goldfinger.Result) {
                if (result.type() == Goldfinger.Type.SUCCESS) {
                    onSuccess.invoke()
                } else if (result.type() == Goldfinger.Type.ERROR) {
                    onError.invoke(result.message().toString())
                }
            }

            override fun onError(e: Throwable) {
                onError.invoke(e.toString())
            }

            override fun onComplete() {
            }
        })
    }

    fun canAuthenticate(): Boolean {
        // goldfinger 2.0.1 has a single biometric check, so both ask the same question.
        return authenticStrong() || authenticWeak()
    }

    private fun authenticStrong(): Boolean {
        return goldfinger?.canAuthenticate() == true
    }

    private fun authenticWeak(): Boolean {
        return goldfinger?.canAuthenticate() == true
    }

    companion object {
        fun with(ctx: Context): BiometricsManager {
            return BiometricsManager().apply {
                goldfinger = RxGoldfinger.Builder(ctx)
                    .logEnabled(true)
                    .build()
            }
        }
    }
}
