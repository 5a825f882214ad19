package com.garvilia.aboutdevice.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Display helpers that classify and format DisplayMetrics values as labels.
 */
public class ScreenUtils {

	/**
	 * The label comes from the shorter side, so portrait and landscape give the same result, e.g.
	 * 1080x2340 is "HDD".
	 */
	public static String getScreenResolution(DisplayMetrics metrics) {
		String screenResolution = metrics.widthPixels + "x" + metrics.heightPixels + " (px)  ";
		if (metrics.heightPixels > metrics.widthPixels) {
			if (metrics.widthPixels <= 243)
				screenResolution +=	"SD";
			else if (metrics.widthPixels <= 576)
				screenResolution +=	"ED";
			else if (metrics.widthPixels <= 720)
				screenResolution +=	"HD";
			else if (metrics.widthPixels <= 1080)
				screenResolution +=	"HDD";
			else
				screenResolution +=	"UHD";
		} else {
			if (metrics.heightPixels <= 243)
				screenResolution +=	"SD";
			else if (metrics.heightPixels <= 576)
				screenResolution +=	"ED";
			else if (metrics.heightPixels <= 720)
				screenResolution +=	"HD";
			else if (metrics.heightPixels <= 1080)
				screenResolution +=	"HDD";
			else
				screenResolution +=	"UHD";
		}
		return screenResolution;
	}

	/**
	 * Each test uses integer division on the long side against the short side, so a ratio passes
	 * when it is at least the target and below twice the target. The tests run from the widest
	 * ratio down, so the first that passes is the widest at or below the screen's.
	 */
	public static String getAspectRatio(DisplayMetrics metrics) {
		String aspectRatio = "";
		if (metrics.heightPixels > metrics.widthPixels) {
			// 1080x1920 matches "16:9" here, since 1920*9/(1080*16) is 1.
			if (metrics.heightPixels * 9 / (metrics.widthPixels * 16) == 1)
				aspectRatio = "16:9";
			else if (metrics.heightPixels * 3 / (metrics.widthPixels * 5) == 1)
				aspectRatio = "5:3";
			else if (metrics.heightPixels * 10 / (metrics.widthPixels * 16) == 1)
				aspectRatio = "16:10";
			else if (metrics.heightPixels * 2 / (metrics.widthPixels * 3) == 1)
				aspectRatio = "3:2";
			else if (metrics.heightPixels * 3 / (metrics.widthPixels * 4) == 1)
				aspectRatio = "4:3";
			else
				aspectRatio =	"Unable to find";
		} else {
			if (metrics.widthPixels * 9 / (metrics.heightPixels * 16) == 1)
				aspectRatio = "16:9";
			else if (metrics.widthPixels * 3 / (metrics.heightPixels * 5) == 1)
				aspectRatio = "5:3";
			else if (metrics.widthPixels * 10 / (metrics.heightPixels * 16) == 1)
				aspectRatio = "16:10";
			else if (metrics.widthPixels * 2 / (metrics.heightPixels * 3) == 1)
				aspectRatio = "3:2";
			else if (metrics.widthPixels * 3 / (metrics.heightPixels * 4) == 1)
				aspectRatio = "4:3";
			else
				aspectRatio =	"Unable to find";
		}

		return aspectRatio;
	}
	/**
	 * densityDpi is a density bucket rather than the measured density, hence the tilde.
	 */
	public static String getScreenDPI(DisplayMetrics metrics){
	return "~" + metrics.densityDpi + " dpi";
	}

	/**
	 * Reads the default display's rate, e.g. "60.0 Hz"; the caller must pass a context that can
	 * supply the window service.
	 */
	public static String getRefreshRate(Context activity){
		@SuppressWarnings("deprecation")
		float refreshRate = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRefreshRate();
		return refreshRate + " Hz";
	}

}
