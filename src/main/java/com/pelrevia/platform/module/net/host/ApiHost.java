/*
 * Holds the HTTPS base address used as the API host.
 */
package com.pelrevia.platform.module.net.host;

public class ApiHost {
    
    public static final String API_DNS ="https://api.example/";
}
