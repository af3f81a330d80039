/*
 * Shows material_type 4 entries of textList as one row per text line, ordered by flag. getCount
 * sums text_line, getCurrentInfo maps a row to its material by accumulating those counts, and
 * getCurrentLineNum gives the 1-based line inside it. setTextList must run before the list is
 * shown, because every method reads textList. The touch listener records the last row tapped in
 * pos, and getView gives focus back to that row when it is rebound.
 */
package cn.calravel.hkbger.bean.make.ui_data.adapter;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.view.make_templet.BgerHkEditTextView;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@RequiresApi(api = Build.VERSION_CODES.N)
public class BgerHkEditTextAdapter extends BaseAdapter {
    public List<HkMaterialInfo> textList;
    /**
     * Index of the row tapped last; -1 means no row should get focus.
     */
    public int pos=-1;

    public final Context context;

    public BgerHkEditTextAdapter(Context context) {
        this.context = context;
    }

    public void setTextList(List<HkMaterialInfo> temp) {
        textList = temp;
    }

    private int getActualLines() {
        // Summing over the unsorted list gives the same total as the sorted one, because order
        // does not change a sum.
        int totalLines = textList.stream().filter(item -> item.material_type == 4).mapToInt(value -> value.text_info.text_line).sum();
        return totalLines;
    }

    @Override
    public HkMaterialInfo getItem(int i) {
        return getCurrentInfo(i);
    }

    // 根据position 获取对应的数据
    private HkMaterialInfo getCurrentInfo(int i) {
        // With A (flag 1, 2 lines) and B (flag 2, 1 line), rows 0 and 1 reach count 2 ≥ i+1 at A,
        // and row 2 passes A at 2 and reaches 3 at B.
        int count = 0;
        List<HkMaterialInfo> collect = sortedTexts();
        for (HkMaterialInfo info : collect) {
            count += info.text_info.text_line;
            if (count >= i + 1)
                return info;
        }
        // Reached only when i lies beyond the total line count.
        return null;
    }

    // Type-4 materials sorted by flag, the order the rows follow.
    private List<HkMaterialInfo> sortedTexts() {
        return textList.stream().filter(item -> item.material_type == 4).sorted(Comparator.comparing(b -> b.flag)).collect(Collectors.toList());
    }

    private int getCurrentLineNum(HkMaterialInfo temp, int wholePos) {
        int count = 0;
        List<HkMaterialInfo> collect = sortedTexts();
        for (HkMaterialInfo info : collect) {
            // Compares by identity, which works because the sorted list holds the same element
            // objects as textList.
            if (info == temp) break;
            count += info.text_info.text_line;
        }
        // For A's second row, count stays 0 and the result is 1 - 0 + 1 = 2; for B at row 2 it is
        // 2 - 2 + 1 = 1.
        return wholePos - count + 1;
    }

    @Override
    public int getCount() {
        return getActualLines();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BgerHkEditTextView mBgerHkEditTextView;
        HkMaterialInfo mInfo = getCurrentInfo(i);
        if (view == null) {
            mBgerHkEditTextView = new BgerHkEditTextView(context);
            // The tag is the view itself, so a recycled row is just cast back.
            mBgerHkEditTextView.setTag(mBgerHkEditTextView);
        } else {
            mBgerHkEditTextView = (BgerHkEditTextView) view.getTag();
        }
        if (mInfo == null) return mBgerHkEditTextView;

        // Only multi-line materials need to know which of their lines this row is.
        if (mInfo.text_info.text_line > 1) {
            mBgerHkEditTextView.setInfo(mInfo, getCurrentLineNum(mInfo, i));
        }else {
            mBgerHkEditTextView.setInfo(mInfo);
        }

        EditText mEditText = mBgerHkEditTextView.findViewById(R.id.tv_edit_text_main_input);
        // A new listener is attached on every bind, so a recycled row reports its current index
        // and not an old one.
        mEditText.setOnTouchListener(new OnEditTextTouched(i));
        // Clearing first keeps a recycled row from holding focus it had at another index, so only
        // the row matching pos regains it.
        mEditText.clearFocus();
        if (pos != -1 && i == pos) {
            mEditText.requestFocus();
            // Places the cursor at the end of the existing text.
            mEditText.setSelection(mEditText.getText().length());
        }
        return mBgerHkEditTextView;
    }

    public class OnEditTextTouched implements View.OnTouchListener {
        public int position;

        public OnEditTextTouched(int i) {
            position = i;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                pos = position;
            }
            // Returning false leaves the EditText to handle the touch itself, so focus and the
            // keyboard still work.
            return false;
        }
    }
}
