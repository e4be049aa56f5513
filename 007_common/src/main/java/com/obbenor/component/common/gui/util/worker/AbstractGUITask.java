/*
 * Runs one piece of work off the event thread. start() spawns a thread that calls construct(),
 * marks the task done and queues finished() on the event dispatch thread.
 */
package com.obbenor.component.common.gui.util.worker;

import javax.swing.SwingUtilities;

/**
 * A task that runs construct() on its own thread and then finished() on the event thread.
 * done() turns true as soon as construct() has returned, so a caller that waits on the event
 * thread is not blocked by finished().
 */
public abstract class AbstractGUITask
{
    private boolean done = false;
    private Thread thread;

    /**
     * The work of the task, run on the task's thread.
     * @return the result
     */
    public abstract Object construct();

    /**
     * Called on the event thread once construct() returned.
     */
    public void finished()
    {
    }

    /**
     * Start the task on a new thread.
     */
    public synchronized void start()
    {
        // A second start() does nothing, so a task runs only once.
        if (thread != null)
        {
            return;
        }
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    construct();
                }
                finally
                {
                    // In finally, so done turns true and finished() is queued even when
                    // construct() throws; the exception still ends the worker thread.
                    setDone();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Synchronized together with done() so the flag set on the worker thread is seen by other
     * threads.
     */
    private synchronized void setDone()
    {
        done = true;
    }

    /**
     * Whether the task has ended.
     * @return true once construct() has returned
     */
    public synchronized boolean done()
    {
        return done;
    }
}
