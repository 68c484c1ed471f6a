package com.draronor.hd.bedroomhdphotoframes.frames.drawer;

/**
 * Where the app list server answers: this machine, where stubs/appserver/AppServer.java runs.
 */
public class ServerConfig {

    /**
     * Not final, so it can be pointed elsewhere at run time.
     */
    public static String BASE_URL = "http://localhost:8080";
}
