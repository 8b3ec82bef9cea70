/*
 * Opens a payment app's QR-code page through an intent URI and checks whether that app is
 * installed. The package name and the URI template are built once, at class load, from a prefix, a
 * reversed suffix and a reversed keyword. The helper fields must therefore stay declared above the
 * two final fields that read them. openAlipayQr puts the caller's code into the template and hands
 * the result to startIntentUri, which reports failure as false instead of throwing.
 */
package com.hm.jjyinyue;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.net.URISyntaxException;

public class AlipayHelper {
    static String packagePrefix = "com.e";
    static String packageSuffix = reverseString("enohpGyapilA.diordna.g");
    static String payKeyword = reverseString("yap");
    private static final String alipayPackageName = packagePrefix + packageSuffix;
    private static final String alipayIntentUri = new StringBuffer()
            .append("intent://platformapi/startapp?saId=10000007&")
            .append("clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.ali")
            .append(payKeyword)
            .append(".com%2F{urlCode}%3F_s")
            .append("%3Dweb-other&_t=1472443966571#Intent;")
            .append("scheme=alipayqr;package=")
            .append(packagePrefix)
            .append(packageSuffix)
            .append(";end")
            .toString();

    /**
     * Returns the characters of s in reverse order; the static fields call it while the class
     * loads to build parts of the package name and the URI.
     */
    public static String reverseString(String s) {
        return new StringBuffer(s).reverse().toString();
    }

    public static boolean openAlipayQr(Activity activity, String urlCode) {
        // Every {urlCode} placeholder in the template is replaced literally with urlCode, with no
        // further encoding.
        return startIntentUri(activity, alipayIntentUri.replace("{urlCode}", urlCode));
    }

    public static boolean isAlipayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks only for basic package info. An absent package throws
            // NameNotFoundException, which is printed and turns into false.
            return pm.getPackageInfo(alipayPackageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean startIntentUri(Activity activity, String intentUri) {
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            activity.startActivity(intent);
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
