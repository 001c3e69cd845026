/*
 * Scans external storage on a background thread for document and archive files, sorts each one
 * into big, empty or duplicate, and shows each category's size on a tile plus a formatted total.
 * initListeners creates the result lists, four listeners and a Handler, then starts the thread,
 * which calls scanDirectory. scanFiles recurses through folders, posts message 2 with each
 * reported path, and a final message 1 makes the Handler run the listeners on its own thread. A
 * "scan_finish" preference gates the tiles, which open FileActivity; onActivityResult then
 * rebuilds the chosen category from Constant.photoList and corrects the total. Duplicate detection
 * keeps static MD5 and path lists that onDestroy resets.
 */
package com.example.cleanupmasterexpressedition_android.file;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanupmasterexpressedition_android.FileActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.example.cleanupmasterexpressedition_android.file.view.ViewFileKind;
import com.example.cleanupmasterexpressedition_android.software.SoftwareActivity;
import com.example.cleanupmasterexpressedition_android.util.CommonUtil;
import com.example.cleanupmasterexpressedition_android.util.Constant;
import com.example.cleanupmasterexpressedition_android.util.DialogUtil;
import com.example.cleanupmasterexpressedition_android.util.MD5Util;
import com.example.cleanupmasterexpressedition_android.util.OnClickCallBack;
import com.mf7.yci3g.oxas.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileCleanupActivity extends BaseActivity {

    @BindView(R.id.iv_radar)
    public ImageView iv_radar;
    @BindView(R.id.vfd_none)
    public ViewFileKind vfd_none;
    @BindView(R.id.vfd_repeat)
    public ViewFileKind vfd_repeat;
    @BindView(R.id.vfd_big)
    public ViewFileKind vfd_big;
    @BindView(R.id.tv_file_path)
    public TextView tv_file_path;
    @BindView(R.id.tv_rubbish_number)
    public TextView tv_rubbish_number;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.rtl_fiel_amin)
    public RelativeLayout rtl_fiel_amin;
    /**
     * Result paths per category, filled by the scanning thread; initListeners must create them
     * before the thread starts, and onActivityResult replaces one with the list FileActivity hands
     * back.
     */
    public static ArrayList<String> repeatFiles;
    public static ArrayList<String> noneFiles;
    public static ArrayList<String> bigFiles;
    /**
     * Parallel lists: checkedHashes holds the MD5 of each first-seen file that matched nothing,
     * and checkedPaths holds its path at the same index; later copies are not added, so every
     * match points at the first copy.
     */
    public static List<String> checkedHashes = new ArrayList();
    public static List<String> checkedPaths = new ArrayList();
    /**
     * Keyed by that shared index; set to true once the first copy has itself been added to
     * repeatFiles, so it is counted only once however many copies follow.
     */
    public static SparseBooleanArray duplicateFlags = new SparseBooleanArray();
    /**
     * Byte totals per category, summed from File.length; totalSize is the sum of all three and is
     * the value formatSize shows.
     */
    public float noneSize = 0;
    public float bigSize = 0;
    public static float totalSize = 0;
    public static float repeatSize = 0;
    /**
     * Written by the scanning thread just before it posts message 2; pathListener reads it on the
     * Handler's thread.
     */
    public String currentPath;
    public Handler handler;
    public RepeatListener repeatListener;
    public NoneListener noneListener;
    public ScanFinishListener scanFinishListener;
    public PathListener pathListener;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_file_cleanup;
    }

    /**
     * Scales a byte count by 1000 per step and sets tv_unit as a side effect, so it must run on
     * the UI thread. Example: 2,500,000 becomes 2500 after the first division, which is over 1000
     * but not over 1,000,000, so the unit is MB and the text is 2500 / 1000 = "2.5"; 800 gives
     * "0.8" with Kb.
     */
    public final String formatSize(float turnSize) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        String formatted = decimalFormat.format(turnSize / 1000);//format 返回的是字符串
        if (turnSize / 1000 > 1000000) {
            tv_unit.setText("" + getString(R.string.gb));
            formatted = decimalFormat.format((turnSize / 1000) / 1000000);//format 返回的是字符串
        } else if (turnSize / 1000 > 1000) {
            tv_unit.setText("" + getString(R.string.mb));
            formatted = decimalFormat.format((turnSize / 1000) / 1000);//format 返回的是字符串
        } else {
            tv_unit.setText("Kb");
        }
        return formatted;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        setRadarAnimating(true);
        initListeners();
        bindClickListeners();
    }

    /**
     * Runs the img_animation animation on the radar image with a linear interpolator, so it moves
     * at a constant rate; the scan-finish listener passes false.
     */
    public final void setRadarAnimating(boolean animating) {
        if (animating) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            iv_radar.startAnimation(anim);
        } else {
            // The radar runs a view animation, which only clearAnimation stops.
            iv_radar.clearAnimation();
        }
    }


    /**
     * Walks the entries depth first and returns at once when the activity is finishing. A file is
     * classified only when its name contains one of the listed extensions anywhere, so ".doc" also
     * matches "x.docx". The checks run in order, so only files of at most 10,000,000 bytes that
     * are not empty are hashed for duplicates.
     */
    public final void scanFiles(File[] files) {
        if (files != null && files.length >= 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (isFinishing()) return;
                if (name.contains(".docx") || name.contains(".doc") || name.contains(".xls") ||
                        name.contains(".xlsx") || name.contains(".pdf") || name.contains(".txt") ||
                        name.contains(".ppt") || name.contains(".PPT") || name.contains(".pptx")
                        || name.contains(".zip")) {
                    if (files[i].isFile() && files[i].exists()) {
                        if (files[i].length() > 10000000) {//文件大于10M
                            bigSize += files[i].length();
                            totalSize += files[i].length();
                            bigFiles.add(files[i].toString());
                        } else if (isEmptyFile(files[i])) {//空文件
                            noneSize += files[i].length();
                            totalSize += files[i].length();
                            noneFiles.add(files[i].toString());
                        } else {//重复文件
                            try {
                                if (checkDuplicate(files[i])) {
                                    repeatSize += files[i].length();
                                    totalSize += files[i].length();
                                    repeatFiles.add(files[i].toString());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("1111111111111", "readFile: ");
                    }
                }
                // Path updates are posted only for paths that CommonUtil.isShallowPath accepts;
                // currentPath is set before sending so the Handler reads the new value.
                if (CommonUtil.isShallowPath(files[i].toString())) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    currentPath = files[i].toString();
                    handler.sendMessage(message);
                }

                // Recurses only into directories whose names do not start with a dot and whose
                // File.length is not 0; a null result from listFiles is absorbed by the null check
                // at the top.
                if (files[i].isDirectory() && files[i].exists() && !name.startsWith(".")) {
                    if (files[i].length() != 0) {
                        File dir = new File(files[i].getAbsolutePath());
                        scanFiles(dir.listFiles());
                    }
                }
            }
        }

    }

    /**
     * 判断文件是否为空文件
     *
     * @return 文件是否为空
     */
    public final boolean isEmptyFile(File file) {
        // A file counts as empty when a fresh stream reports no bytes available. If it cannot be
        // opened or read, the reason is logged and false is returned, so the file falls through to
        // the duplicate check. The finally block closes the stream on every path, the early return
        // included.
        InputStream is = null;
        String tips = null;
        try {
            is = new FileInputStream(file);
            return is.available() <= 0;
        } catch (FileNotFoundException e) {
            tips = "The File doesn't not exist.";
        } catch (IOException e) {
            tips = e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        Log.d("TestFile", tips);
        return false;
    }

    /**
     * Four single-method callbacks, each invoked only from handleMessage, so their update bodies
     * run on the Handler's thread and may touch views.
     */
    public interface ScanFinishListener {
        void update();
    }

    public interface RepeatListener {
        void update();
    }

    public interface PathListener {
        void update();
    }

    public interface NoneListener {
        void update();
    }

    /**
     * 遍历手机文件
     */
    public final void scanDirectory(final String dir) {
        // Message 1 is sent only after scanFiles returns, also after an early return when the
        // activity is finishing, and triggers the final tile and total updates.
        File[] files = new File(dir).listFiles();
        scanFiles(files);
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Returns true without opening anything below KitKat. Otherwise it checks the usage-stats app
     * op for this package: when allowed, it opens SoftwareActivity and finishes this screen; when
     * not, it shows a dialog whose confirm button opens usage-access settings, and
     * onActivityResult handles that return under request code 1.
     */
    public final boolean checkUsagePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        if (!granted) {
            DialogUtil.setPermission(this, 2, new OnClickCallBack() {
                @Override
                public void OnConfirm() {
                    // Sets "banAd" before leaving for the system settings screen, which is opened
                    // with request code 1.
                    PreferenceUtil.put("banAd", true);
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, 1);
                }

                @Override
                public void OnRejection() {

                }
            });
            return false;
        }
        startActivity(new Intent(this, SoftwareActivity.class));
        finish();
        return true;
    }

    /**
     * Registers one callback for six views; isDoubleClick drops repeated taps. The three tiles
     * open FileActivity only after the scan thread has set "scan_finish" to true, and otherwise
     * show a wait toast. Each tile stores its own "from" value and uses its own request code (1010
     * empty, 1011 duplicate, 1012 big), which onActivityResult maps back to the category.
     */
    public final void bindClickListeners() {

        setOnClickListeners(new int[]{R.id.rtl_inter_software, R.id.iv_file_cleanup_back, R.id
                .iv_file_cleanup_back_two, R.id.vfd_none, R.id.vfd_repeat, R.id.vfd_big}, new BaseActivity.ClickCallback() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                if (v.getId() == R.id.iv_file_cleanup_back || v.getId() == R.id.iv_file_cleanup_back_two) {
                    finish();
                } else if (v.getId() == R.id.rtl_inter_software) {
                    trackEvent("024_.2.0.0_function17");
                    checkUsagePermission();
                } else if (v.getId() == R.id.vfd_none) {//空文件
                    if (PreferenceUtil.getBoolean("scan_finish", false)) {
                        trackEvent("021_.2.0.0_function14");
                        Intent intent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "file_none");
                        startActivityForResult(intent, 1010);
                    } else {
                        ToastUtils.showShort(getString(R.string.scanning_wait));
                    }
                } else if (v.getId() == R.id.vfd_repeat) {//重复文件
                    if (PreferenceUtil.getBoolean("scan_finish", false)) {
                        trackEvent("022_.2.0.0_function15");
                        Intent intent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "file_repeat");
                        startActivityForResult(intent, 1011);
                    } else {
                        ToastUtils.showShort(getString(R.string.scanning_wait));
                    }
                } else if (v.getId() == R.id.vfd_big) {//大文件
                    if (PreferenceUtil.getBoolean("scan_finish", false)) {
                        trackEvent("023_.2.0.0_function16");
                        Intent intent = new Intent(FileCleanupActivity.this, FileActivity.class);
                        PreferenceUtil.put("from", "file_big");
                        startActivityForResult(intent, 1012);
                    } else {
                        ToastUtils.showShort(getString(R.string.scanning_wait));
                    }
                }
            }
        });
    }

    public final void initListeners() {
        // The lists are created first because the scan thread started below adds to them at once.
        noneFiles = new ArrayList<String>();
        repeatFiles = new ArrayList<String>();
        bigFiles = new ArrayList<String>();

        repeatListener = new RepeatListener() {
            @Override
            public void update() {
                vfd_repeat.showFileKind(FileCleanupActivity.this, CommonUtil.turnSize(getRepeatSize()), 1);
            }
        };

        noneListener = new NoneListener() {
            @Override
            public void update() {
                vfd_none.showFileKind(FileCleanupActivity.this, CommonUtil.turnSize(getNoneSize(FileCleanupActivity.this)), 0);
            }
        };

        scanFinishListener = new ScanFinishListener() {
            @Override
            public void update() {
                setRadarAnimating(false);
                vfd_big.showFileKind(FileCleanupActivity.this, CommonUtil.turnSize(getBigSize(FileCleanupActivity.this)), 2);
                tv_rubbish_number.setText(formatSize(getTotalSize()));
                rtl_fiel_amin.setVisibility(View.VISIBLE);
            }
        };

        pathListener = new PathListener() {
            @Override
            public void update() {
                tv_file_path.setText(getCurrentPath(FileCleanupActivity.this));
            }
        };

        // Created here, so handleMessage runs on the looper of the thread calling initListeners.
        // Message 1 updates the duplicate tile, then the empty tile, then the finish listener,
        // which stops the radar, fills the big tile and shows the total. Message 2 refreshes the
        // path text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (getRepeatListener(FileCleanupActivity.this) != null) {
                            getRepeatListener(FileCleanupActivity.this).update();
                        }
                        if (getNoneListener(FileCleanupActivity.this) != null) {
                            getNoneListener(FileCleanupActivity.this).update();
                        }
                        if (getScanFinishListener(FileCleanupActivity.this) != null) {
                            getScanFinishListener(FileCleanupActivity.this).update();
                        }
                        break;
                    case 2:
                        if (getPathListener(FileCleanupActivity.this) != null) {
                            getPathListener(FileCleanupActivity.this).update();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The scan runs off the UI thread; "scan_finish" is cleared before scanDirectory and set
        // after it, so the tiles stay disabled for the whole walk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("scan_finish", false);
                scanDirectory(Environment
                        .getExternalStorageDirectory() + "");
                PreferenceUtil.put("scan_finish", true);
            }

        }).start();
    }

    /**
     * 检测是否存在重复文件，并做相应计算
     *
     * @param scannedFile 文件
     * @throws IOException
     */
    public static boolean checkDuplicate(File scannedFile) throws IOException {
        // Hashes the file with MD5Util and compares the hash with every stored first copy.
        // Example: a.txt is scanned first, finds no match, is stored at index 0 and returns false.
        // b.txt with the same content matches index 0; flag 0 is unset, so a.txt's size goes into
        // repeatSize and totalSize and its path into repeatFiles, the flag is set, and true is
        // returned so the caller adds b.txt. A third copy also matches but adds nothing more for
        // a.txt.
        String md5String = MD5Util.getFileMD5String(scannedFile).toString();
        if (checkedHashes == null || checkedHashes.size() < 0) {
            return false;
        }
        if (checkedHashes.size() != 0) {
            // i tracks the position of the hash being compared, so the matching path can be read
            // from checkedPaths; it advances only on a miss, and the bound keeps it inside
            // checkedPaths.
            int i = 0;
            for (String checkedHash : checkedHashes) {
                if (md5String.equals(checkedHash)) {
                    if (i >= checkedPaths.size()) {
                        continue;
                    }
                    File file = new File(checkedPaths.get(i));
                    if (file.exists()) {
                        if (!duplicateFlags.get(i, false)) {
                            repeatSize += file.length();
                            totalSize += file.length();
                            repeatFiles.add(checkedPaths.get(i));
                        }
                        if (!duplicateFlags.get(i, false)) {
                            duplicateFlags.put(i, true);
                        }
                    }

                    return true;
                } else {
                    if (i < checkedPaths.size() - 1) i++;
                }
            }
        }
        // Only unmatched files that still exist are recorded, and both lists grow together so
        // their indexes stay aligned.
        if (scannedFile.exists()) {
            checkedHashes.add(md5String);
            checkedPaths.add(scannedFile.toString());
        }
        return false;

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 5, the branch chosen by the request code rebuilds that category from
        // Constant.photoList; the three branches differ only in the fields and tile they touch.
        if (resultCode == 5) {
            if (requestCode == 1010) {//none
                ArrayList<String> photoList = Constant.photoList;
                // Constant.photoList is swapped for an empty list, so a later result cannot reuse
                // the same paths.
                Constant.photoList = new ArrayList<>();
                float oldSize = noneSize;
                noneSize = 0;
                noneFiles = new ArrayList<>();

                if (photoList != null && photoList.size() != 0) {
                    for (String path : photoList) {
                        File file = new File(path);
                        // Sizes are read from disk again, so a path whose file no longer exists
                        // adds 0, as File.length returns 0 for a missing file.
                        noneSize += file.length();
                        noneFiles.add(path);
                    }
                }
                // Only the change is applied to the total: with a total of 30,000, an old empty
                // size of 10,000 and a new one of 4,000, the total becomes 24,000.
                totalSize = totalSize + noneSize - oldSize;
                tv_rubbish_number.setText("" + formatSize(totalSize));
                vfd_none.showFileKind(FileCleanupActivity.this, "" + CommonUtil.turnSize(noneSize), 0);
            } else if (requestCode == 1011) {//repeat
                ArrayList<String> photoList = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                float oldSize = repeatSize;
                repeatSize = 0;
                repeatFiles = new ArrayList<>();

                if (photoList != null && photoList.size() != 0) {
                    for (String path : photoList) {
                        File file = new File(path);
                        repeatSize += file.length();
                        repeatFiles.add(path);
                    }
                }
                totalSize = totalSize + repeatSize - oldSize;
                tv_rubbish_number.setText("" + formatSize(totalSize));
                vfd_repeat.showFileKind(FileCleanupActivity.this, "" + CommonUtil.turnSize(repeatSize), 1);
            } else if (requestCode == 1012) {//big
                ArrayList<String> photoList = Constant.photoList;
                Constant.photoList = new ArrayList<>();
                float oldSize = bigSize;
                bigSize = 0;
                bigFiles = new ArrayList<>();

                if (photoList != null && photoList.size() != 0) {
                    for (String path : photoList) {
                        File file = new File(path);
                        bigSize += file.length();
                        bigFiles.add(path);
                    }
                }
                totalSize = totalSize + bigSize - oldSize;
                tv_rubbish_number.setText("" + formatSize(totalSize));
                vfd_big.showFileKind(FileCleanupActivity.this, "" + CommonUtil.turnSize(bigSize), 2);
            }
        } else if (requestCode == 1) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), getPackageName());
            boolean granted = (mode == AppOpsManager.MODE_ALLOWED);
            if (!granted) {
                Toast.makeText(this, "请开启该权限", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, SoftwareActivity.class));

            }
        }
    }

    /**
     * Static accessors used by the listeners; repeatSize and totalSize are static, so their
     * getters take no activity argument.
     */
    public static float getNoneSize(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.noneSize;
    }

    public static RepeatListener getRepeatListener(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.repeatListener;
    }


    public static float getBigSize(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.bigSize;
    }

    public static float getRepeatSize() {
        return repeatSize;
    }

    public static NoneListener getNoneListener(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.noneListener;
    }

    public static ScanFinishListener getScanFinishListener(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.scanFinishListener;
    }

    public static String getCurrentPath(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.currentPath;
    }

    public static float getTotalSize() {
        return totalSize;
    }

    public static PathListener getPathListener(FileCleanupActivity fileCleanupActivity) {
        return fileCleanupActivity.pathListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static duplicate-tracking state, lists and totals, so the next instance's
        // scan does not match against hashes and paths from this one or add to its totals.
        checkedHashes = new ArrayList<>();
        checkedPaths = new ArrayList<>();
        duplicateFlags = new SparseBooleanArray();
        repeatFiles = new ArrayList<>();
        noneFiles = new ArrayList<>();
        bigFiles = new ArrayList<>();
        totalSize = 0;
        repeatSize = 0;
    }
}
