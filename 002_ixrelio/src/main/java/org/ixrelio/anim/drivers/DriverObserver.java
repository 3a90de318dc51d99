/*
 * Receives each value a driver publishes after its update.
 */
package org.ixrelio.anim.drivers;

public abstract class DriverObserver<T> {
	public abstract void publishValue(T t);
}
