/*
 * Sorts a list of ApplicationInfo by name in the background, ordered by
 * StringUtils.compareAccordPY, and reports the result on the UI thread. doInBackground copies the
 * names into a parallel list, and sortApps reorders both lists together. The list passed in is the
 * one returned, so callers see it changed in place, and a null list passes through untouched.
 */
package com.fentalix.tool;

import android.content.Context;
import android.os.AsyncTask;

import com.data.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class SortAllAppsInfoTask extends AsyncTask<List<ApplicationInfo>, Void, List<ApplicationInfo>> {

    public SortAllAppsInfoTask(Context context, SortAppsOverNotifier sortAppsOverNotifier) {
        mSortAppsOverNotifier = sortAppsOverNotifier;
    }

    @Override
    protected List<ApplicationInfo> doInBackground(List<ApplicationInfo>... params) {
        if (params[0] != null) {
            List<String> listName = new ArrayList<String>();
            for (int i = 0, size = params[0].size(); i < size; i++) {
                listName.add(params[0].get(i).getName());
            }
            sortApps(listName, params[0]);
        }
        return params[0];
    }

    /**
     * Exchange sort: each pair (i, j) with j after i is compared and swapped when the earlier name
     * sorts later, so position i ends up holding the smallest remaining name. n apps cost n(n-1)/2
     * comparisons. Both lists swap together so list.get(k) stays the name of target.get(k), which
     * requires list to be at least as long as target. Equal names are never swapped.
     */
    public List<ApplicationInfo> sortApps(List<String> list, List<ApplicationInfo> target) {

        for (int i = 0; i < target.size() - 1; i++) {
            for (int j = i + 1; j < target.size(); j++) {
                int tempInt = StringUtils.compareAccordPY(list.get(i), list.get(j));
                if (tempInt > 0) {
                    String strTemp = list.get(j);
                    list.set(j, list.get(i));
                    list.set(i, strTemp);

                    ApplicationInfo objectTemp = target.get(j);
                    target.set(j, target.get(i));
                    target.set(i, objectTemp);
                }
            }
        }
        return target;
    }

    @Override
    protected void onPostExecute(List<ApplicationInfo> result) {
        super.onPostExecute(result);
        // Also called with null when null was passed in.
        mSortAppsOverNotifier.onSortAppsOver(result);
    }

    public interface SortAppsOverNotifier {
        void onSortAppsOver(List<ApplicationInfo> result);
    }

    private SortAppsOverNotifier mSortAppsOverNotifier;
}
