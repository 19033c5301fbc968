/*
 * The three states that NetworkStateManager can report.
 */
package com.pelrevia.platform.module.net;

/**
 * 网络状态
 */
public enum NetworkState {
    UNAVAILABLE, WIFI, MOBILE
}
