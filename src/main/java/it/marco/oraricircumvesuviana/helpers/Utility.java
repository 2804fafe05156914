package it.marco.oraricircumvesuviana.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import it.marco.oraricircumvesuviana.network.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Small helpers shared by the whole app.
 */
public class Utility {

    /**
     * Upper case on the first letter of every word, lower case on the rest: "NAPOLI PORTA NOLANA"
     * gives "Napoli Porta Nolana".
     */
    public static String upperCaseAllFirst(String value) {
        char[] chars = value.toLowerCase().toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                if (wordStart) chars[i] = Character.toUpperCase(chars[i]);
                wordStart = false;
            } else {
                wordStart = Character.isWhitespace(chars[i]);
            }
        }
        return new String(chars);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * The text of an asset, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            int read = 0;
            while (read < buffer.length) {
                read += is.read(buffer, read, buffer.length - read);
            }
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the key is present and its value is not JSON null.
     */
    public static boolean checkKey(JSONObject jsonObject, String key) {
        return Parser.contains(jsonObject, key);
    }

    public static String encode(String value) throws UnsupportedEncodingException {
        // A null value, such as a station without a ticket name, stays null.
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Joins the items with ", "; an empty list gives "".
     */
    public static String insertComma(ArrayList<String> items) {
        return TextUtils.join(", ", items);
    }
}
