package app.delegate;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Each method passes its arguments unchanged to its Kotlin range helper in RangesKt.
 */
public final class h_2 {

  public static int a(int p, int q) {
    return RangesKt.coerceAtLeast(p, q);
  }

  public static int b(int p, int q) {
    return RangesKt.coerceAtMost(p, q);
  }

  public static int c(int p, int q, int i) {
    return RangesKt.coerceIn(p, q, i);
  }

  public static IntProgression d(int p, int q) {
    return RangesKt.downTo(p, q);
  }

  public static int e(IntRange source, Random target) {
    return RangesKt.random(source, target);
  }

  public static IntRange f(int p, int q) {
    return RangesKt.until(p, q);
  }

}
