package cn.calravel.hkbger.utils;

public class NumberUtils
{
	public static String bigNumberToSamll(int n)
	{
		String result = "";
		if (n >= 1000 && n < 10000)
		{
			// Integer division truncates first: 1500 gives "1.0k" and 25000 gives "2.0w".
			result = n / 1000 * 1.0f + "k";
		}
		else if(n>=10000)
		{
			result = n / 10000 * 1.0f + "w";
		}
		else
		{
			result =String.valueOf(n);
		}
		return result;
	}

	/**
	 * Progress 0..100 maps to balance -1..1, with 50 as the centre.
	 */
	public static float seekBar2VolumeBalance(int progress){
		return (progress-50)/50.0f;
	}

	public static int volumBalance2Seekbar(float volumBalance){
		return  (int) (50+50*volumBalance);
	}

	public static float getVolume(float volumBalance){
		 return (int)(50+50*volumBalance)*1f/100f;
	}
}
