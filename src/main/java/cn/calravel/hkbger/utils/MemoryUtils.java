/*
 * Reports device memory: free memory from ActivityManager as a formatted size string, and total
 * memory in bytes parsed from the first line of /proc/meminfo.
 */
package cn.calravel.hkbger.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存的可用空间和总内存的大小
 */
public class MemoryUtils {

	/**
	 * 获取可用内存大小
	 */
	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		String availMemStr = Formatter.formatFileSize(context, memoryInfo.availMem);
		return availMemStr;
	}

	/**
	 * 获取总内存大小
	 */
	public static long getTotalMemory() {
		long totalMem = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			// Only the first line is read; its second whitespace-separated field is taken as
			// kilobytes.
			String tmp = localBufferedReader.readLine();

			String[] strs = tmp.split("\\s+");

			// The L suffix keeps the product a long: 3882344 kB becomes 3975520256 bytes, which
			// would overflow an int.
			totalMem = Integer.valueOf(strs[1]).intValue() * 1024L;
			localBufferedReader.close();

		} catch (IOException e) {

			BgerLogHelper.e("++> MemoryUtils: 50 <++ 获取总运行大小失败，" + e.getMessage());

		}

		// Stays 0 when the file cannot be read.
		return totalMem;
	}
}
