// Stand-in for a Cloud Storage for Firebase reference (see FirebaseStorage): it lists the files of
// its folder and copies a file out, on a thread of its own, reporting on the main thread as the
// real one does.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final String path;

    StorageReference(String location) {
        this.path = location.startsWith("/") ? location : "/" + location;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.endsWith("/") ? path + pathString : path + "/" + pathString);
    }

    /** The folder on this machine that holds the object, or null when no folder is set. */
    File local() {
        String root = System.getProperty("firebase.storage.dir");
        return root == null ? null : new File(root, path.substring(1));
    }

    public Task<ListResult> listAll() {
        TaskCompletionSource<ListResult> source = new TaskCompletionSource<>();
        new Thread(() -> {
            List<StorageReference> items = new ArrayList<>();
            File dir = local();
            File[] files = dir == null ? null : dir.listFiles(File::isFile);
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) items.add(child(f.getName()));
            }
            new Handler(Looper.getMainLooper()).post(() -> source.setResult(new ListResult(items)));
        }).start();
        return source.getTask();
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File from = local();
            try {
                if (from == null || !from.isFile()) throw new FileNotFoundException("Object does not exist at location.");
                long total = from.length();
                long done = 0;
                try (InputStream in = Files.newInputStream(from.toPath()); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (task.isCanceled()) throw new java.io.IOException("The operation was cancelled.");
                        out.write(buffer, 0, n);
                        done += n;
                        FileDownloadTask.TaskSnapshot snapshot = new FileDownloadTask.TaskSnapshot(done, total);
                        main.post(() -> task.progress(snapshot));
                    }
                }
                FileDownloadTask.TaskSnapshot last = new FileDownloadTask.TaskSnapshot(done, total);
                main.post(() -> task.succeed(last));
            } catch (Exception e) {
                destination.delete();
                main.post(() -> task.fail(e));
            }
        }).start();
        return task;
    }
}
