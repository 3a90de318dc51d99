package org.ixrelio.anim.drivers;

import java.util.ArrayList;
import java.util.List;

import org.ixrelio.anim.AnimationEvent;

/**
 * A variable, which provides a function y(x) for the Animation framework. Typical use would 
 * be to drive graphics based on continuous functions or the like.
 */
public abstract class Driver<T> extends AnimationEvent {
	/**
	 * startValue and currValue hold the same reference until the first update.
	 */
	protected final T startValue;
	protected T currValue;
	private List<DriverObserver<T>> observers;
	
	public Driver(float startTime, float endTime, T startValue) {
		super(startTime, endTime);
		this.startValue = startValue;
		this.currValue = startValue;
		observers = new ArrayList<DriverObserver<T>>();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		unregisterAllObservers();
	}
	
	public void registerObserver(DriverObserver<T> observer) {
		if(!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	private void unregisterAllObservers() {
		observers.clear();
	}
	
	public T getValue() {
		return currValue;
	}
	
	/**
	 * AnimationSequence calls this after every update, including the final one, so observers see
	 * the end value.
	 */
	public void notifyAllObservers() {
		for(DriverObserver<T> obs : observers) {
			obs.publishValue(currValue);
		}
	}
}
