/*
 * Checks that runProgressBarTask, when called on the event thread, returns only after the update
 * it starts has reached the agent and the task reports done.
 */
package com.obbenor.hadrian.client.gui.util.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.client.gui.ConsoleTestSupport.RecordingAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GUITaskManagerTest {

    @Test
    void theProgressBarTaskReturnsOnlyWhenTheUpdateHasEnded() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the progress bar needs a display");
        RecordingAgent agent = new RecordingAgent();
        // The agent takes 500 ms per update, so a call that returned early would still see an
        // empty updates list.
        agent.delayMillis = 500;
        GUIProxy.getInstance().setAgent(agent);
        HashMap params = new HashMap();
        params.put("bean", new SysSslInfoDef());
        GUITaskManager manager = new GUITaskManager(0);
        int[] seen = new int[1];

        // on the event thread, as the settings tabs and the wizards call it
        SwingUtilities.invokeAndWait(() -> {
            // The params map carries the bean to send under the key bean.
            manager.runProgressBarTask(new CCDialog((Frame) null, true), GUITaskManager.TASK_UPDATE, params, "Saving");
            seen[0] = agent.updates.size();
        });

        // The count was taken in the same event-thread block right after the call, so 1 shows the
        // update had ended before the call returned.
        assertEquals(1, seen[0]);
        assertTrue(manager.getTask().done());
    }
}
