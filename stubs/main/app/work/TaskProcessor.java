// Stand-in for a library task processor (library internal): executor.
package app.work;

public class TaskProcessor {
    public Object executor;
}
