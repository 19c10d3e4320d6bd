package com.onesignal

import android.content.Context
import android.content.pm.PackageManager
import android.os.DeadSystemException

/**
 * Looks up the package info of a package. A [RuntimeException] caused by a [DeadSystemException]
 * is reported as an unsuccessful result instead of crashing the app; a package that is not found
 * counts as successful with no info. Any other [RuntimeException] is rethrown.
 */
abstract class PackageInfoHelper {

    companion object Companion {
        fun getInfo(appContext: Context, packageName: String, flags: Int): GetPackageInfoResult {
            val packageManager = appContext.packageManager
            return try {
                GetPackageInfoResult(true, packageManager.getPackageInfo(packageName, flags))
            } catch (notFoundException: PackageManager.NameNotFoundException) {
                GetPackageInfoResult(true, null)
            } catch (exception: RuntimeException) {
                // The DeadSystemException is matched as the cause of the RuntimeException, not
                // caught by its own type.
                if (exception.cause is DeadSystemException) {
                    GetPackageInfoResult(false, null)
                } else {
                    throw exception
                }
            }
        }
    }
}
