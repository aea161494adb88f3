/*
 * Application subclass that holds process-wide static state: the application context, set in
 * onCreate, and a single TextToSpeech engine that activities store with setTts and fetch with
 * getTts. MultiDex is installed while the base context attaches, and onCreate ends the process if
 * resources are null.
 */
package com.bratedex.app.en.engrammars.Application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.Semaphore;

import androidx.multidex.MultiDex;

public class TitanApplication extends Application {
    private static  Context appContext;
    private static  TextToSpeech tts = null;
    String language = "en";

    // Kills the process when the app resources are not available
    private void ensureResources() {
        Resources appResources = getResources();
        if (appResources == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static Context getAppContext() {return appContext;}

    /**
     * The one-permit semaphore guards the assignment in setTts, while getTts synchronizes on the
     * instance instead.
     */
    static Semaphore lock = new  Semaphore(1);

    public synchronized TextToSpeech getTts()
    {
        return   tts ;
    }

    public   TextToSpeech setTts(TextToSpeech textToSpeech)  {
        try {
            lock.acquire();
            TitanApplication.tts = textToSpeech;
            lock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TitanApplication.tts;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ensureResources();
    }
}
