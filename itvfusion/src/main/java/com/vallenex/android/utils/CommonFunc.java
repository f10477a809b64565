/*
 * Resolves the app's data and native library directories through the package manager, copies an
 * asset into the data directory, and guesses hardware decoder support from the CPU. Each path
 * helper starts from a /data/data/<package> fallback and overwrites it only when the package
 * lookup succeeds. copyFile writes under the directory getUserPath returns.
 */
package com.vallenex.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CommonFunc {
    private static final String TAG = "CommonFunc";

    public static String getUserPath(Context context) {
        String pkgName = context.getPackageName();
        String userDataPath = "/data/data" + "/" + pkgName;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // If the lookup throws NameNotFoundException, the exception is ignored and the fallback
        // path is returned.
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
            userDataPath = packageInfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return userDataPath;
    }
    
    @SuppressLint("NewApi")
    public static String getUserNativeLibPath(Context context) {
        String pkgName = context.getPackageName();
        String userLibPath = "/data/data" + "/" + pkgName + "/lib";
        PackageInfo packageInfo;
        String dataDir;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            dataDir = packageInfo.applicationInfo.dataDir;
            userLibPath = dataDir + "/lib";
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Fall back to the system native library dir when the lib dir is missing or unreadable
        File libDir = new File(userLibPath);
        if ( !libDir.exists() || (libDir.listFiles() == null)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                // If this lookup fails too, userLibPath keeps the value chosen above.
                userLibPath = packageInfo.applicationInfo.nativeLibraryDir;
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
        return userLibPath;
    }
    

    /**
     * Copies the asset filenameSrc to filenameDst inside the data directory, truncating any
     * existing file. I/O errors are printed and not thrown, so callers cannot tell whether the
     * copy succeeded.
     */
    public static void copyFile(Context context, String filenameSrc, String filenameDst) {
        InputStream theInputStream = null;
        FileOutputStream theOutputStream = null;
        try {
            theInputStream = context.getAssets().open(filenameSrc);
            String path = CommonFunc.getUserPath(context) + "/" + filenameDst;
            File libDir = new File(path);
            libDir.createNewFile();
            theOutputStream = new FileOutputStream(libDir);
            byte[] buffer = new byte[4 * 1024];
            // read in 4k chunks until the whole asset is copied
            int noOfBytes = 0;
            while ((noOfBytes = theInputStream.read(buffer)) != -1)   {
           	     // write the same num of bytes just read
               theOutputStream.write(buffer, 0, noOfBytes);
            }
            theOutputStream.flush();
            theOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (theInputStream != null) theInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (theOutputStream != null) theOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * True when the CPU reports NEON or the primary ABI name contains x86, as in "x86_64".
     */
    public static boolean hasHWDecoder() {
        if (hasNeon() || Build.CPU_ABI.toLowerCase(Locale.US).contains("x86")) {
            return true;
        }
        return false;
    }

    /**
     * Reads /proc/cpuinfo in 1024-byte chunks and searches the whole text for "neon". A missing
     * file or any read or close failure returns false.
     */
    public static boolean hasNeon() {
        boolean isNeonSupported = false;
    
        String readTxt = "";
    
        /* Get Information */
        File cpuFile = new File("/proc", "cpuinfo");
        if (cpuFile.exists() == false) {
            ItvLog.w(TAG, "CPU INFO file not found");
            return false;
        }
    
        InputStream fis = null;
    
        try {
            fis = new BufferedInputStream(new FileInputStream(cpuFile));
        } catch (FileNotFoundException e) {
            ItvLog.w(TAG, e.toString());
            return false;
        }
        byte[] temp = new byte[1024];
    
        try {
            while (fis.read(temp) != -1) {
                readTxt += new String(temp);
            }
        } catch (IOException e) {
            ItvLog.w(TAG, e.toString());
            return false;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                ItvLog.w(TAG, e.toString());
                return false;
            }
        }

        if (readTxt.contains("neon")) {
            isNeonSupported = true;
        }
        return isNeonSupported;
    }

}
