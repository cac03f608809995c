/*
 * An empty marker interface declaring no methods.
 */
package com.dalribex.android.diabetes.app;

public interface Observer {
}
