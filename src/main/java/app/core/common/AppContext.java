package app.core.common;

import android.content.Context;

/** The application context, kept where code without an activity at hand can reach it. */
public class AppContext {
    public static Context context;
}
