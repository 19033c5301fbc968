/*
 * Declares a single callback that receives a delivered Message.
 */
package com.pelrevia.platform.module.message;

public interface MessageCallback {
	void onReceiveMessage(Message message);
}
