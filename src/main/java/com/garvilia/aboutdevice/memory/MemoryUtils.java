/*
 * Static helpers that read device memory: total RAM from /proc/meminfo as a display string, free
 * and total space of the /data filesystem in GB through StatFs, and rounding to a set number of
 * decimals.
 */
package com.garvilia.aboutdevice.memory;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class MemoryUtils {
	
	public static String getDeviceRam(){
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line = br.readLine();
			String[] fields = line.split("\\s+");
			// Takes the second whitespace-separated token of the first line, a kilobyte count;
			// "MemTotal: 3906250 kB" gives 4,000,000,000 bytes.
			long ramBytes = Integer.parseInt(fields[1]) * 1024L;
			br.close();
			// Divides as long first, so 4,000,000,000 bytes gives 3814 MB, which is at least 1024
			// and is shown as "3.7 GB".
			float ramMb = ramBytes / 1024 / 1024;
			DecimalFormat df = new DecimalFormat("#.0");
			if(ramMb >= 1024) {
				return df.format(ramMb/1024) + " GB";
			} else {
				return df.format(ramMb) + " MB";
			}

		} catch (IOException e) {
			return "-";
		}
	}

	public static float getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize;
		long availableBlocks;
		// The long getters exist from API 18; older devices use the int ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		return formatSize(availableBlocks * blockSize);
	}

	@SuppressWarnings("deprecation")
	public static float getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize, totalBlocks;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSizeLong();
			totalBlocks = stat.getBlockCountLong();
		} else {
			blockSize = stat.getBlockSize();
			totalBlocks = stat.getBlockCount();
		}
		return formatSize(totalBlocks * blockSize);
	}

	public static float formatSize(long size) {
		// 64,000,000,000 bytes gives 62,500,000 KB, then about 59.6 GB.
		return ((size / 1024) / 1024f) / 1024f;
	}

	public static float round(float d, int decimal) {
		int digit = (int) Math.pow(10,decimal);
		// round(3.74f, 1) scales by 10 to 37.4, rounds that to 37 and gives 3.7.
		return (float)Math.round(d * digit) / digit;
	}
}
