// The Play services library's check that Play services and the Play Store are Google's own apps, on
// the device: there, they are the device's system apps signed with its platform key (PlayServices),
// not with Google's certificates, which the library compares against. Any other package, or one
// installed otherwise, is refused as the library refuses it.
package device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleSignatureVerifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleSignatureVerifier.class)
public class ShadowGoogleSignatureVerifier {

    /** Whether the package is Play services or the Play Store as the device installs them (the library's name for it). */
    @Implementation
    protected static boolean zzb(PackageInfo packageInfo, boolean allowTestKeys) {
        if (packageInfo == null || packageInfo.applicationInfo == null || packageInfo.signatures == null) return false;
        boolean playApp = PlayServices.SERVICES_PACKAGE.equals(packageInfo.packageName) || PlayServices.STORE_PACKAGE.equals(packageInfo.packageName);
        boolean systemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        for (Signature signature : packageInfo.signatures) {
            if (playApp && systemApp && PlayServices.PLATFORM_KEY.equals(signature)) return true;
        }
        return false;
    }
}
