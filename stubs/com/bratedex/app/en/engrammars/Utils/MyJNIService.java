// Stand-in for the app's native library behind MyJNIService, which is not here. There is no
// library to load, and every run hands its bytes back unchanged: it decodes nothing.
package com.bratedex.app.en.engrammars.Utils;

public class MyJNIService {
    private static final MyJNIService instance = new MyJNIService();

    public static void init() {
    }

    public static MyJNIService getInstance() {
        return instance;
    }

    public static byte[] run(byte[] bytes) {
        return bytes;
    }

    public static byte[] run1(byte[] bytes) {
        return bytes;
    }

    public static byte[] run2(byte[] bytes) {
        return bytes;
    }
}
