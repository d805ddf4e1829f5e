/*
 * Copies the file at uri into update.apk in the app's external files directory on a worker thread,
 * then, on the UI thread, dismisses the dialog and either shows a failure toast or opens the file
 * with the package installer. Every call writes the same update.apk.
 */
package com.talnolin.rntravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnolin.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads the new APK under a ProgressDialog, then starts its installer. */
public class ApkDownloadUtil {
    private final Context context;
    private final Activity activity;
    private final String uri;

    public ApkDownloadUtil(Context context, Activity activity, String uri) {
        this.context = context;
        this.activity = activity;
        this.uri = uri;
    }

    public void loadNewVersionProgress() {
        final ProgressDialog dialog = ProgressDialog.show(activity, "正在下载新版本...", false, false, null);
        new Thread(() -> {
            File apk = new File(context.getExternalFilesDir(null), "update.apk");
            try (InputStream in = new URL(uri).openStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream and never 0 with a non-empty buffer, so the > 0
                // test ends the copy exactly at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Any I/O failure, such as a missing source or an unwritable target, leaves file
                // null so the UI step only shows the toast.
                apk = null;
            }
            // A lambda can capture only effectively final locals, hence this copy of apk.
            final File file = apk;
            activity.runOnUiThread(() -> {
                // Dismissed before either outcome, so the dialog closes whether the download
                // worked or not.
                dialog.dismiss();
                if (file == null) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // context may be a non-Activity context, which can start an activity only in a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }).start();
    }
}
