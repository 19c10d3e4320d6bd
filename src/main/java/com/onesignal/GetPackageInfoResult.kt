/*
 * Carries the outcome of a package-info lookup as a success flag plus an optional PackageInfo. Two
 * results are equal when the flags match and the PackageInfo values are equal or both null.
 */
package com.onesignal

import android.content.pm.PackageInfo

class GetPackageInfoResult(
    val successful: Boolean,
    val packageInfo: PackageInfo?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetPackageInfoResult) {
            return false
        }
        if (successful != other.successful) {
            return false
        }
        return if (packageInfo != other.packageInfo) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // The hash starts at 1 or 0 from the flag and adds the PackageInfo hash with multiplier
        // 31, using 0 for null; for example, successful with no info gives 31.
        var result = if (successful) 1 else 0
        result = 31 * result + (packageInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetPackageInfoResult(successful=$successful, packageInfo=$packageInfo)"
    }
}
