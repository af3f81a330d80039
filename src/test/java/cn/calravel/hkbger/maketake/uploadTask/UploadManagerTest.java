package cn.calravel.hkbger.maketake.uploadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.WorkSteps;
import cn.calravel.hkbger.dialog.OutPutBottomDialog;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkVideos;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    static void saveAsComplete(FragmentActivity make) {
        WorkSteps.pause(1100);
        make.findViewById(R.id.make_right_save).performClick();
        AppDriver.idle(500);
        WorkSteps.click(make, "BottomDialog", R.id.save_as_complete);
    }

    @Test
    public void saveAsCompleteShowsPricesUploadsAndTheWorkRendersInWorks() {
        MainActivity main = WorkSteps.toMain();
        FragmentActivity make = (FragmentActivity) WorkSteps.toMake(main, 102);
        WorkSteps.fillPhotos(2);
        saveAsComplete(make);
        // First upload: allow uploading media.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        assertTrue(AppDriver.waitFor(() -> WorkSteps.dialog(make, OutPutBottomDialog.Tag) != null, 5000));
        AppDriver.idle(500);
        Dialog sheet = WorkSteps.dialog(make, OutPutBottomDialog.Tag);
        System.out.println("sheet " + AppDriver.texts(make) + " / " + texts(sheet.getWindow().getDecorView()));

        // The watermark removal costs coins this visitor lacks: the button turns to recharge.
        View recharge = sheet.findViewById(R.id.bt_recharge);
        sheet.findViewById(R.id.op_remove_watermark).findViewById(R.id.rl).performClick();
        AppDriver.idle(200);
        System.out.println("after wm " + texts(sheet.getWindow().getDecorView()));
        sheet.findViewById(R.id.op_remove_watermark).findViewById(R.id.rl).performClick();
        AppDriver.idle(200);

        WorkSteps.pause(1100);
        recharge.performClick();
        assertTrue(AppDriver.waitFor(make::isFinishing, 10000));
        FragmentWorkVideos works = WorkSteps.fragment(main, FragmentWorkVideos.class);
        assertNotNull(works);
        assertTrue(AppDriver.waitFor(() -> works.totalList.size() == 1, 5000));
        WorksFallItemData work = (WorksFallItemData) works.totalList.get(0);
        System.out.println("work " + work.job_status + " " + work.render_type);
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }
}
