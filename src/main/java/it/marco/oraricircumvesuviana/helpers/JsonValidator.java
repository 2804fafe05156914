/*
 * Reads typed values from an org.json JSONObject without letting absent, null or malformed entries
 * throw. Each read first checks that the key exists and is not JSON null. It then falls back to
 * Constant.DEFAULT_VALUE_INT or Constant.DEFAULT_VALUE_STRING whenever that check fails or the
 * parse throws.
 */
package it.marco.oraricircumvesuviana.helpers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValidator {

    private JSONObject jsonObject;

    /**
     * Private, so instances come only from create; a null object is accepted and makes every read
     * return the default.
     */
    private JsonValidator(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public static JsonValidator create(JSONObject jsonObject) {
        return new JsonValidator(jsonObject);
    }

    public int checkInt(String key) {
        int value = Constant.DEFAULT_VALUE_INT;

        if (checkKey(key)) {
            try {
                // getInt throws JSONException when the value cannot be read as an int; the
                // exception is printed and -1 is returned.
                value = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public String checkString(String key) {
        String value = Constant.DEFAULT_VALUE_STRING;

        if (checkKey(key)) {
            try {
                // Any non-null value is returned by getString; the default "-" is returned only
                // for absent or null keys or a thrown exception.
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    private boolean checkKey(String key) {
        // The null check on jsonObject comes first, so a validator built with null never
        // dereferences it.
        return (jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key));
    }


}
