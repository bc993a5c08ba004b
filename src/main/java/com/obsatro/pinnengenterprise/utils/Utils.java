/*
 * Stateless helpers for the app's screens: string splitting and slicing, power and count unit
 * scaling for reports, input checks and input filters, date formatting, view and bitmap
 * composition, and app info lookups. Most methods stand alone. handlePowerUnit rounds through
 * round. getNumberUnit takes its label from getNumberUnitConversionMultiple, and
 * getUnitConversionkWhUnit appends kWh to that label. Every date helper creates its own formatter
 * per call, so they share no state.
 */
package com.obsatro.pinnengenterprise.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具方法
 */
public class Utils {

    /**
     * "a,b,c" 转为列表，忽略空项
     */
    public static List<String> stringToList(String commaList) {
        List<String> list = new ArrayList<>();
        // split drops trailing empty strings and the isEmpty check drops the inner ones, so
        // ",a,,b," gives [a, b] and "" gives an empty list.
        for (String item : commaList.split(",")) {
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 去掉 source 中第一次出现的 toRemove
     */
    public static String getNewString(String source, String toRemove) {
        int index = source.indexOf(toRemove);
        // Only the first match is cut: ("a-b-c", "-") gives "ab-c"; when toRemove is absent,
        // source comes back unchanged.
        return index < 0 ? source : source.substring(0, index) + source.substring(index + toRemove.length());
    }

    /**
     * 功率（kW）加上合适的单位
     */
    public static String handlePowerUnit(double power) {
        // The thresholds test the absolute value, so negative power is scaled too: 1500 gives
        // "1.50MW", -2500000 gives "-2.50GW", and 12.345 gives "12.35kW".
        if (Math.abs(power) >= 1000000) {
            return round(power / 1000000, 2) + "GW";
        }
        if (Math.abs(power) >= 1000) {
            return round(power / 1000, 2) + "MW";
        }
        return round(power, 2) + "kW";
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static String round(double value, int scale) {
        // Going through Double.toString starts from the short decimal text, so 2.675 rounds half
        // up to 2.68 rather than to the binary value's 2.67. toPlainString avoids exponent form,
        // and the text always carries exactly scale decimals, e.g. 1.5 with scale 2 gives "1.50".
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 应用的版本名，取不到时为 ""
     */
    public static String getLocalVersionName(Context context) {
        try {
            // Looks up this app's own package; flag 0 asks for no optional fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        // Returns the application label from the manifest, resolved against the current resources,
        // as a String.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The whole string must match: a 1, then a digit from 3 to 9, then nine more digits, for
        // eleven digits in all. Spaces or a +86 prefix fail, and a null input throws.
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean emailValidation(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 过滤表情符号的输入
     */
    public static InputFilter getEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Rejects the whole inserted run if any char is a surrogate, which is how
                    // characters outside the basic plane (many emoji among them) arrive, or an
                    // other-symbol such as many pictographs. Returning "" drops the input, and
                    // returning null keeps it as typed.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    public static int dp2Px(Context context, int dp) {
        // The product is a float and is rounded to the nearest whole pixel; e.g. 16 dp at density
        // 2.0 gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getFormatTimeYYMMDD(long millis) {
        // Each call builds a new formatter in the default locale and time zone, like the other
        // date helpers below.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String getFormatTimeYYYYMM(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(millis));
    }

    public static String getFormatTimeYYYY(long millis) {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 最大值为 max 的一组数的换算倍数：1 亿、1 万或 1
     */
    public static float getNumberUnitConversionMultiple(float max) {
        // Picks the largest divisor the maximum reaches: 250000000 gives 1e8, 35000 gives 1e4, and
        // 9999 or any negative maximum gives 1.
        return max >= 100000000f ? 100000000f : max >= 10000f ? 10000f : 1f;
    }

    /**
     * 与 getNumberUnitConversionMultiple 对应的单位："亿"、"万" 或 ""
     */
    public static String getNumberUnit(float max, Context context) {
        float multiple = getNumberUnitConversionMultiple(max);
        // The float == tests are exact because the helper returns one of three exactly
        // representable constants: 1e4 maps to the wan label, 1e8 to the yi label, and 1 to no
        // label.
        return multiple == 1f ? "" : context.getString(multiple == 10000f ? R.string.report_unit_wan : R.string.report_unit_yi);
    }

    public static String getUnitConversionkWhUnit(float max, Context context) {
        // E.g. max 35000 gives the wan label followed by "kWh", while max 500 gives just "kWh".
        return getNumberUnit(max, context) + "kWh";
    }

    /**
     * 按各行的高度设置 ListView 的高度（放在 ScrollView 中时全部展开）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Each row is built fresh with no recycled view, and measure(0, 0) passes UNSPECIFIED
            // specs, so each row reports its own wanted height, not bounded by the list's width.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 150 + 4 = 154.
        // Math.max keeps an empty list at height 0 instead of a negative divider count.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 把 view 左上部 width × height 的区域画成 Bitmap；宽或高不大于 0 时为 null
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 左右拼接；isBaseMax 时高度取两者的大者，否则取小者
     */
    public static Bitmap mergeBitmap_LR(Bitmap left, Bitmap right, boolean isBaseMax) {
        // Widths add. With isBaseMax false, the taller image is cut to the shorter height: 100x80
        // beside 50x60 gives 150x60, and the left image loses its bottom 20 rows.
        int height = isBaseMax ? Math.max(left.getHeight(), right.getHeight()) : Math.min(left.getHeight(), right.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(left.getWidth() + right.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return bitmap;
    }

    /**
     * 上下拼接；isBaseMax 时宽度取两者的大者，否则取小者
     */
    public static Bitmap mergeBitmap_TB(Bitmap top, Bitmap bottom, boolean isBaseMax) {
        // Heights add, and the bottom image starts at the top image's height. 100x80 over 120x40
        // gives 120x120 with isBaseMax, or 100x120 without it, which cuts 20 columns off the
        // bottom image's right side.
        int width = isBaseMax ? Math.max(top.getWidth(), bottom.getWidth()) : Math.min(top.getWidth(), bottom.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    /**
     * 以 title 为标题存入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String title) {
        // The same title is passed as both the image title and its description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    /**
     * value 限制在 [min, max] 内
     */
    public static int range(int min, int max, int value) {
        // E.g. range(0, 10, 15) gives 10 and range(0, 10, -3) gives 0; if min is greater than max,
        // the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    public static String getFormatTimeMMDDHHMM(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String getFormatTimeHHMM(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 密码同时含字母和数字
     */
    public static boolean isPswValidation(String psw) {
        // Needs at least one ASCII letter and one digit anywhere in the string: "abc12345" passes,
        // while "12345678" and "abcdefgh" fail.
        return psw.matches(".*[A-Za-z].*") && psw.matches(".*[0-9].*");
    }

    /**
     * 密码长度为 8 到 16 位
     */
    public static boolean isPswRight(String psw) {
        // Counts UTF-16 chars, with lengths 8 and 16 themselves allowed.
        return psw.length() >= 8 && psw.length() <= 16;
    }

    public static String getFormatTimeYYMMDDHHmmss2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * timeZone 为时区偏移，如 "+8"、"-5"
     */
    public static String getFormatTimeYYMMDDHHmmss2(long millis, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Builds a zone id such as "GMT+8". TimeZone.getTimeZone falls back to GMT for an id it
        // cannot parse, so an unreadable offset formats in UTC.
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + timeZone));
        return format.format(new Date(millis));
    }

    /**
     * 账号只能输入字母、数字、下划线、点、@ 和 -
     */
    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks the whole inserted run at once: typing or pasting "ab#c" drops all four
                // characters, not just the '#'. Returning null accepts the input unchanged.
                return source.subSequence(start, end).toString().matches("[A-Za-z0-9_.@-]*") ? null : "";
            }
        };
    }

    /**
     * src 中 start 之后到其后第一个 end 之前的部分（没有 end 时到末尾）；没有 start 时返回 src
     */
    public static String getSomeString(String src, String start, String end) {
        int from = src.indexOf(start);
        if (from < 0) {
            return src;
        }
        from += start.length();
        // The search for end begins after start, so an end placed earlier is ignored. ("k=v;x",
        // "k=", ";") gives "v", and ("k=v", "k=", ";") also gives "v" by running to the end of the
        // string.
        int to = src.indexOf(end, from);
        return src.substring(from, to < 0 ? src.length() : to);
    }
}
