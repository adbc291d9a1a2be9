package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the backend stand-in on a free port and points the app at it; requests run in line, and
 * settle() runs the main looper until the callbacks are through.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new BackendServer(0);
        System.setProperty("backend.host", server.host());
        // AsyncTasks then run on the calling thread; their callbacks still go through the main
        // looper, which settle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        server.stop();
        // Cleared so a host changed inside a test cannot leak into the next one.
        System.clearProperty("backend.host");
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
