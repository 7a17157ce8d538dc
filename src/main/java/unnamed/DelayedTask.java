/*
 * Adapts a plain Runnable into a scheduled task that records its submission time and whether it
 * blocks; run only delegates to the wrapped runnable.
 */
package unnamed;

public final class DelayedTask extends ScheduledTask {
   public final Runnable task;

   public DelayedTask(Runnable task, long submissionTime, boolean blocking) {
      super(blocking, submissionTime);
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.run();
   }

   @Override
   public final String toString() {
      // Builds text such as Task[Foo@<hex>, 1234, Blocking], where the hex part comes from
      // DebugUtil applied to the wrapped runnable.
      StringBuilder builder = new StringBuilder("Task[");
      Runnable task = this.task;
      builder.append(task.getClass().getSimpleName());
      builder.append('@');
      builder.append(DebugUtil.hexAddress(task));
      builder.append(", ");
      builder.append(this.submissionTime);
      builder.append(", ");
      builder.append(this.blocking ? "Blocking" : "Non-blocking");
      builder.append(']');
      return builder.toString();
   }
}
