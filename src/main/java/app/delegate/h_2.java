/*
 * Static Java entry points for clamping an int and for building or sampling int ranges.
 */
package app.delegate;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Each method passes its arguments unchanged to its Kotlin range helper in RangesKt.
 */
public final class h_2 {

  public static int a(int value, int minimum) {
    return RangesKt.coerceAtLeast(value, minimum);
  }

  public static int b(int value, int maximum) {
    return RangesKt.coerceAtMost(value, maximum);
  }

  public static int c(int value, int minimum, int maximum) {
    // Throws IllegalArgumentException when minimum exceeds maximum; for example, c(15, 0, 10)
    // gives 10.
    return RangesKt.coerceIn(value, minimum, maximum);
  }

  public static IntProgression d(int from, int to) {
    // Both ends are inclusive, stepping by -1, so d(3, 1) yields 3, 2, 1.
    return RangesKt.downTo(from, to);
  }

  public static int e(IntRange range, Random random) {
    // Throws NoSuchElementException when the range is empty.
    return RangesKt.random(range, random);
  }

  public static IntRange f(int from, int to) {
    // The upper end is excluded, so f(2, 2) is empty.
    return RangesKt.until(from, to);
  }

}
