package cn.calravel.hkbger.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class OvalViewOutlineProvider extends ViewOutlineProvider
{

	/**
	 * Only the size is used, so the oval always starts from the origin. A 200x100 rect gives
	 * (50,0,150,100).
	 */
	private Rect getOvalRect(Rect rect)
	{
		Rect ovalRect;
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		int w_half = width / 2;
		int h_half = height / 2;
		// centre a circle on the longer side, sized by the shorter one
		if (width > height)
		{
			ovalRect = new Rect(w_half - h_half, 0, w_half + h_half, h_half * 2);
		}
		else
		{
			ovalRect = new Rect(0, h_half - w_half, w_half * 2, h_half + w_half);
		}
		return ovalRect;
	}

	@Override
	public void getOutline(View view, Outline outline)
	{
		Rect rect = new Rect();
		// The full view size counts, whether or not the view is clipped.
		rect.set(0, 0, view.getWidth(), view.getHeight());
		outline.setOval(getOvalRect(rect));
	}
}
