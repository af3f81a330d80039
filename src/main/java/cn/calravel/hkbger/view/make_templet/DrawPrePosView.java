/*
 * A plain View that outlines its own bounds with a 4dp yellow stroke and positions itself from a
 * comma-separated "left,top,right,bottom" string, ignoring the bounds its parent passes to layout.
 * When masking, the values are multiplied by Config.COVER_POSITION_MULTIPLE and, for templet types
 * 2 and 3, rescaled or shifted to centre horizontally. Without masking they are used as given, and
 * a three-value string derives the bottom edge.
 */
package cn.calravel.hkbger.view.make_templet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 按 position 指定的区域绘制黄色边框
 */
public class DrawPrePosView extends View {
	public String position;
	public boolean isNeedMask = true;
	public int templet_type;
	public int stroke_width;//遮罩框的大小

	/**
	 * Leaves stroke_width at 0 and isNeedMask at true, so the position is always scaled.
	 */
	public DrawPrePosView(Context context, String position, int templet_type) {
		super(context);
		this.position = position;
		this.templet_type = templet_type;
	}

	/**
	 * templet_type stays 0 here, so masked layout through this constructor gets no centring shift.
	 */
	public DrawPrePosView(Context context, String position, boolean isNeedMask, int stroke_width) {
		super(context);
		this.position = position;
		this.isNeedMask = isNeedMask;
		this.stroke_width = stroke_width;
	}

	public String getPosition() {
		return position;
	}

	@Override
	public void layout(int left, int top, int right, int bottom) {

		// Each value must be a plain integer without spaces; fewer than three values (or than
		// four, when masking) throws while laying out.
		String[] poss = position.split(",");
		int left1, top1, right1, bottom1;
		if (isNeedMask) {


			left1 = (int) (Integer.parseInt(poss[0]) * Config.COVER_POSITION_MULTIPLE);
			top1 = (int) (Integer.parseInt(poss[1]) * Config.COVER_POSITION_MULTIPLE);
			right1 = (int) (Integer.parseInt(poss[2]) * Config.COVER_POSITION_MULTIPLE);
			bottom1 = (int) (Integer.parseInt(poss[3]) * Config.COVER_POSITION_MULTIPLE);


			// Type 2 divides by the WIDTH16/HEIGHT9 ratio. With a ratio of 2.0, left 100 and right
			// 300 give width 100 and left 50, and then left moves right by half of the screen
			// width minus HEIGHT9/2. top is divided but right and bottom are rebuilt from the
			// scaled size.
			if (templet_type == 2) {
				//移动到最中央
				float multiple = Config.WIDTH16 / (float) Config.HEIGHT9;
				int width = (int) ((right1 - left1) / multiple);
				int height = (int) ((bottom1 - top1) / multiple);
				left1 = (int) (left1 / multiple);
				top1 = (int) (top1 / multiple);
				left1 = left1 + (int) ((ScreenUtils.getScreenWidth() - (int) (Config.HEIGHT9 / multiple)) / 2.0f);
				right1 = left1 + width;
				bottom1 = top1 + height;
			} else if (templet_type == 3) {
				// Type 3 keeps the size and shifts it horizontally, e.g. screen 1080 and HEIGHT9
				// 720 shift both edges by 180.
				left1 += (int) ((ScreenUtils.getScreenWidth() - Config.HEIGHT9) / 2.0f);
				right1 += (int) ((ScreenUtils.getScreenWidth() - Config.HEIGHT9) / 2.0f);
			}
		} else {

			left1 = Integer.parseInt(poss[0]);
			top1 = Integer.parseInt(poss[1]);
			right1 = Integer.parseInt(poss[2]);
			if (poss.length == 3) {
				// With three values, bottom is taken from right plus half the notch height: right
				// 40 and notch 80 give bottom 80.
				bottom1 = right1 + Config.THIS_DEVICE_NOTCH_HEIGHT / 2;
			} else {
				bottom1 = Integer.parseInt(poss[3]);
			}
		}

		super.layout(left1, top1, right1, bottom1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		String[] poss = position.split(",");
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.colorMainYellow));
		paint.setStyle(Paint.Style.STROKE);

		int left1 = 0;
		int top1 = 0;
		// The rectangle follows the view's own size, and because the stroke is centred on the
		// edges, about half of its width falls outside the view and is clipped.
		int right1 = left1 + getWidth();
		int bottom1 = top1 + getHeight();
		paint.setStrokeWidth(SizeUtils.dp2px(4.0f));
		canvas.drawRect(left1, top1, right1, bottom1, paint);
	}

}
