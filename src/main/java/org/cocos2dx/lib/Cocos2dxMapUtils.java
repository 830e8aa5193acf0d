/*
 * Stateless static helpers for the map extension. They parse ";"-separated "key=value" strings and
 * delimited lists, encode a map back into the same ";"/"=" format, and parse numbers leniently
 * with a fallback default. They also scale bitmaps, draw centred text onto a bitmap copy, and
 * convert zoom levels and map type codes between the S and A numbering used by the conversion
 * methods.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief Cocos2dxMapUtils will provide some common methods for Map Extension.
 *
 */
public class Cocos2dxMapUtils {

    /**
     * The conversion methods only ever return Standard, Satellite or Hybrid; the Flyover codes are
     * never produced.
     */
    public static final int MapType_Standard = 0;
    public static final int MapType_Satellite = 1;
    public static final int MapType_Hybrid = 2;
    public static final int MapType_SatelliteFlyover = 3;
    public static final int MapType_HybridFlyover = 4;

    public static final int UserTrackingMode_None = 0;
    public static final int UserTrackingMode_Follow = 1;
    public static final int UserTrackingMode_FollowWithHeading = 2;


    public static Map<String, String> pickupValueMap(String text) {
        return pickupValueMap(text, ";");
    }


    /**
     * parse the string with the pattern: [key1=val1;[key2=val2]]
     */
    public static Map<String, String> pickupValueMap(String text, String delimiter)
    {
        // The empty result from Collections.emptyMap is immutable, while any parsed result is a
        // mutable HashMap.
        if (null == text || text.length() == 0) {
            return Collections.emptyMap();
        }

        if (null == delimiter || delimiter.length() == 0) {
            delimiter = ";";
        }

        // String.split treats the delimiter as a regular expression, so a delimiter such as "|" or
        // "." must be escaped by the caller; trailing empty pieces are dropped, so "a=1;b=2;"
        // yields two entries.
        String[] params = text.split(delimiter);
        if (null == params || params.length == 0) {
            return Collections.emptyMap();
        }

        HashMap<String, String> valueMap = new HashMap<>();
        for (String param: params)
        {
            // A piece is kept only if it splits into exactly two parts: "a" and "a=b=c" are
            // skipped, and "a=" is also skipped because split drops the trailing empty value; for
            // a duplicate key the later piece wins.
            String[] keyValuePair = param.split("=");
            if (null != keyValuePair && keyValuePair.length == 2)
                valueMap.put(keyValuePair[0], keyValuePair[1]);
        }

        return valueMap;
    }

    public static List<String> pickupValueList(String text) {
        return pickupValueList(text, ",");
    }

    /**
     * parse the string with the pattern: [val1[,val2]]
     */
    public static List<String> pickupValueList(String text, String delimiter) {
        if (null == text || text.length() == 0) {
            return Collections.emptyList();
        }

        if (null == delimiter || delimiter.length() == 0) {
            delimiter = ",";
        }

        // Empty pieces inside the text are kept, so "a,,b" yields "a", "" and "b", while trailing
        // empty pieces are dropped.
        final String[] params = text.split(delimiter);
        if (null == params || params.length == 0) {
            return Collections.emptyList();
        }

        final List<String> valueList = new ArrayList<>(params.length);
        for(final String param: params) {
            valueList.add(param);
        }

        return valueList;
    }

    /**
     * [key1=val1;[key2=val2]]
     */
    public static String encodeValueString(Map<String, String> valueMap) {
        if (null == valueMap || valueMap.isEmpty()) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder();

        // Entries come out in the map's iteration order; keys or values containing ";" or "=" are
        // written unchanged, and a null value is written as the text "null".
        for(String key: valueMap.keySet()) {
            final String valStr = valueMap.get(key);

            // The builder is empty only before the first entry, so ";" goes between entries and
            // never at the start.
            if (strBuilder.length() >= 1)
                strBuilder.append(";");

            strBuilder.append(key);
            strBuilder.append("=");
            strBuilder.append(valStr);
        }

        return strBuilder.toString();
    }


    public static double toDoubleFromString(String val, double defaultVal) {
        double v = defaultVal;
        try{
            // Null, unparsable text or any other exception leaves defaultVal in place.
            v = Double.valueOf(val);
        }catch (Exception ex){

        }
        return v;
    }

    public static int toIntFromString(String val, int defaultVal) {
        int v = defaultVal;
        try{
            // Decimal text such as "12.5" does not parse as an int, so defaultVal is returned.
            v = Integer.valueOf(val);
        }catch (Exception ex){

        }
        return v;
    }

    /**
     * srcBitmap must not be null; with filtering on, a 100x50 source scaled by 2 and 2 becomes
     * 200x100.
     */
    public static Bitmap bitmapZoomByScale(Bitmap srcBitmap, float scaleX, float scaleY) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX,scaleY);

        Bitmap rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
        if (null != rotatedBitmap)
            return rotatedBitmap;

        return srcBitmap;
    }

    public static Bitmap renderTextToBitmap(Bitmap srcbitmap, String text, double scalingRatio) {
        if (null == srcbitmap || null == text) {
            return srcbitmap;
        }

        // getConfig can return null for some bitmap formats, so ARGB_8888 is substituted to give
        // copy a usable config.
        Bitmap.Config config = srcbitmap.getConfig();
        if (null == config) {
            config = Bitmap.Config.ARGB_8888;
        }

        int w = srcbitmap.getWidth();
        int h = srcbitmap.getHeight();

        // Text is drawn onto a mutable copy, so the source bitmap is left unchanged.
        Bitmap retBmp = srcbitmap.copy(config ,true);
        Canvas canvas = new Canvas(retBmp);

        Paint paint    = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Base size 12 is scaled and truncated to an int: a ratio of 2.5 gives 30.
        paint.setTextSize((int) (12 * scalingRatio));
        paint.setDither(true); //获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // bounds.top is negative because it lies above the baseline, so with h=100 and top=-20 the
        // baseline ty is 60 and the text covers 40 to 60; with w=100 and right=40, tx is 30.
        float tx = (w - bounds.right)/2.f;
        float ty = (h - bounds.top)/2.f;

        canvas.drawText(text, tx, ty, paint);

        return retBmp;
    }

    /**
     * For example, a smaller span of 0.1 gives 3 + log2(1024) = 13, and a smaller span of 0.003
     * falls in the second band and returns 19.
     */
    public static float convMapZoomLevelSToA(double sZoom1, double sZoom2) {
        final double sZoom = Math.min(sZoom1, sZoom2);

        // The smaller span picks the clamp and is also used by the log formula below.
        if (sZoom <= 0.002) {
            return 20;
        }
        else if (sZoom <= 0.0035) {
            return 19;
        }
        else
            return (float) ((3 + Math.log(102.4/sZoom)/Math.log(2)));
    }

    /**
     * Each level at or below 18 doubles the span: 18 gives 0.00375 and 13 gives 0.12. The fixed
     * spans 0.003 and 0.002 map back to 19 and 20 in convMapZoomLevelSToA, but the log formula
     * there does not exactly invert the power formula here.
     */
    public static double convMapZoomLevelAtoS(float aZoomLevel) {
        if (aZoomLevel <= 18) {
            return 0.00375 * Math.pow(2, 18 - aZoomLevel);
        }
        else if (aZoomLevel <= 19) {
            return 0.003;
        }
        else
            return 0.002;
    }

    /**
     * Satellite (1) maps to Standard (0), and every other code maps to Satellite (1).
     */
    public static int convMapTypeAToS(int aMapType) {
        if (aMapType == MapType_Satellite) {
            return MapType_Standard;
        }
        else
            return MapType_Satellite;
    }


    /**
     * Standard (0) maps to Satellite (1), and every other code maps to Hybrid (2); so an A code of
     * Satellite survives a round trip, while Standard comes back as Hybrid.
     */
    public static int convMapTypeSToA(int sMapType) {
        if (sMapType == MapType_Standard) {
            return MapType_Satellite;
        }
        else
            return MapType_Hybrid;
    }

    /**
     * A fixed factor of 2 is returned whatever the device's screen is.
     */
    public static float getCocos2dxScaleFactor() {
        return 2.f;
    }

}
