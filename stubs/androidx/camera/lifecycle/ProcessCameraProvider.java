// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider: the process's camera binder (no camera device here; binds are only recorded).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<UseCaseGroup> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public ProcessCameraProvider get() {
                return instance;
            }

            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return instance;
            }
        };
    }

    /** Test call: the use case groups bound now. */
    public static List<UseCaseGroup> bound() {
        return new ArrayList<>(instance.bound);
    }

    public void unbindAll() {
        bound.clear();
    }

    /**
     * The owner and selector are ignored and nothing is checked; the real provider chooses a
     * camera by the selector, throws when none matches, and ties the use cases to the owner's
     * lifecycle.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        bound.add(group);
        return new Camera();
    }
}
