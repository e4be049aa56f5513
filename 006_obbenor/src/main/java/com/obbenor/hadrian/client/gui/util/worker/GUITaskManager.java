/*
 * Runs one create, update or delete through the current agent and records the outcome. There are
 * three paths: run synchronously when there is no owner or the environment is headless, start a
 * worker and block when called off the event thread, or show a modal progress dialog on the event
 * thread. AgentTask.construct makes the agent call and keeps any Throwable. finished then reports
 * a failure or updates GUIProxy's cache, sets ended and closes the progress dialog. waitForEnd
 * waits for ended, so every path returns only after finished. save and closeOnLostConnection add
 * the handling a PanelManager dialog needs.
 */
package com.obbenor.hadrian.client.gui.util.worker;

import com.obbenor.component.common.gui.build.PanelManager;
import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.util.CCDialog;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.component.common.gui.util.worker.AbstractGUITask;
import com.obbenor.hadrian.client.gui.EAGUIMain;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a create, update or delete of a definition against the agent on a worker thread, behind a
 * modal progress bar. runProgressBarTask returns only when the task has ended.
 * Parameters: "bean" (the definition sent), "gui" (the PanelManager told of a failure through
 * setT; without one the main window shows the failure), "guiobject" (on success a created one is
 * added to the GUIProxy list of its type, a deleted one removed from it).
 */
public class GUITaskManager {

	private static final Logger logger = LogManager.getLogger(GUITaskManager.class);

	/**
	 * Any other code makes construct record a failure.
	 */
	public static final int TASK_CREATE = 2;
	public static final int TASK_UPDATE = 3;
	public static final int TASK_DELETE = 4;

	/**
	 * Replaced on every run, so getFailure and getTask always describe the latest run.
	 */
	private AgentTask task;

	public GUITaskManager(int type) {
	}

	/**
	 * Runs the task and waits for its end.
	 * @param owner the dialog the progress bar belongs to
	 * @param code TASK_CREATE, TASK_UPDATE or TASK_DELETE
	 * @param params "bean", "gui", "guiobject"
	 * @param message the text beside the progress bar
	 */
	public void runProgressBarTask(CCDialog owner, int code, HashMap params, String message) {
		task = new AgentTask(code, params);
		// Without an owner or a display, both steps run on the caller's thread and no progress bar
		// is shown.
		if (owner == null || GraphicsEnvironment.isHeadless()) {
			task.construct();
			task.finished();
			return;
		}
		// Off the event thread, no progress dialog is shown; the caller blocks until finished has
		// run.
		if (!SwingUtilities.isEventDispatchThread()) {
			task.start();
			task.waitForEnd();
			return;
		}
		// The dialog is modal with closing disabled, so the user cannot act until the task ends.
		final JDialog progress = new JDialog(owner, owner.getTitle(), true);
		progress.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(message), BorderLayout.NORTH);
		content.add(bar, BorderLayout.CENTER);
		progress.setContentPane(content);
		progress.pack();
		progress.setLocationRelativeTo(owner);
		// progress is set before start, so finished always sees the dialog it must close.
		task.progress = progress;
		task.start();
		// finished() runs on this event thread, so only once the modal dialog is showing; it closes it.
		progress.setVisible(true);
		// This normally returns at once, because the dispose is queued only after ended is set.
		task.waitForEnd();
	}

	public AbstractGUITask getTask() {
		return task;
	}

	/**
	 * The failure of the last task, null when it succeeded.
	 */
	public Throwable getFailure() {
		// Returns null before any run, as well as after a successful one.
		return task == null ? null : task.failure;
	}

	/**
	 * Runs the task of a dialog's save and waits for it. A lost connection closes the dialog and
	 * leads back to the logon.
	 * @param gui the dialog's manager; its getT() tells of a failure
	 * @param guiobject the object created or deleted, or null
	 * @return whether the server took the change
	 */
	public static boolean save(PanelManager gui, int code, Object bean, GUIObject guiobject) {
		ResourcesFactory rf = ResourcesFactory.getInstance();
		HashMap parameters = new HashMap();
		parameters.put("bean", bean);
		parameters.put("gui", gui);
		if (guiobject != null) {
			parameters.put("guiobject", guiobject);
		}
		// Clearing the dialog's earlier failure makes getT reflect only this run.
		gui.setT(null);
		// TASK_CREATE shows "msg.create", TASK_DELETE shows "msg.delete", and any other code shows
		// "msg.update".
		new GUITaskManager(0).runProgressBarTask(gui.getDialog(), code, parameters,
				rf.getMessageString(code == TASK_CREATE ? "msg.create" : code == TASK_DELETE ? "msg.delete" : "msg.update"));
		// A lost connection is handled here because finished does not report it for a
		// PanelManager.
		closeOnLostConnection(gui);
		return gui.getT() == null;
	}

	/**
	 * When the manager's failure is a lost connection: tells the user, closes the dialog and leads
	 * back to the logon.
	 */
	public static void closeOnLostConnection(PanelManager gui) {
		// A failure of any other kind was already shown by finished.
		if (gui.getT() != null && EAGUIMain.isSocketError(gui.getT().getMessage())) {
			ResourcesFactory rf = ResourcesFactory.getInstance();
			JOptionPane.showMessageDialog(gui.getDialog(), rf.getMessageString("msg.connection.timedout"),
					rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
			// The dialog is disposed before the logon screen is shown.
			gui.getDialog().dispose();
			EAGUIMain.displayLogonScreen();
		}
	}

	/**
	 * One call of the agent.
	 */
	static class AgentTask extends AbstractGUITask {

		private final int code;
		private final HashMap params;
		/**
		 * Written by construct, then read by finished and getFailure once the task has ended.
		 */
		private Throwable failure;
		/**
		 * Read and written only while holding this task's monitor, which waitForEnd waits on.
		 */
		private boolean ended;
		JDialog progress;

		AgentTask(int code, HashMap params) {
			this.code = code;
			this.params = params;
		}

		/**
		 * Catching every Throwable means finished always sees an outcome. The return value is the
		 * failure, or null on success.
		 */
		public Object construct() {
			try {
				IGUIAgent agent = GUIProxy.getInstance().getAgent();
				Object bean = params.get("bean");
				if (code == TASK_CREATE) {
					agent.create(bean);
				} else if (code == TASK_UPDATE) {
					agent.update(bean);
				} else if (code == TASK_DELETE) {
					agent.delete(bean);
				} else {
					// An unknown code is recorded as a failure like any other, without calling the
					// agent.
					throw GUIException.create("Unknown task " + code);
				}
			} catch (Throwable t) {
				logger.error(t);
				failure = t;
			}
			return failure;
		}

		public void finished() {
			try {
				Object gui = params.get("gui");
				Object guiobject = params.get("guiobject");
				if (failure != null) {
					if (gui instanceof PanelManager) {
						PanelManager manager = (PanelManager) gui;
						// The failure is stored before anything is shown, so save and
						// closeOnLostConnection can read it after the wait.
						manager.setT(failure);
						if (!EAGUIMain.isSocketError(failure.getMessage()) && !GraphicsEnvironment.isHeadless()) {
							// A failure that is not a GUIException is wrapped. String.valueOf
							// turns a null message into "null".
							manager.showErrorMessage(failure instanceof GUIException ? (GUIException) failure
									: GUIException.create(String.valueOf(failure.getMessage())));
						}
					} else if (!GraphicsEnvironment.isHeadless()) {
						// no dialog of its own: the main window tells the user
						ResourcesFactory rf = ResourcesFactory.getInstance();
						// A lost connection shows a fixed timed-out text and leads to the logon;
						// any other failure shows its own message.
						boolean lost = EAGUIMain.isSocketError(failure.getMessage());
						JOptionPane.showMessageDialog(EAGUIMain.getMainApp(), lost ? rf.getMessageString("msg.connection.timedout")
								: failure.getMessage(), rf.getString("error.title"), JOptionPane.ERROR_MESSAGE);
						if (lost) {
							EAGUIMain.displayLogonScreen();
						}
					}
				} else if (code == TASK_CREATE && guiobject instanceof GUIObject) {
					GUIProxy.getInstance().add((GUIObject) guiobject);
				} else if (code == TASK_DELETE && guiobject instanceof GUIObject) {
					GUIProxy.getInstance().getList(((GUIObject) guiobject).getType()).remove((GUIObject) guiobject);
				}
			} finally {
				synchronized (this) {
					ended = true;
					notifyAll();
				}
				if (progress != null) {
					// The dispose is queued on the event thread, where the modal dialog was shown.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							progress.dispose();
						}
					});
				}
			}
		}

		/**
		 * Blocks until finished() has run.
		 */
		synchronized void waitForEnd() {
			// Waking every 100 ms rechecks ended, so a missed notify cannot block forever. An
			// interrupt keeps the thread's flag and returns before the end.
			while (!ended) {
				try {
					wait(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
