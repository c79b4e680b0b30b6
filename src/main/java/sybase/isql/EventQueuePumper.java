package sybase.isql;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

/**
 * Keeps the window responsive while the event thread waits for the database: dispatches the
 * events that are pending now and returns once the queue is empty.
 */
class EventQueuePumper
{
    static void pump(Condition condition)
    {
        if (!EventQueue.isDispatchThread())
            return;
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            while (condition.keepGoing() && queue.peekEvent() != null) {
                AWTEvent event = queue.getNextEvent();
                Object source = event.getSource();
                if (event instanceof ActiveEvent)
                    ((ActiveEvent) event).dispatch();
                else if (source instanceof Component)
                    ((Component) source).dispatchEvent(event);
                else if (source instanceof MenuComponent)
                    ((MenuComponent) source).dispatchEvent(event);
            }
        } catch (InterruptedException e) {
        }
    }
}
