package com.pelrevia.platform.module.message;

/**
 * 消息泵（事件监听管理类），由PlatformApplication创建并持有。
 */
public class MessagePump {
}
