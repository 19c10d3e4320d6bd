/*
 * Sets up the application once per process: it picks and stores the UI language, builds a looping
 * background MediaPlayer, publishes itself as instance, configures RevenueCat, OneSignal and
 * Firebase messaging auto-init, then hands off to AppInitializer. The companion object holds the
 * shared player and music flag, so other code can pause or resume music without a reference to the
 * app. Volley requests go through one lazily created queue, tagged so they can be found as a
 * group.
 */
package com.pelrotro.wildtext

import app.state.PrefsHelper
import startup.AppInitializer
import push.PushHandler
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import java.util.Locale

class App : Application() {
    // Tag put on queued requests; App here is the companion object, so this is its simple name
    val TAG = App.javaClass.simpleName

    companion object {
        /**
         * Stays null until onCreate assigns it, and while it is null the companion initPurchases
         * does nothing.
         */
        var instance: App? = null

        @Synchronized
        fun getSharedInstance(): App? = instance

        /**
         * Assigned in initLanguageAndAudio during onCreate, so calling pauseMusic or resumeMusic
         * before that throws UninitializedPropertyAccessException.
         */
        lateinit var player: MediaPlayer

        /** True unless this is a deep-link (non-organic) install; AppInitializer and the splash set it. */
        var musicOn = false

        fun isMusicOn() = musicOn

        /**
         * Non-organic is defined only as music being off, so setMusicEnabled(false) also makes
         * this return true.
         */
        fun isNonOrganicUser() = !musicOn

        fun setMusicEnabled(enabled: Boolean) {
            musicOn = enabled
        }

        /**
         * Returns the saved language display string, or an empty string when none is saved, and
         * initLanguageAndAudio treats that empty result as a first run.
         */
        fun getSelectedLanguage(context: Context): String {
            val savedLanguage = PrefsHelper.getString(context, "app_language")
            return savedLanguage ?: ""

        }

        /**
         * An IllegalStateException from a player in a bad state is caught and printed here, while
         * pauseMusic has no such guard.
         */
        fun resumeMusic() {
            try {

                if (!player.isPlaying) {
                    player.start()
                }
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
            }
        }

        /**
         * Forwards to the private member, so each call configures Purchases again.
         */
        fun initPurchases() = instance?.initPurchases()

        fun pauseMusic() {
            if (player.isPlaying) {
                player.pause()
            }
        }

    }

    /** RequestQueue for Volley */
    private var _requestQueue: RequestQueue? = null


    override fun onCreate() {
        super.onCreate()
        // Runs before instance is set, so the player already exists once the app is reachable
        // through instance.
        initLanguageAndAudio()
        // Assigned before initPurchases and AppInitializer run, so anything they trigger that
        // reads getSharedInstance sees this app.
        instance = this
        initPurchases()
        initOneSignal()
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        AppInitializer.initialize(this);
    }

    private fun initPurchases() {
        Purchases.configure(
            PurchasesConfiguration.Builder(
                this,
                getString(R.string.revenue_api_key)
            ).build()
        )
        // Purchases.sharedInstance is only usable after configure, which is why this line comes
        // second.
        Purchases.sharedInstance.collectDeviceIdentifiers()
    }

    private fun initOneSignal() {
        // Sends verbose output to logcat and shows no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.setNotificationOpenedHandler(PushHandler(this))
    }

    private fun initLanguageAndAudio() {


        val savedLanguage = getSelectedLanguage(this)
        // Runs only when nothing is saved yet and writes two keys: app_language holds the
        // localized name string, and locale holds the code. For example, a German device stores
        // the language_german string and "de", while Japanese falls back to English and "en".
        if (savedLanguage.isEmpty()) {
            val detectedLang = when (Locale.getDefault().language) {
                "ar" -> getString(R.string.language_arabic)
                "de" -> getString(R.string.language_german)
                "en" -> getString(R.string.language_english)
                "es" -> getString(R.string.language_spanish)
                "fr" -> getString(R.string.language_french)
                "hi" -> getString(R.string.language_hindi)
                "it" -> getString(R.string.language_italian)
                "ms" -> getString(R.string.language_malay)
                "pt" -> getString(R.string.language_portuguese)
                "th" -> getString(R.string.language_thai)
                "tr" -> getString(R.string.language_turkish)
                "vi" -> getString(R.string.language_vietnamese)
                "fil" -> getString(R.string.language_filipino)
                else -> getString(R.string.language_english) // default to English for unsupported languages
            }
            PrefsHelper.putString(this, "app_language", detectedLang)
            // Automatically set the locale based on the detected language
            val languageCode = when (Locale.getDefault().language) {
                in listOf("ar", "de", "en", "es", "fr", "hi", "it", "ms", "pt","th", "tr","vi", "fil") -> Locale.getDefault().language
                else -> "en" // default to English for unsupported languages
            }
            PrefsHelper.putString(this, "locale", languageCode)
        }


        // Creates a bare player first so that initMediaPlayer can release it without a null check.
        player = MediaPlayer()
        initMediaPlayer()
    }

    private fun initMediaPlayer() {
        try {

            player.release()
            player = MediaPlayer.create(baseContext, R.raw.mainscreen)
            player.setOnCompletionListener { releasePlayer(it) }

            player.release()
            player = MediaPlayer.create(baseContext, R.raw.mainscreen)
            // The player that is kept plays on the music stream, loops, and runs at 30% volume on
            // both channels.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.isLooping = true
            player.setVolume(0.3f, 0.3f)

        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
    }

    private fun releasePlayer(mediaPlayer: MediaPlayer) {
        player.reset()
        player.release()
    }


    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    val requestQueue: RequestQueue
        get() {
            // The queue is created on first access with this Application context and then reused;
            // the null check is not synchronized.
            if (_requestQueue == null) {
                _requestQueue = Volley.newRequestQueue(this)
            }
            return _requestQueue!!
        }


    /**
     * Adds the specified request to the global queue, tagged with [TAG].
     */
    fun <T> addToRequestQueue(req: Request<T>) {
        // The shared tag lets every request added here be cancelled together with cancelAll(TAG).
        req.setTag(TAG)
        requestQueue.add(req)

    }
}
