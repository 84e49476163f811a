/*
 * Opens another app or a URL from Unity by starting intents on Unity's current activity. Launch
 * failures are caught and ignored, so nothing is reported back to the caller.
 */
package jp.pellerio.vrproject.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class URLSchemeWrapper {

    public static void openApp(String packageName){
        final Activity activity = UnityPlayer.currentActivity;

        PackageManager pm =  activity.getPackageManager();
        // Null when the package is not installed or has no launcher activity; that case falls back
        // to the store page.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }else{
            Intent marketIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            try {
                activity.startActivity(marketIntent);
            } catch( Exception e ) {
                // 何もしない
            }
        }
    }

    public static void openURL(String url){
        final Activity activity = UnityPlayer.currentActivity;
        // Uri.parse does not check the string. A URL that no installed app can open raises
        // ActivityNotFoundException, which is ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if( intent != null ){
            try {
                activity.startActivity(intent);
            } catch( ActivityNotFoundException e ) {
                // 何もしない
            }
        }
    }
}
