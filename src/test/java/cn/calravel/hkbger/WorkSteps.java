package cn.calravel.hkbger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkSlotInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.WorksUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Steps the work jobs share: from the start to MainActivity, into the make screen, a photo in a slot. */
public final class WorkSteps {

    private WorkSteps() {
    }

    /** Opens the make screen on a template as its make button does, and waits until the template has loaded. */
    public static Activity toMake(Activity from, int templetId) {
        WorksUtils.jumpToMakeFromTemplate(from, templetId);
        Activity make = AppDriver.follow(from);
        AppDriver.waitFor(() -> HkTemplateDataUtils.getInstance().getTemplateInfo() != null, 8000);
        AppDriver.idle(1000);
        return make;
    }

    /** Puts pictures (small files in the app's cache) into the first photo slots, as cropping leaves them; the first file. */
    public static File fillPhotos(int count) {
        File first = null;
        for (HkSlotInfo slot : HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list) {
            for (HkMaterialInfo m : slot.material_list) {
                if (count > 0 && m.material_type == 1 && m.media_info.user_data == null) {
                    File photo = new File(Config.BGER_APP_CACHE_PATH, System.nanoTime() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        byte[] data = new byte[16000];
                        Arrays.fill(data, (byte) count);
                        out.write(data);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    HkUserImageData user = new HkUserImageData();
                    user.input_path = photo.getAbsolutePath();
                    user.output_path = photo.getAbsolutePath();
                    m.media_info.user_data = user;
                    first = first == null ? photo : first;
                    count--;
                }
            }
        }
        return first;
    }

    /** Lets real time pass (the app's double-click guards read the wall clock), idling the main looper meanwhile. */
    public static void pause(long millis) {
        AppDriver.waitFor(() -> false, millis);
    }

    /** The fragment of this type shown in the activity, searched through child fragments too. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The item view at this adapter position of a list (laid out first). */
    public static View item(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The dialog of a shown DialogFragment with this tag, or null. */
    public static Dialog dialog(FragmentActivity activity, String tag) {
        Fragment f = byTag(activity.getSupportFragmentManager(), tag);
        return f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
    }

    private static Fragment byTag(androidx.fragment.app.FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            Fragment f = manager.getFragments().get(i);
            found = f.isAdded() ? byTag(f.getChildFragmentManager(), tag) : null;
        }
        return found;
    }

    /** Clicks a view of a shown DialogFragment. */
    public static void click(FragmentActivity activity, String tag, int id) {
        View v = dialog(activity, tag).findViewById(id);
        v.performClick();
        AppDriver.idle(500);
    }

    /** The latest dialog shown (CustomDialog and the like). */
    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
