/*
 * Stand-in for ShareSDK (not served by any registry): a message from the Yixin client. No Yixin
 * client exists here, so no message ever carries content.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
