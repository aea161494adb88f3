/*
 * Checks DefaultAppExecutors: its main executor defers a task to the main looper, while execute2,
 * the scope and the serial executor all feed one serial queue that hands tasks one by one to the
 * executor given to the constructor.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratedex.app.en.engrammars.TestApp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultAppExecutorsTest {

  @Test
  public void mainExecutorRunsOnTheMainLooperAfterTheCurrentMessage() {
    List<String> ran = new ArrayList<>();
    // Runnable::run would run work at once, yet the main task is still deferred, so the main
    // executor does not route it through the given executor.
    new DefaultAppExecutors(Runnable::run).getMainExecutor().execute(() -> ran.add("main"));
    assertTrue(ran.isEmpty());
    TestApp.idle();
    assertEquals(List.of("main"), ran);
  }

  @Test
  public void serialWorkRunsOneTaskAtATimeInOrderOnTheGivenExecutor() {
    ArrayDeque<Runnable> given = new ArrayDeque<>();
    // given::add only collects the tasks handed over, so the loop below runs each one and can
    // count how many are waiting.
    DefaultAppExecutors executors = new DefaultAppExecutors(given::add);
    List<String> ran = new ArrayList<>();

    executors.execute2(() -> ran.add("execute2"));
    // SerialExecutor's finally still schedules the next task when this one throws; the exception
    // reaches the loop's catch, which records failed.
    executors.getSerialExecutor().execute(() -> { throw new IllegalStateException("fails"); });
    executors.getScope().execute(() -> ran.add("scope"));
    executors.getSerialExecutor().execute(() -> ran.add("serial"));

    while (!given.isEmpty()) {
      assertEquals(1, given.size()); // the next is handed over only when the one before ends
      try {
        given.poll().run();
      } catch (IllegalStateException failed) {
        ran.add("failed");
      }
    }
    assertEquals(List.of("execute2", "failed", "scope", "serial"), ran);
  }
}
