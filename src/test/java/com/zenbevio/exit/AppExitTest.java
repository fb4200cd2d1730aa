/*
 * Checks that AppExit.exitApp does not end the process during the call but posts an ExitTask to
 * the main looper. The test empties the main queue, calls exitApp, and reads the first pending
 * message by reflection. It then clears the queue so that the task never runs.
 */
package com.zenbevio.exit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {

    @Test
    public void exitIsHandedToTheMainThread() throws Exception {
        // Running pending work first leaves the call's own post at the head of the queue, not an
        // earlier message.
        shadowOf(Looper.getMainLooper()).idle();
        AppExit.exitApp(RuntimeEnvironment.getApplication());

        MessageQueue queue = Looper.getMainLooper().getQueue();
        // mMessages is the queue's private head of pending messages, so the first one can be
        // inspected without running it.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        assertTrue(((Message) head.get(queue)).getCallback() instanceof ExitTask);
        // Dropped unrun: System.exit would end the test run.
        shadowOf(queue).reset();
    }
}
