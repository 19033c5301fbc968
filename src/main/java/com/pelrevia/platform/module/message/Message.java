package com.pelrevia.platform.module.message;

/**
 * 消息泵中传递的消息，由MessageCallback接收。
 */
public class Message {
}
