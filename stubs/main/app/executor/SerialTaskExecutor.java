// Stand-in for a library serial executor (library internal): execute.
package app.executor;

import java.util.concurrent.Executor;

public class SerialTaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
