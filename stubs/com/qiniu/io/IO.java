// Stand-in for the qiniu 6 upload SDK (com.qiniu.io), which is not served: the cloud storage is a
// local folder, "qiniu" under java.io.tmpdir. An upload copies the file there under its key (a new
// random key when the key is null) on a background thread and reports on the main thread; it fails
// without an upload token or when the file can't be read.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.utils.Authorizer;
import com.qiniu.utils.CallBack;
import com.qiniu.utils.CallRet;
import com.qiniu.utils.PutExtra;
import com.qiniu.utils.UploadCallRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Both putFile overloads wrap their input as a Source and share one put path, which runs the copy
 * on a daemon thread and posts callbacks to the main looper.
 */
public class IO {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Where uploads are stored. */
    static File storage() {
        return new File(System.getProperty("java.io.tmpdir"), "qiniu");
    }

    /**
     * The extra argument is never read here, while the real SDK applies its parameters to the
     * upload.
     */
    public static void putFile(final Context context, Authorizer auth, String key, final Uri uri, PutExtra extra,
                               CallBack callBack) {
        put(auth, key, new Source() {
            @Override
            public InputStream open() throws IOException {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("can't read " + uri);
                }
                return in;
            }
        }, callBack);
    }

    public static void putFile(Authorizer auth, String key, final File file, PutExtra extra, CallBack callBack) {
        put(auth, key, new Source() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }
        }, callBack);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static void put(final Authorizer auth, String key, final Source source, final CallBack callBack) {
        final String storedKey = key != null ? key : UUID.randomUUID().toString().replace("-", "");
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (auth == null || TextUtils.isEmpty(auth.getUploadToken())) {
                        throw new IOException("no upload token");
                    }
                    final long size = copy(source, new File(storage(), storedKey));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported once, with the full size, after the copy ends,
                            // whereas the real SDK reports it as bytes are sent.
                            callBack.onProcess(size, size);
                            callBack.onSuccess(new UploadCallRet(storedKey));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new CallRet(e));
                        }
                    });
                }
            }
        }, "qiniu-upload");
        upload.setDaemon(true);
        upload.start();
    }

    private static long copy(Source source, File target) throws IOException {
        File folder = target.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can't create " + folder);
        }
        long size = 0;
        try (InputStream in = source.open(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                size += n;
            }
        }
        return size;
    }
}
