/*
 * Static helpers shared across the app: network and distance checks, conversion of "MM/dd/yyyy
 * hh:mm" date strings into date-only, time-only or millisecond forms, address trimming, image
 * loading and tinting, signature bitmap saving, and QR serial extraction. Each method is
 * independent and keeps no state between calls. Most parsing methods catch every exception, print
 * it, and fall back to null, 0 or false, so callers must handle those values and not expect an
 * exception.
 */
package isi.technology.buffalotransportation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import isi.technology.buffalotransportation.Model.Order.Order;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.panavtec.drawableview.DrawableView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ISIHelper {
    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then yields null.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Rounds to two decimals with Math.rint, which rounds halves to the even neighbour: 1.236
     * becomes 123.6, then 124, then 1.24, but 0.125 becomes 12.5, then 12, then 0.12.
     */
    public static double DoubleRound(double doubleVal) {
        return Math.rint(doubleVal * 100) / 100;
    }

    /**
     * The distance argument is in kilometres because the metre result from distanceBetween is
     * divided by 1000; the test is strict, so 150 m against 0.2 returns true and exactly 200 m
     * returns false.
     */
    public static boolean isInLocation(double order_lat, double order_lng, double current_latitude, double current_longitude, double distance) {
        float[] results = new float[1];
        Location.distanceBetween(current_latitude, current_longitude, order_lat, order_lng, results);
        float dis =  results[0]/1000;
        Log.w("ISI_Order_point", order_lat + " " + order_lng);
        Log.w("ISI_Distance_Function", dis + " km");
        return dis < distance;
    }

    /**
     * Expects "MM/dd/yyyy KK:mm", where KK is the 0 to 11 hour, and returns the time as "hh:mm
     * AM/PM" ("07/04/2021 9:05" gives "09:05 AM"), or null when parsing fails.
     */
    public static String get12hTime(String dt) {
        Date oneWayTripDate = null;

        try {
            SimpleDateFormat parseFormat1 = new SimpleDateFormat("MM/dd/yyyy KK:mm", Locale.US);
            oneWayTripDate = parseFormat1.parse(dt);
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
            return parseFormat.format(oneWayTripDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the plain space character counts, so a tab returns false, and an empty string returns
     * true because the loop never runs.
     */
    public static boolean isOnlySpace(String foo)
    {
        char[] f = foo.toCharArray();
        for (int i =0;i<f.length;i++)
            if (f[i]!=' ')
                return false;
        return true;
    }

    /**
     * Converts "MM/dd/yyyy hh:mm" to "MM-dd-yyyy" by reusing the same formatter with a new
     * pattern; returns null on parse failure.
     */
    public static String getDate(String dt) {
        String time_out_dt = null;
        Date oneWayTripDate = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
            parseFormat.applyPattern("MM-dd-yyyy");
            time_out_dt = parseFormat.format(oneWayTripDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_out_dt;
    }

    /**
     * Returns epoch milliseconds in the default time zone, or 0 when the string cannot be parsed,
     * so callers cannot tell failure from the epoch itself.
     */
    public static long getDateToInt(String dt) {
        Date oneWayTripDate = null;
        Calendar oneWayTripDateCl = null;

        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
            oneWayTripDateCl = Calendar.getInstance();
            oneWayTripDateCl.setTime(oneWayTripDate);
            Log.w("DepotToMilliseconds",String.valueOf(oneWayTripDate.getTime()) + " " + oneWayTripDateCl.getTime().toString());
            return oneWayTripDateCl.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same conversion as getDate: "07/04/2021 09:15" gives "07-04-2021", and the result is null on
     * failure.
     */
    public static String getDateOrder(String dt) {
        String time_out_dt = null;
        Date oneWayTripDate = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
            parseFormat.applyPattern("MM-dd-yyyy");
            time_out_dt = parseFormat.format(oneWayTripDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_out_dt;
    }

    /**
     * Keeps only "hh:mm" with no AM/PM marker, so "07/04/2021 09:15" gives "09:15"; the result is
     * null on failure.
     */
    public static String getTimeOrder(String dt) {
        String time_out_dt = null;
        Date oneWayTripDate = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
            parseFormat.applyPattern("hh:mm");
            time_out_dt = parseFormat.format(oneWayTripDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_out_dt;
    }

    /**
     * Same conversion as getTimeOrder.
     */
    public static String getTime(String dt) {
        String time_out_dt = null;
        Date oneWayTripDate = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
            parseFormat.applyPattern("hh:mm");
            time_out_dt = parseFormat.format(oneWayTripDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_out_dt;
    }

    /**
     * Returns null when parsing fails.
     */
    public static Date getDateTimeFormat(String dt) {
        Date oneWayTripDate = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
            oneWayTripDate = parseFormat.parse(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneWayTripDate;
    }

    /**
     * Any exception during formatting is printed and null is returned.
     */
    public static String getDateFormat(Date date) {
        String time_out_dt = null;
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy");
            time_out_dt = parseFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_out_dt;
    }

    /**
     * Drops the last two comma-separated segments, so "a, b, c, d" becomes "a, b". With one comma,
     * "a, b" becomes "a", and a string with no comma comes back unchanged.
     */
    static public String getAddress(String inp) {
        int last_zip = inp.lastIndexOf(",");
        if (last_zip >= 0) {
            inp = inp.substring(0, last_zip);
        }
        // Searches again on the already shortened string, so this cut removes the second-to-last
        // segment of the original.
        int last_state = inp.lastIndexOf(",");
        if (last_state >= 0) {
            inp = inp.substring(0, last_state);
        }

        return inp;
    }

    /**
     * Playback starts in map, on the calling thread, at subscription time. The two-second delay
     * then moves the emission to RxJava's computation scheduler, where onNext stops the sound.
     */
    public static void playChatRingtone(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.chat);
        Observable.just(mp).map(new Function<MediaPlayer, MediaPlayer>() {
            @Override
            public MediaPlayer apply(MediaPlayer mediaPlayer) throws Exception {
                mediaPlayer.start();
                return mediaPlayer;
            }
        }).delay(2, TimeUnit.SECONDS).subscribe(new Observer<MediaPlayer>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {}
        });
    }

    public static Spanned getHtmlText(String text) {
        return Html.fromHtml(text);
    }

    /**
     * Overriding setResource replaces Glide's default bitmap assignment, so the view shows a
     * circular crop of the image instead of the raw bitmap.
     */
    public static void setImage(Context context, final ImageView imageView, String url) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setImageSimple(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    /**
     * The span covers the whole text, and the exclusive-exclusive flag means text later inserted
     * at either end is not coloured.
     */
    public static Spannable setDifferentColor(int color, String text) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(color),
                0,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns components in R, G, B, A order, each scaled to 0..1, even though the input int is
     * ARGB: 0x80FF0000 gives {1, 0, 0, about 0.502}.
     */
    public static float[] getFloatArrayFromARGB(int color) {
        return new float[] {Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f};
    }

    public static String createFileNameSignatureForOrder(Order order) {
        return "order_" + order.getId();
    }

    /**
     * Writes the view's bitmap as a PNG into path under internal files storage on Android Q and
     * later, or under external storage before that. Path is appended directly, so it needs a
     * leading separator. Returns null only if the failure happens before the File object is built;
     * after that the File is returned even when writing failed.
     */
    public static File obtainBitmap(Context context, DrawableView drawableView, String path, String name){

        StringBuilder sb = new StringBuilder();
        // A non-empty name becomes the suffix "_name", while an empty or null name adds nothing.
        if(name != null) {
            if (!name.equals("")) {
                sb.append("_");
            }
            sb.append(name);
        }
        else {
            sb.append("");
        }

        Time today = new Time();
        today.setToNow();
        File imageFile = null;
        try {
            String bmp_path;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                bmp_path = context.getFilesDir() + path;
            else
                bmp_path = Environment.getExternalStorageDirectory().toString() + path;

            File bmp_folder = new File(bmp_path);

            // The result is ignored, so an already existing folder is fine.
            bmp_folder.mkdirs();

            // Time fields are joined without zero padding, and Time.month is 0-based. For example,
            // 2021, March 5, 9:07:03 with name "sig" gives "202125973_sig.png".
            imageFile = new File(bmp_path, Integer.toString(today.year) + Integer.toString(today.month) + Integer.toString(today.monthDay) + Integer.toString(today.hour) + Integer.toString(today.minute) + Integer.toString(today.second) + sb.toString() +  ".png");

            Log.w("ISI_FILE", imageFile.getAbsolutePath());

            OutputStream fout = new FileOutputStream(imageFile);

            Bitmap bm = drawableView.obtainBitmap();

            bm.compress(Bitmap.CompressFormat.PNG, 100, fout);

            fout.flush();
            fout.close();
        } catch (SecurityException e) {
            Log.w("ISI_Signature", "Error permissions", e);
        } catch (Exception e) {
            Log.e("ISI_Signature", "Error writing bitmap", e);
        }
        return imageFile;
    }

    public static boolean checkEmail(String email) {
        // An empty string fails before the regex runs; otherwise the whole string must match
        // Android's built-in email pattern.
        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        return false;
    }

    public static void imageIconColor(ImageView image, int color) {
        if (image != null) {
            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the filter does not tint other
                // views that share the same resource. SRC_ATOP recolours only the opaque pixels
                // and keeps the icon's shape.
                drawable.mutate();

                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Returns a pulsing layout that is already animating, with three rings on a 2000 ms cycle; the
     * caller only has to add it to a parent.
     */
    public static View getPulsar(Context context, int color) {
        PulsatorLayout pulsator = new PulsatorLayout(context);
        pulsator.setGravity(Gravity.CENTER);
        pulsator.setColor(color);
        pulsator.setCount(3);
        pulsator.setDuration(2000);
        pulsator.setInterpolator(0);
        pulsator.start();

        return pulsator;
    }

    /**
     * When "RAM" occurs, returns exactly the seven characters after its first occurrence, and
     * substring throws if fewer than seven follow. Otherwise it keeps the tail: "XY1234567" gives
     * "1234567", and a string shorter than seven comes back whole.
     */
    public static String parsingQRCode(String ser_number) {
        StringBuilder ser_builder = new StringBuilder();
        if (ser_number.contains("RAM")) {
            int ser_index = ser_number.indexOf("RAM") + 3;
            ser_number = ser_number.substring(ser_index, ser_index + 7);
            ser_builder.append(ser_number);
        }
        else {
            // keep only the last 7 characters
            int reverse_symbols_count = 7;
            char[] ser_chars = ser_number.toCharArray();
            if (ser_chars.length >= reverse_symbols_count) {
                // Walks backward collecting characters until seven are taken, then reverses them
                // back into their original order.
                for (int i = ser_chars.length - 1, e = 0; i >= 0; i--, e++) {
                    if (e < reverse_symbols_count)
                        ser_builder.append(ser_chars[i]);
                    else
                        break;
                }
                ser_builder = ser_builder.reverse();
            }
            else {
                ser_builder.append(ser_number);
            }
        }
        Log.w("ISI_QR", ser_builder.toString());
        return ser_builder.toString();
    }

    /**
     * Parses only the date part. Returns false when the date is earlier than today, or on parse
     * failure.
     */
    public static boolean isTodayOrLater(String s) {
        Date c = Calendar.getInstance().getTime();
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
            Date dt = fmt.parse(s);
            // Formatting and re-parsing today's date gives today at midnight, so any time today
            // compares as not earlier. With today 03/05/2021, "03/05/2021" is true and
            // "03/04/2021" is false.
            if (dt.before(fmt.parse(fmt.format(c)))) {
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
