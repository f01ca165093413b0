/*
 * Checks that TGLock lets its owning thread lock again without blocking and makes a second thread
 * wait. It also checks that one unlock releases the lock no matter how often the owner locked.
 */
package org.qualezo.tuxguitar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TGLockTest {

	@Test(timeout = 10000)
	public void aSecondThreadWaitsUntilTheOwnerUnlocksOnce() throws Exception {
		TGLock lock = new TGLock();
		lock.lock();
		lock.lock(); // the owner passes
		CountDownLatch acquired = new CountDownLatch(1);
		Thread other = new Thread(() -> {
			lock.lock();
			acquired.countDown();
		});
		other.start();
		// The latch still up after 200 ms shows the second thread is blocked inside lock().
		assertFalse(acquired.await(200, TimeUnit.MILLISECONDS));
		// Seen from the owning thread, isLocked() is false while that thread holds the lock; it
		// turns true below once the other thread holds it.
		assertFalse(lock.isLocked());
		lock.unlock(); // one unlock releases, however often the owner locked
		assertTrue(acquired.await(5, TimeUnit.SECONDS));
		other.join();
		assertTrue(lock.isLocked());
		assertEquals(false, lock.isLocked(other));
	}
}
