/*
 * Callable base whose args field carries the values given to execute into call.
 */
package com.wq.utility.asynctask;

import java.util.concurrent.Callable;

abstract class MyCallableTask
    implements Callable {
	Object	args[];
}
