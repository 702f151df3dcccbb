package applock;

import android.content.Context;

import gs.b_2;

/**
 * Every callback body is empty and the context is not stored, so app lock events have no effect
 * here.
 */
public class NoOpAppLockListener implements b_2 {

    public NoOpAppLockListener(Context context) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d(int i) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f(int i) {

    }

    @Override
    public void g() {

    }

    @Override
    public void h(int i) {

    }

    @Override
    public void i(int i) {

    }

    @Override
    public void j() {

    }
}
