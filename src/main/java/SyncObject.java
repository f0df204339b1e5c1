/**
 * A counting semaphore: increment adds one; decrement waits while the count is 0, then takes one.
 */
class SyncObject {
    private int count = 0;

    public synchronized void increment() {
	count++;
	notifyAll();
    }

    public synchronized void decrement() {
	while (count == 0) {
	    try {
		wait();
	    } catch (InterruptedException e) {
		// An interrupt ends the wait without taking one; the count is left as it was.
		return;
	    }
	}
	count--;
    }
}
