/*
 * Static helpers for a network check, toast display, timestamp reformatting, and a Picasso
 * transformation that rounds image corners. Most fixed converters read a timestamp with
 * TIME_FORMAT_1 and write it with one display pattern. They catch only ParseException and return
 * an empty string when the input cannot be read. The versions that take patterns let callers
 * choose both sides, and one of them also shifts the time from UTC to the device zone.
 */
package com.elvevel.smarthr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    /**
     * Input pattern for every fixed converter and for isToday. parse reads from the start and
     * ignores text after a match, so trailing fractions or zone suffixes after the seconds are
     * dropped.
     */
    public static final String TIME_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Display patterns format in the device's default locale unless a method passes its own, so
     * month and day names follow the device language.
     */
    public static final String TIME_FORMAT_2 = "h:mm a - MMM dd ";
    public static final String TIME_FORMAT_3 = "MMMM dd, yyyy";
    public static final String TIME_FORMAT_4 = "MMM dd, yyyy h:mm a";
    public static final String TIME_FORMAT_5 = "h:mm a";
    public static final String TIME_FORMAT_6 = "EEE, MMM dd, yyyy hh:mm a";
    public static final String TIME_FORMAT_7 = "h:mm:ss a";
    public static final String TIME_FORMAT_8 = "MMMM dd, yyyy h:mm:ss a";
    public static final String TIME_FORMAT_9 = "MMM dd, yyyy";
    public static final String TIME_FORMAT_10 = "MM/dd/yyyy";
    public static final String TIME_FORMAT_11 = "MMMM dd, yyyy h:mm a";
    public static final String TIME_FORMAT_12 = "EEE, MMM dd, yyyy";
    public static final String TIME_FORMAT_13 = "MMMM dd, yyyy";
    public static final String TIME_FORMAT_14 = "MM/dd/yyyy hh:mm:ss a";

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and with no active network the
        // result is false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public static void showToast(Context context, String text){
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Unlike checkConnectionThenToast, this toast is centered on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void checkConnectionThenToast(Context context, String toastMessage){
        String text;
        // When offline, the caller's message is replaced by a fixed notice, so it only appears
        // while a network is up or coming up.
        if(isConnected(context))
            text = toastMessage;
        else
            text = "No internet connection";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String convertTimeFormat(String timeStamp) {

        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Full month name, day and year, with no time of day. Parsing and formatting both use the
        // device zone, so the day is not shifted.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_3);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat5(String timeStamp) {
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Like convertTimeFormat but keeps the time, so a 13:05:00 input ends with 1:05 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_11);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat2(String timeStamp) {
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Abbreviated month form with time of day; the adapter uses it for a user's own requests.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_4);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat3(String timeStamp) {
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Abbreviated month, day and year, without time.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_9);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat4(String timeStamp) {
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Numeric month, day and four-digit year, separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_10);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat6(String timeStamp) {
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_1);
        // Numeric date plus zero-padded 12-hour time with seconds, so 08:05:09 ends with 08:05:09
        // AM.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_14);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormat(String timeStamp, String inputFormat, String outputFormat) {

        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
        // Sets the input zone to the device default, the same zone the output formatter uses, so
        // the clock time passes through unchanged.
        sdf.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat dateFormat = new SimpleDateFormat(outputFormat);
        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static String convertTimeFormatAndToLocalTime(String timeStamp, String inputFormat, String outputFormat){
        String outPutDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

        // Reads the input as UTC and writes it in the device zone, so 10:00 UTC on a device at
        // UTC+8 prints as 6:00 PM with an h:mm a pattern. The English locale on both sides keeps
        // month names readable whatever the device language.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setTimeZone(TimeZone.getDefault());

        try {
            Date inPutDate = sdf.parse(timeStamp);
            outPutDate = dateFormat.format(inPutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutDate;
    }

    public static Date convertStringToDate(String stringDate, String pattern){
        // Starts as the current time, so an unreadable string returns the current moment instead
        // of null.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isToday(String inputDate) {
        boolean today = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = sdf.parse(inputDate);
            // True only when the parsed instant falls on today's date in the device zone; a parse
            // failure leaves it false.
            today = DateUtils.isToday(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * Picasso transformation that clips an image to a rounded rectangle inset by margin and
     * outlines it in white.
     */
    public static class RoundedTransformation implements Transformation {
        private final int radius;
        private final int margin;
        private int color_id = 0;
        private Context context;

        // radius is the corner radius, margin the inset of the drawn area
        public RoundedTransformation(Context context, final int radius, final int margin, int color_id)
        {
            this.context    = context;
            this.radius   = radius;
            this.margin = margin;
            this.color_id = color_id;
        }

        @Override
        public Bitmap transform(final Bitmap source) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // A new ARGB_8888 bitmap starts transparent, so the margin band and the rounded
            // corners stay see-through. With a 100 by 100 source and margin 4, the image fills 4
            // to 96 on each axis.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

            // Picasso expects transform to recycle the source when it returns a different bitmap.
            // output is freshly created, so the source is always recycled here and only output may
            // be used after this point.
            if (source != output) {
                source.recycle();
            }

            //draw white border for imageview
            Paint paint1 = new Paint();
            paint1.setColor(Color.WHITE);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setAntiAlias(true);
            // A 2-pixel stroke is centered on the rectangle's edge, so one pixel covers the image
            // and one falls in the margin.
            paint1.setStrokeWidth(2);

            canvas.drawRoundRect(new RectF(margin, margin, output.getWidth() - margin, output.getHeight() - margin), radius, radius, paint1);

            return output;
        }

        @Override
        public String key() {
            // Picasso uses this string as the cache key for transformed results; radius 8 and
            // margin 0 give rounded(radius=8, margin=0).
            return "rounded(radius=" + radius + ", margin=" + margin + ")";
        }
    }
}
