package app.delegate;

import h.y.c;

/**
 * Each method passes its arguments unchanged to the same-named static method of j.
 */
public final class h_2 extends j {

  public static int a(int p, int q) {
    return j.a(p, q);
  }

  public static int b(int p, int q) {
    return j.b(p, q);
  }

  public static int c(int p, int q, int i) {
    return j.c(p, q, i);
  }

  public static e_2 d(int p, int q) {
    return j.d(p, q);
  }

  public static int e(g_2 source, c target) {
    return j.e(source, target);
  }

  public static g_2 f(int p, int q) {
    return j.f(p, q);
  }

}
