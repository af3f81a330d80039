/*
 * Splits lists into blocks of 20 and maps positions between a full list and its current block. It
 * also offers small null-tolerant list checks and merges freshly fetched ads with saved ones.
 * listIntercept gets the block number from calMultiplier and copies the block with interceptList,
 * and calInterceptPosition applies the same block arithmetic to a single index. getShowAD can
 * change the lists and items it is given, and it writes the merged ad list to shared preferences.
 */
package cn.calravel.hkbger.utils;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.BgerUploadTask;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.network.BgerAdItem;
import cn.calravel.hkbger.network.FileToUpload;
import cn.calravel.hkbger.network.WorksGenerateItemData;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/*
描述列表操作的类
* */
public class ListHelper {

    /*
     * 剪切列表
     *
     * */
    public static List listIntercept(int currentPage, List list) {
        // Lists of 20 or fewer items come back as the same instance, not a copy, whatever
        // currentPage is.
        if (list.size() <= 20) {
            return list;
        }
        // For a positive page the block number equals currentPage/20: currentPage 45 gives 2, so
        // the block starts at index 40.
        int multiplier = calMultiplier(currentPage, 20);
        List li = new ArrayList();

        int first;
        int end;
        // With block 2, a size of 70 exceeds 60, so indices 40 to 59 are copied; a size of 50 does
        // not, so the else branch copies 40 to 49.
        if (list.size() > (multiplier + 1) * 20) {
            first = multiplier * 20;
            end = multiplier * 20 + 20 - 1;
            BgerLogHelper.dq("从" + first + "剪切到" + end);

            li = interceptList(list, first, end);
        } else {
            first = multiplier * 20;
            // When the block start lies past the end, e.g. currentPage 60 on 50 items, first is 60
            // and end is 49, the copy loop never runs and an empty list is returned.
            end = list.size() - 1;
            BgerLogHelper.dq("从" + first + "剪切到" + end);
            li = interceptList(list, first, end);
        }
        return li;
    }

    /*
     * 剪切列表
     *
     * */
    public static List interceptList(List list, int first, int end) {
        List li = new ArrayList();
        // Both bounds are inclusive; any index outside the list makes list.get throw.
        for (int i = first; i <= end; i++) {
            li.add(list.get(i));
        }
        return li;
    }

    /*
     * 计算1到a之间b的倍数的个数，
     * 例如 :
     *    数字为30，除数是 5，返回6
     *
     * */
    public static int calMultiplier(int a, int b) {
        // Counts by stepping through 1..a, so the cost grows with a; for positive a and b the
        // count equals a/b, e.g. 45 and 20 give 2. A negative a also yields 0, and a b of 0 throws
        // on the first modulo when a is at least 1.
        if (a == 0) return 0;
        int mulitiplier = 0;
        for (int i = 1; i <= a; i++) {
            if (i % b == 0) {
                mulitiplier++;

            }
        }
        return mulitiplier;
    }

    /**
     * 判断数字是否在列表中
     *
     * @param num
     * @param arr
     * @return
     */
    public static boolean numIsInArray(int num, List<Integer> arr) {
        for (int tmp : arr) {
            if (tmp == num) {
                return true;
            }
        }

        return false;
    }

    public static boolean numIsInArray(long num, long[] arr) {
        for (long tmp : arr) {
            if (tmp == num) {
                return true;
            }
        }

        return false;
    }

    /*
     * 判断列表是否是空的
     *
     * */
    public static boolean listIsEmpty(List li) {
        if (li == null) return true;
        if (li.size() == 0) return true;
        return false;

    }

    /**
     * 计算最大值
     *
     * @return 最大的数
     */
    public static int findMax(int[] array) {
        // Starts from the first element, so an empty array throws instead of returning a value.
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }


    /**
     * 计算应用是否显示广告
     *
     * @return
     */
    public static List<BgerAdItem> getShowAD(List<BgerAdItem> newAd, List<BgerAdItem> ad) {
        // With no fresh ads nothing is merged or saved, and null rather than an empty list is
        // returned.
        if (listIsEmpty(newAd)) return null;

        // Reassigning the parameter leaves the caller's null or empty list untouched; only this
        // local copy is saved below.
        if (listIsEmpty(ad)) {
            ad = new ArrayList<>();
            ad.addAll(newAd);
        } else {
            //更新广告数据和获取已经展示的时间
            for (int i = 0; i < newAd.size(); i++) {
                boolean hasEnable = false;
                for (int m = 0; m < ad.size(); m++) {
                    // Every saved entry with the same ad_id is replaced, so duplicates in ad are
                    // all overwritten by the fresh item, which first takes over the saved
                    // already_show_time.
                    if (ad.get(m).ad_id == newAd.get(i).ad_id) {
                        newAd.get(i).already_show_time = ad.get(m).already_show_time;
                        ad.set(m, newAd.get(i));
                        hasEnable = true;
                    }
                }

                //这个广告是新的，要加入到列表
                if (!hasEnable) {
                    // Unmatched fresh ads are appended to the caller's list in place.
                    ad.add(newAd.get(i));
                }

            }
        }

        //筛选出展示时间范围的广告
        List<BgerAdItem> show = new ArrayList<>();
        // Only fresh ads are candidates, so saved ads missing from newAd stay in the stored list
        // but are never returned for showing.
        for (int i = 0; i < newAd.size(); i++) {
            BgerAdItem item = newAd.get(i);
            boolean enable = newAd.get(i).needShowThisAd();
            if (enable) show.add(item);
        }

        //更新列表
        if (!listIsEmpty(ad)) {
            // At this point ad holds at least the fresh ads, so the JSON is written on every call
            // that gets this far.
            SPUtils.getInstance("user", 0).put("sp_key_save_bger_ad",
                    listIsEmpty(ad) ? null : GsonUtils.toJson(ad));
        }
        return show;

    }

    /**
     * 将需要上传的内容list转换成一个双向链表
     */
    public static LinkedList<BgerUploadTask> listToLinkList(List<BgerUploadTask> tasks) {
        LinkedList<BgerUploadTask> linkedList = new LinkedList<>();
        if (tasks == null) return linkedList;

        // push inserts at the head, so the order is reversed: a, b, c becomes c, b, a. A null
        // input yields an empty list.
        for (int i = 0; i < tasks.size(); i++) linkedList.push(tasks.get(i));
        return linkedList;
    }

    /**
     * 将需要上传的内容list转换成一个双向链表
     */
    public static LinkedList<WorksGenerateItemData> listToLinkList_InBuild(List<WorksGenerateItemData> tasks) {
        LinkedList<WorksGenerateItemData> linkedList = new LinkedList<>();
        if (tasks == null) return linkedList;

        for (int i = 0; i < tasks.size(); i++) linkedList.push(tasks.get(i));
        return linkedList;
    }

    /**
     * 根据文件的md5值和文件的名称判断文件是否在列表中
     */
    public static boolean uploadTaskFilesInList(String md5, String file_name, List<FileToUpload> files) {
        for (FileToUpload file : files) {
            // Both md5 and file name must match; Objects.equals treats two nulls as equal.
            if (Objects.equals(file.md5, md5) && Objects.equals(file.file_name, file_name))
                return true;
        }
        return false;
    }

    /**
     * 根据列表和位置索引去获取指定的item
     *
     * @param list
     * @param positon
     * @param <T>
     * @return
     */
    public static <T> T getListPosItem(List<T> list, int positon) {
        if (listIsEmpty(list)) {
            return null;
        } else {
            // Negative or too large positions give null instead of throwing.
            if (positon >= 0 && positon < list.size()) {

                return list.get(positon);
            } else {

                return null;
            }
        }
    }

    public static int getListViewItemTop() {
        // Config.HEIGHT9 plus 28 dp converted to pixels for the current screen.
        return Config.HEIGHT9 + SizeUtils.dp2px(28.0F);
    }

    /**
     * 获取列表的字符串标识
     *
     * @param list 列表
     * @return 标识字符串
     */
    public static String listToString(List<?> list) {
        // Strips brackets and spaces from the default toString, so [1, 2, 3] becomes 1,2,3;
        // brackets or spaces inside the elements are removed too.
        return list.toString().replace("[", "").replace("]", "").replace(" ", "");
    }


    /**
     * 列表转换成链表
     */
    public static LinkedList<?> list2LinkList(List<?> list) {
        // Unlike listToLinkList, a null input gives null here; push reverses the order in the same
        // way.
        if (list == null) return null;
        LinkedList<Object> linkedList = new LinkedList<Object>();

        for (int i = 0; i < list.size(); i++) linkedList.push(list.get(i));
        return linkedList;
    }


    /**
     * 模型作品相册路径中的列表项数据计算，
     * 根据相册文件结果，和已经选择的内容路径列表对比，
     * 如果有相同的结果，表示已经被选中了,要将这一项标记为，已经选中
     */
    public static void compareAlbumData(Map<String, Integer> filePaths) {

        if (listIsEmpty(Config.albumResoult)) return;

        for (int i = 0; i < Config.albumResoult.size(); i++) {

            // Marks each item whose absolute path is a key with a non-null value, and never clears
            // a selection that is already set.
            if (filePaths.get(Config.albumResoult.get(i).getFile().getAbsolutePath()) != null) {
                Config.albumResoult.get(i).setSelected(true);

            }
        }
    }

    /**
     * 计算剪切后的位置，
     * 如果 <20 ，返回其本身
     * @param m
     * @return
     */
    public static int calInterceptPosition( int m){

       if(m<20){
           return m;
       }else {
           int multiplier = calMultiplier(m, 20);
           // For m of 20 or more this equals m % 20: 45 gives block 2 and position 5. A negative m
           // is returned unchanged.
           int mPosition = m - multiplier * 20;

           return mPosition;
       }

    }

    /**
     * 根据列表项Item计算出主位置
     *
     * @param mainList
     * @param interceptPosition
     * @return
     */
    public static int calMainPosition(List<? extends BaseFallTempletItem> mainList, int interceptPosition) {
        if (interceptPosition < 8) {
            return interceptPosition;
        } else {
            int index = 0;
            // Needs at least interceptPosition+1 items. The result equals the number of isTemple
            // items in 0..interceptPosition minus one: at position 9 with 3 such items, index is 7
            // and 2 is returned.
            for (int i = 0; i <= interceptPosition; i++) {
                if(mainList.get(i).isTemple) continue;
                else index++;
            }

            return interceptPosition-index;
        }
    }


}
