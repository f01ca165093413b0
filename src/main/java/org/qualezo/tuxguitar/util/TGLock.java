/*
 * Grants ownership to one thread at a time; lock spins with Thread.yield while another thread
 * holds it, then retries, and the owner may lock again.
 */
package org.qualezo.tuxguitar.util;

public class TGLock {
	
	private Object lock = new Object();
	private Thread lockThread = null;
	
	public void lock(){
		Thread thread = Thread.currentThread();
		boolean lockSuccess;
		synchronized(this.lock) {
			lockSuccess = !isLocked(thread);
			if(lockSuccess){
				this.lockThread = thread;
			}
		}
		
		if(!lockSuccess){
			while(isLocked(thread)){
				Thread.yield();
			}
			lock();
		}
	}
	
	/**
	 * Clears ownership from any thread, and one call undoes any number of repeated lock calls.
	 */
	public void unlock(){
		synchronized(this.lock) {
			this.lockThread = null;
		}
	}
	
	public boolean isLocked(Thread thread){
		synchronized(this.lock) {
			return (this.lockThread != null && this.lockThread != thread);
		}
	}
	
	public boolean isLocked(){
		return isLocked(Thread.currentThread());
	}
}
