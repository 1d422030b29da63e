/*
 * Reads a text asset into one string, using the main activity as the context when none is given.
 * Lines are joined with no separator, since readLine drops line breaks, so "a\nb" becomes "ab".
 * Any failure is printed and the text read so far is returned, which is an empty string if the
 * asset cannot be opened.
 */
package app.ads.pay;

import android.content.Context;
import android.content.res.AssetManager;

import com.weltaria.app.base.AppBaseApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {

    public static String readAsset(Context context, String fileName) {
        return readAssetText(context, fileName);
    }


    private static String readAssetText(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            if(context == null){
                context = AppBaseApp.cur().getMainAct();
            }
            AssetManager assetManager = context.getAssets();
            // No charset is given, so the platform default charset decodes the bytes.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }
}
