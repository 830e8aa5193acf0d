/*
 * Maps device type strings to drawable resource ids for notification icons, makes a greyscale copy
 * of a bitmap, and loads custom icons packaged in the app assets. GetImgPath strips a trailing
 * "_V" plus digits from the type, looks the result up in the static table, and falls back to the
 * SL_OL icon. getImageFromAssetsFile turns an icon string of the form type:number into an asset
 * path and decodes it. The only shared state is the static table, filled once at class load.
 */
package com.calvoria.mslict.notibar;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

import com.calvoria.mslict.mslict;
import com.calvoria.quantum.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationUtil {
        /**
         * Keyed by exact type string, and several keys share one drawable.
         */
        private static HashMap<String, Integer> _imgPath = new HashMap<>();
        static {
            _imgPath.put("SL_OL", R.drawable.plug_default_on);
            _imgPath.put("OD_WE_OT1", R.drawable.plug_default_on);
            _imgPath.put("OD_WE_PEL", R.drawable.eye_light_on);
            _imgPath.put("SL_OL_U", R.drawable.plug_u_on);
            _imgPath.put("SL_OL_2", R.drawable.plug_default_on);
            _imgPath.put("SL_OL_3C", R.drawable.plug_default_on);
            _imgPath.put("SL_OL_UK", R.drawable.plug_uk_on);
            _imgPath.put("SL_OL_DE", R.drawable.plug_de_on);
            _imgPath.put("SL_OL_UL", R.drawable.plug_ul_on);
            _imgPath.put("SL_SW_RC", R.drawable.switch_on);
            _imgPath.put("SL_SF_RC", R.drawable.switch_on);
            _imgPath.put("SL_OL_W", R.drawable.hongyan_on);
            _imgPath.put("SL_SW_CP1", R.drawable.outlet_1_on);
            _imgPath.put("SL_SW_CP2", R.drawable.outlet_2_on);
            _imgPath.put("SL_SW_CP3", R.drawable.outlet3_on);
            _imgPath.put("SL_SW_IF1", R.drawable.outlet_1_on);
            _imgPath.put("SL_SW_IF2", R.drawable.outlet_2_on);
            _imgPath.put("SL_SW_IF3", R.drawable.outlet3_on);
            _imgPath.put("SL_SF_IF1", R.drawable.outlet_1_on);
            _imgPath.put("SL_SF_IF2", R.drawable.outlet_2_on);
            _imgPath.put("SL_SF_IF3", R.drawable.outlet3_on);
            _imgPath.put("scene", R.drawable.ai_stateless_on);
        }

    /**
     * Returns null when the type has no entry; GetImgPath is the variant that never returns null.
     */
    public static Integer getDrawIcon(String type) {
        return _imgPath.get(type);
    }

    //变灰色图片的方法
    public final static Bitmap grey(Bitmap bitmap) {
        int h = bitmap.getHeight(), w = bitmap.getWidth();
        // The output matches the input size but stores each channel in 4 bits, whatever the source
        // config.
        Bitmap bmpOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmpOut);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every pixel to its luminance in all colour channels and keeps alpha,
        // so drawing through this paint yields a grey copy and leaves the source untouched.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmpOut;
    }

    public static int GetImgPath(String type) {
        // The greedy group and end anchor strip only the last suffix: SL_SW_IF2_V3 gives
        // SL_SW_IF2, SL_OL_V1_V2 gives SL_OL_V1, and a bare trailing _V also matches.
        Pattern r = Pattern.compile("(.*)\\_V\\d*$");
        Matcher m = r.matcher(type);
        if (m.find()) {
            type = m.group(1);
       	}
        Integer id = getDrawIcon(type);
        // SL_OL is always in the table, so unknown types still get an id.
        if (id == null)
        {
            id = getDrawIcon("SL_OL");
        }
        return id;
    }

    public static Bitmap getImageFromAssetsFile(String icon) {
    	mslict instance = mslict.getMslIctInstance();
    	Bitmap bitmap = null;
    	// An empty name returns null before assets are touched; icon must not be null.
    	if (icon.length() == 0) {
    		return bitmap;
    	}
        AssetManager am = instance.getResources().getAssets();

        // Group 1 keeps everything up to the last colon: a:b:12 gives type a:b and id 12. A string
        // with no colon, or with non-digits after it, matches nothing and returns null.
        String str = "^(.*)\\:(\\d*)$";
        Pattern r = Pattern.compile(str);
        Matcher m = r.matcher(icon);
        if (m.find()) {
        	String type = m.group(1);
        	String id = m.group(2);
        	StringBuilder uri = new StringBuilder();
            uri.append("images/iconlib/");
            uri.append(type).append("/");
            uri.append(id).append("_on.png");
            try {
                InputStream is = am.open(uri.toString());
                if (is == null) {
                	return bitmap;
                }
				bitmap = BitmapFactory.decodeStream(is);
                is.close();
			} catch (FileNotFoundException e) {
		    	Log.d("LifeSmart", "自定义图标资源未找到" + uri.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

        return bitmap;
    }

}
