/*
 * Presents the launchable applications of the device as a library of AppLibraryItem objects.
 * getRoot builds one parent object per process, and its page factory asks the package manager for
 * launcher activities each time a page is requested. It then cuts the requested page from that
 * list. Each item keeps the package to start and travels through a Parcel with the superclass
 * fields first.
 */
package com.vallenex.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.impl.CommonInfoImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An application the app library offers to start. The library's root lists the applications of
 * this device that have a launcher entry (other than this app).
 */
public class AppLibraryItem extends ItvCommonObject {

    /**
     * Created by the first getRoot call and kept for the process; only read and written inside the
     * synchronized getRoot.
     */
    private static ItvParentObject sRoot;

    private final String appUrl;

    /**
     * The package name is passed to CommonInfoImpl twice, after the title and an empty string.
     */
    public AppLibraryItem(String title, String appUrl) {
        super(ItvObjectType.APP_LIBRARY_ITEM);
        setCommonInfo(new CommonInfoImpl(title, "", appUrl, appUrl));
        this.appUrl = appUrl;
    }

    /**
     * Reads in the same order writeToParcel writes: the superclass fields, then the package.
     */
    protected AppLibraryItem(Parcel in) {
        super(in);
        appUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appUrl);
    }

    /**
     * The package of the application to start.
     */
    public String getAppUrl() {
        return appUrl;
    }

    /**
     * The library's root (one per process).
     */
    public static synchronized ItvParentObject getRoot(final Context context) {
        if (sRoot == null) {
            // The root outlives any caller, so it keeps the application context, not an
            // activity's.
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sRoot = new ItvParentObject(ItvObjectType.APP_LIBRARY_ITEM) {
                @Override
                protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
                    return new PagerPromise.CategoryPageFactory(ItvSession.getInstance(), this) {
                        @Override
                        public List<CommonInfo> getPage(int pageNumber, int pageSize, List<CommonInfo> content) {
                            List<CommonInfo> all = installedApps(app);
                            // Page 0 is the first. With 25 apps and a page size of 10, page 2
                            // covers 20 to 25 and gives 5 items, while page 3 starts at 25 and
                            // gives none.
                            int from = Math.min(all.size(), pageNumber * pageSize);
                            // subList is a view of the full list, so the page is copied into its
                            // own list.
                            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
                        }
                    };
                }
            };
            // The title is read from resources once, when the root is created.
            sRoot.setTitle(app.getString(R.string.app_library));
        }
        return sRoot;
    }

    private static List<CommonInfo> installedApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<CommonInfo> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // This app is left out, and seen keeps a single item per package, so a package with
            // several launcher activities appears only once under the label of its first one.
            if (!pkg.equals(context.getPackageName()) && seen.add(pkg)) {
                result.add(new AppLibraryItem(String.valueOf(info.loadLabel(pm)), pkg));
            }
        }
        return result;
    }

    public static final Creator<AppLibraryItem> CREATOR = new Creator<AppLibraryItem>() {
        @Override
        public AppLibraryItem createFromParcel(Parcel in) {
            return new AppLibraryItem(in);
        }

        @Override
        public AppLibraryItem[] newArray(int size) {
            return new AppLibraryItem[size];
        }
    };
}
