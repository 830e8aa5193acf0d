/*
 * Keeps a FIFO of byte messages per lid and lets at most one message per lid be in flight at a
 * time. getRecentMessage hands out the in-flight message again until setDone or a timeout clears
 * it. Only then does it move the next queued message into flight. Every map access happens under
 * mLock.
 */
package com.calvoria.mslict;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageQueue {
	public static class Message{
		public Message(byte[] c){
			content = c;
			createTS = System.currentTimeMillis();
		}
		public final byte[] content;
		public final long createTS;
		/**
		 * Set when the message goes in flight; compared with the clock for the 5000 ms timeout.
		 */
		public volatile long doingTS;
	}

	private Object mLock = new Object();
	private HashMap<String, ConcurrentLinkedQueue<Message>> mMap = new HashMap<String, ConcurrentLinkedQueue<Message>>();
	private HashMap<String, Message> mDoingMap = new HashMap<String, Message>();
	
	private long mTimeoutTS = 5000; //ms
	
	public int putMessage(String lid, byte[] bytes){
		if(lid == null || bytes == null)
			return -1;
		
		ConcurrentLinkedQueue<Message> theQ = null;
		synchronized(mLock){
			theQ = mMap.get(lid);
			if(theQ == null)
			{
				theQ = new ConcurrentLinkedQueue<Message>();
				mMap.put(lid, theQ);
			}
		
			theQ.offer(new Message(bytes));
		}
		
		return 0;
	}
	
	// Doing message could become current
	public int getRecentMessage(String lid, HashMap<String, Object> outMap){
		if(lid == null)
			return -1;
		
		synchronized(mLock){
			ConcurrentLinkedQueue<Message> theQ = mMap.get(lid);
			if(theQ == null)
				return -1;
			
			Message msg = mDoingMap.get(lid);
			// An unfinished message is returned again with IsDoing true, so callers can tell a
			// repeat from a fresh one.
			if(msg != null)
			{
				outMap.put("Message", msg);
				outMap.put("IsDoing", Boolean.valueOf(true));					
			}
			else
			{
				msg = theQ.poll();
				if(msg != null)
				{
					mDoingMap.put(lid, msg);
					msg.doingTS = System.currentTimeMillis();
					outMap.put("Message", msg);
					outMap.put("IsDoing", Boolean.valueOf(false));
				}
			}				
			
			// Returns 0 even when nothing was put in outMap (empty queue and nothing in flight),
			// so callers must check for the Message key.
			return 0;				
		}
	}
	
	public void timeoutCheck(){
		synchronized(mLock){
			long ts = System.currentTimeMillis();
			for(String lid : mMap.keySet())
			{
				Message msg = mDoingMap.get(lid);
				if(msg != null)
				{
					// setDone re-enters mLock, which Java monitors allow; a start time in the
					// future is also cleared.
					if(ts - msg.doingTS >= mTimeoutTS)
						setDone(lid);
					else if(msg.doingTS > ts) //tag error
						setDone(lid);
				}
			}				
		}
	}
	
	/**
	 * Returns the smallest elapsed in-flight time, not the time remaining: ages 1200 and 300 ms
	 * give 300, and none gives -1.
	 */
	public long getMinTimeoutTS()
	{
		long minTS = Long.MAX_VALUE;
		
		synchronized(mLock){
			long ts = System.currentTimeMillis();
			for(String lid : mMap.keySet())
			{
				Message msg = mDoingMap.get(lid);
				if(msg != null){
					long logicTS = ts - msg.doingTS;
					
					if(logicTS < 0)
						setDone(lid); //tag error	
					else
						minTS = Math.min(logicTS, minTS);
				}
			}				
		}
		
		return minTS != Long.MAX_VALUE ? minTS : -1;	
	}	
	
	
	public int setDone(String lid)
	{
		if(lid == null)
			return -1;
			
		synchronized(mLock){
			mDoingMap.remove(lid);
			return 0;				
		}
	}
	
	public void clearQueue(String lid)
	{
		if(lid == null)
			return;
		
		synchronized(mLock){
			ConcurrentLinkedQueue<Message> theQ = mMap.get(lid);
			if(theQ != null)
				theQ.clear();
		}	
		return;
	}	
	
	public void removeQueue(String lid)
	{
		if(lid == null)
			return;
		
		synchronized(mLock){
			ConcurrentLinkedQueue<Message> theQ = mMap.get(lid);
			if(theQ != null)
			{
				theQ.clear();
				mMap.remove(lid);
			}
		}	
		return;
	}		
}
