/*
 * Converts between mailcore IndexSet objects, lists of longs and JSON arrays, and takes the
 * highest or lowest indexes out of a set. Both bounds are read by parsing the set's toString text:
 * leading digits give the left bound and trailing digits the right. toList walks every number
 * between those bounds, keeps the ones the set contains, and toJSON serializes that list with the
 * shared Gson. fromJSON and fromList rebuild a set and drop null and non-positive entries.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.reflect.TypeToken;
import com.libmailcore.IndexSet;
import com.libmailcore.Range;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IndexSetUtils {

    @Deprecated
    public static long getLeftBound(IndexSet indexSet) {

        String str = indexSet.toString();
        if (!TextUtils.isEmpty(str)) {
            String s = "";
            // range: UIDS:00015544-00015544 {count: 1}
            // all : 263
            // [1-12, 74, 190,191, 308-319, 400-479], [400-479,481] ,[5-8,9]
            // [1,2,3,4] => [0] ... [X] , [0,1,222,2] [1-1]

            for (int i = 0; i < str.length(); i++) {
                if(Character.isDigit(str.charAt(i))){
                    s+= String.valueOf(str.charAt(i));
                } else {
                    break;
                }
            }
            return Long.parseLong(s);
        }
        return 0;
    }

    @Deprecated
    public static long getRightBound(IndexSet indexSet) {

        String str = indexSet.toString();
        if (!TextUtils.isEmpty(str)) {

            String s = "";
            // range: UIDS:00015544-00015544 {count: 1}
            // all : 263
            // [1-12, 74, 190,191, 308-319, 400-479], [400-479,481] ,[5-8,9]
            // [1,2,3,4] => [0] ... [X] , [0,1,222,2] [1-1]

            for (int i = str.length() - 1; i >= 0; i--) {
                if(Character.isDigit(str.charAt(i))){
                    s = str.charAt(i) + s;
                } else {
                    break;
                }
            }
            return Long.parseLong(s);
        }
        return 0;
    }

    /**
     * Removes the indexes it collects from the given set, so the caller's set shrinks. It counts
     * down one number at a time from the right bound and stops when the set is empty, zero is
     * reached or amountToTake indexes are found. For example, {3,7,9} with 2 returns [9,7] and
     * leaves {3}. Gaps are stepped through one by one, so the cost follows the span of the set,
     * not its count.
     */
    public static List<Long> takeHighestAsList(IndexSet indexSet, int amountToTake) {

        List<Long> list = new ArrayList<>();

        long currentIndex = getRightBound(indexSet);
        while (indexSet.count()>0  && currentIndex > 0 && list.size() < amountToTake) {
            if (indexSet.containsIndex(currentIndex)) {
                indexSet.removeIndex(currentIndex);
                list.add(currentIndex);
            }

            currentIndex--;
        }

        return list;
    }

    /**
     * Removes the taken indexes from the input set just as takeHighestAsList does, then copies
     * them into a new set.
     */
    public static IndexSet takeHighestAsIndexSet(IndexSet indexSet, int amountToTake) {
        List<Long> list = takeHighestAsList(indexSet, amountToTake);
        IndexSet out = new IndexSet();
        for (Long i : list) {
            out.addIndex(i);
        }
        return out;
    }

    public static IndexSet takeLoverThanMin(IndexSet indexSet, long minimumIndex) {

        // The removed range starts at minimumIndex itself, so only indexes strictly below it
        // remain, e.g. {3,7,9} with a minimum of 7 gives {3}. The input is copied into out first
        // and is not changed.
        IndexSet max = IndexSet.indexSetWithRange(new Range(minimumIndex, 2147477647L));

        IndexSet out = IndexSet.indexSet();
        out.addIndexSet(indexSet);
        out.removeIndexSet(max);

        return out;
    }

    public static List<Long> toList(IndexSet indexSet) {
        List<Long> out = new ArrayList<>();
        long right = getRightBound(indexSet);
        long left = getLeftBound(indexSet);

        // Tests each number from the left bound to the right bound, so the cost grows with the
        // distance between them.
        long index = left;
        while (index <= right) {
            if (indexSet.containsIndex(index)) {
                out.add(index);
            }
            index++;
        }

        return out;
    }

    public static IndexSet fromList(List<Long> longList) {

        IndexSet indexSet = new IndexSet();
        // Iterates a copy of the list and skips null entries and values of zero or less.
        List<Long> out = new ArrayList<>(longList);
        for (Long l : out) {
            if (l != null && l > 0) {
                indexSet.addIndex(l);
            }
        }
        return indexSet;
    }

    public static String toJSON(IndexSet indexSet) {
        List<Long> longList = IndexSetUtils.toList(indexSet);
        return EprivoUtils.getGson().toJson(longList);
    }

    public static IndexSet fromJSON(String json) {
        // The anonymous TypeToken subclass carries List<Long> at runtime, so Gson reads the array
        // elements as Long.
        Type typeToken = new TypeToken<List<Long>>() {
        }
                .getType();
        List<Long> longList = EprivoUtils.getGson()
                .fromJson(json,
                        typeToken);
        return IndexSetUtils.fromList(longList);
    }
}
