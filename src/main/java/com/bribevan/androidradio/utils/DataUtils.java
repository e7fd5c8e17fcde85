/*
 * Static helpers that compare playback URLs, convert between time strings and seconds, convert
 * between dp and pixels by screen density, and check email format. The methods share no state and
 * can be called in any order.
 */
package com.bribevan.androidradio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;

public class DataUtils {
    /**
     * Two URLs count as the same song when their last path segments match, ignoring case. Host,
     * earlier path and query are ignored, so paths ending in song.mp3 and SONG.mp3 with different
     * queries match. Any null input or missing last segment gives false.
     */
    public static boolean isThisTheSameSongURL(String currentPlaybackURL, String playbackUrl) {
        if ( currentPlaybackURL == null || playbackUrl == null ) return false;

        Uri currentPlaybackURLUri = Uri.parse(currentPlaybackURL);
        Uri playbackUrlUri = Uri.parse(playbackUrl);
        if ( currentPlaybackURLUri == null || playbackUrlUri == null ) return false;

        String currentPlaybackURLWithoutGet = currentPlaybackURLUri.getLastPathSegment();
        String uriWithoutGet = playbackUrlUri.getLastPathSegment();

        if ( currentPlaybackURLWithoutGet == null || uriWithoutGet == null ) return false;

        if ( currentPlaybackURLWithoutGet.equalsIgnoreCase(uriWithoutGet) ) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a number with an s, m or h suffix, or colon-separated h:m:s, m:s or plain seconds.
     * For example, "2m" gives 120 and "1:02:03" gives 3 + 2*60 + 1*3600 = 3723. Any parse failure
     * yields 0. The input must not be null, because length() is called before the try.
     */
    public static int convertStringToSeconds(String strSeconds)
    {
        int elapsedSeconds = 0;

        if (strSeconds.length() < 1)
        {
            elapsedSeconds = 0;
        }
        else
        {
            try
            {
                // Commas become dots, so "1,5s" becomes "1.5", which parseInt rejects, and the
                // method returns 0.
                strSeconds = strSeconds.replace(",", ".");
                String[] seconds =  strSeconds.split(":");
                String secEndName = strSeconds.substring(strSeconds.length() - 1, strSeconds.length());
                // Suffix checks are case-sensitive: "2M" falls through to the colon branch, fails
                // parsing and gives 0.
                if (secEndName.equals("s"))
                {
                    elapsedSeconds = Integer.parseInt(strSeconds.substring(0, strSeconds.length() - 1));
                }
                else if (secEndName.equals("m"))
                {
                    elapsedSeconds = Integer.parseInt(strSeconds.substring(0, strSeconds.length() - 1)) * 60;
                }
                else if (secEndName.equals("h"))
                {
                    elapsedSeconds = Integer.parseInt(strSeconds.substring(0, strSeconds.length() - 1)) * 3600;
                }
                else
                {
                    if (seconds.length > 1)
                    {
                        elapsedSeconds = Integer.parseInt(seconds[seconds.length - 1]) + Integer.parseInt(seconds[seconds.length - 2]) * 60;
                        if (seconds.length == 3)
                        {
                            elapsedSeconds = elapsedSeconds + Integer.parseInt(seconds[seconds.length - 3])*3600;
                        }
                    }
                    else
                    {
                        elapsedSeconds = Integer.parseInt(strSeconds);
                    }
                }
            }
            catch(Exception e)
            {
                elapsedSeconds = 0;
            }
        }

        return elapsedSeconds;
    }

    /**
     * Renders seconds as mm:ss with two-digit minutes, adding an unpadded hour prefix only when
     * hours is above 0. For example, 3725 gives "1:02:05" and 65 gives "01:05".
     */
    public static String convertSecondsToFormattedString(int timeInSeconds)
    {
        int hours = timeInSeconds/3600;
        int minutes = (timeInSeconds - hours*3600)/60;
        int seconds = (timeInSeconds-hours*3600) % 60;

        String strSeconds = (hours > 0 ? hours + ":" : "");
        if (minutes > 9)
        {
            strSeconds = strSeconds + minutes;
        }
        else
        {
            strSeconds = strSeconds + "0" + minutes;
        }
        if (seconds > 9)
        {
            strSeconds = strSeconds + ":" + seconds;
        }
        else
        {
            strSeconds = strSeconds + ":" + "0" + seconds;
        }

        return strSeconds;
    }

	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi divided by 160 is the scale factor, so at 320 dpi 10 dp gives 20 px;
	    // convertPixelsToDp divides by the same factor.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}

    /**
     * method is used for checking valid email id format.
     *
     * @param email
     * @return boolean true for valid false for invalid
     */
    public static final boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }
}
