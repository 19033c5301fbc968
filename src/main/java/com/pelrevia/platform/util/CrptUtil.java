package com.pelrevia.platform.util;

/**
 * CrptUtil
 */
public class CrptUtil {

}
