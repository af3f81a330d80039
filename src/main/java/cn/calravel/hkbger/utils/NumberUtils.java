/*
 * Shortens counts into labels, and maps between a 0 to 100 seek bar and a -1 to 1 volume balance.
 */
package cn.calravel.hkbger.utils;

public class NumberUtils
{
	public static String bigNumberToSamll(int n)
	{
		String result = "";
		if (n >= 1000 && n < 10000)
		{
			// Float division keeps the fraction: 1500 gives "1.5k" and 25000 gives "2.5w".
			result = n * 1.0f / 1000 + "k";
		}
		else if(n>=10000)
		{
			result = n * 1.0f / 10000 + "w";
		}
		else
		{
			result =String.valueOf(n);
		}
		return result;
	}

	public static float seekBar2VolumeBalance(int progress){
		// Progress 0, 50 and 100 give -1, 0 and 1.
		return (progress-50)/50.0f;
	}

	public static int volumBalance2Seekbar(float volumBalance){
		return  (int) (50+50*volumBalance);
	}

	public static float getVolume(float volumBalance){
		 // Truncating first drops fractions: balance 0.337 gives 66, so 0.66.
		 return (int)(50+50*volumBalance)*1f/100f;
	}
}
