// Stand-in for an R8-merged library Runnable over a TaskProcessor (library internal).
package app.work;

public class ProcessorTask implements Runnable {
    public final int kind;
    public final TaskProcessor processor;

    public ProcessorTask(int kind, TaskProcessor processor) {
        this.kind = kind;
        this.processor = processor;
    }

    @Override
    public void run() {
    }
}
