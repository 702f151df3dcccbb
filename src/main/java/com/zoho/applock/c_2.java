package com.zoho.applock;

import android.graphics.Typeface;

/**
 * The colours, style and font an app gives its lock screen (see AppLockTheme): a() the icon and
 * link colour, b() the primary colour, c() the text colour, d() the secondary text colour, g() the
 * dialog button colour, h() the background colour, l() the font, n() the activity style. A zero
 * colour or style (or a null font) keeps the lock screen's default.
 */
public abstract class c_2 {
    public abstract int a();

    public abstract int b();

    public abstract int c();

    public abstract int d();

    public abstract int g();

    public abstract int h();

    public abstract Typeface l();

    public abstract int n();
}
